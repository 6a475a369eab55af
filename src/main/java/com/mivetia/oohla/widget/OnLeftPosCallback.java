package com.mivetia.oohla.widget;

import android.graphics.RectF;

public class OnLeftPosCallback extends OnBaseCallback {
    public OnLeftPosCallback() {
    }

    public OnLeftPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        // The two width terms cancel, so the right margin always equals -offset. For example, an
        // offset of 10 gives -10.
        marginInfo.rightMargin = rectF.width() - rectF.width() - offset;
        marginInfo.topMargin = rectF.top + 20;
    }
}
