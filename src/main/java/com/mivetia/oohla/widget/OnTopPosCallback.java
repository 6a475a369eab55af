package com.mivetia.oohla.widget;

import android.graphics.RectF;

public class OnTopPosCallback extends OnBaseCallback {
    public OnTopPosCallback() {

    }

    public OnTopPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        // For a target with left 200 and width 100, the left margin is 200 + 50 = 250.
        marginInfo.leftMargin = rectF.left + rectF.width() / 2;
        // This adds the target height and offset to the incoming bottom margin.
        marginInfo.bottomMargin = bottomMargin + rectF.height() + offset;
    }
}
