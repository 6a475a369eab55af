package com.mivetia.oohla.view.recording.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/** A RelativeLayout with rounded corners that clip its children; setBGResource sets its background. */
public class RoundBGRelativeLayout extends RelativeLayout {

    public RoundBGRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = getResources().getDisplayMetrics().density * 4;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setBGResource(int resId) {
        setBackgroundResource(resId);
    }
}
