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
        // The right margin adds the target width and the offset to the incoming margin. For example, an
        // offset of 10 moves the tip 10 further left of the target.
        marginInfo.rightMargin = rightMargin + rectF.width() + offset;
        marginInfo.topMargin = rectF.top + 20;
    }
}
