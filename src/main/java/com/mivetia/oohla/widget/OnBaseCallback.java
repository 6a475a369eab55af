/*
 * Base position callback for highlight tips. getPos runs the subclass's getPosition to fill
 * marginInfo, then the posOffset hook, which does nothing unless overridden.
 */
package com.mivetia.oohla.widget;

import android.graphics.RectF;

public abstract class OnBaseCallback implements HighLight.OnPosCallback {

    protected float offset;

    public OnBaseCallback() {
    }

    public OnBaseCallback(float offset) {
        super();
        this.offset = offset;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        // The order matters: posOffset sees the margins that getPosition has just written.
        getPosition(rightMargin, bottomMargin, rectF, marginInfo);
        posOffset(rightMargin, bottomMargin, rectF, marginInfo);
    }

    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);

    public void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {

    }
}
