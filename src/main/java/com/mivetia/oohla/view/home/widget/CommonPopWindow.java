/*
 * Wraps a PopupWindow built from a layout. The inner Builder keeps size, animation and layout
 * itself, but writes the dimming settings straight into the enclosing object. build creates the
 * PopupWindow there, so build must run before showAsUp. showAsUp measures the content to place it
 * just above an anchor and lowers the activity's window alpha; the dismiss listener set in build
 * puts the alpha back to 1.
 */
package com.mivetia.oohla.view.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop-up built from a layout: newBuilder()...build(context) makes it (handing its views to the
 * ViewClickListener) and returns this window; showAsUp shows it above a view, dimming the activity
 * behind it when asked.
 */
public class CommonPopWindow {

    private final Activity activity;
    private PopupWindow popupWindow;
    private boolean backgroundDarkEnable;
    /**
     * 1 means no dimming; setBackgroundAlpha sets the alpha that showAsUp uses when dimming is on.
     */
    private float backgroundAlpha = 1f;

    public interface ViewClickListener {
        void getChildView(PopupWindow popupWindow, View view, int layoutResId);
    }

    public CommonPopWindow(Activity activity) {
        this.activity = activity;
    }

    public Builder newBuilder() {
        return new Builder();
    }

    public void showAsUp(View anchor) {
        View content = popupWindow.getContentView();
        // The content is measured before it is shown, width at most the root view's and height
        // unbounded, because its height decides the y position.
        content.measure(View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if (backgroundDarkEnable) setWindowAlpha(backgroundAlpha);
        // y is the anchor's top in the window minus the content height, so the pop-up ends at the
        // anchor's top edge: with the anchor at 1500 and content 400 tall, it shows at 1100; x is
        // 0.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - content.getMeasuredHeight());
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public class Builder {
        private int layoutResId;
        /**
         * -1 keeps the PopupWindow's default animation.
         */
        private int animationStyle = -1;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private ViewClickListener listener;

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackgroundDarkEnable(boolean enable) {
            backgroundDarkEnable = enable;
            return this;
        }

        public Builder setBackgroundAlpha(float alpha) {
            backgroundAlpha = alpha;
            return this;
        }

        public Builder setViewOnClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopWindow build(Context context) {
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            // The window is focusable, so it takes key input and the back key closes it.
            popupWindow = new PopupWindow(view, width, height, true);
            // A transparent background with outside touches enabled lets a tap outside the pop-up
            // close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            if (animationStyle != -1) popupWindow.setAnimationStyle(animationStyle);
            popupWindow.setOnDismissListener(() -> {
                if (backgroundDarkEnable) setWindowAlpha(1f);
            });
            // The listener receives the inflated root so it can find and wire the child views
            // before the window is shown.
            if (listener != null) listener.getChildView(popupWindow, view, layoutResId);
            return CommonPopWindow.this;
        }
    }
}
