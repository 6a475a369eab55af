/*
 * Builds a configurable PopupWindow lazily. The fluent setters, which return the subclass type T,
 * change flags before the window exists. apply runs initAttributes, inflates the layout, creates
 * the PopupWindow and calls initViews, once only. Each show method calls apply first and then
 * optionally dims the host activity's window; the dismiss listener restores full opacity.
 * Subclasses must call setContext and setContentView inside initAttributes or before apply,
 * because apply reads context, layoutId, width and height right after calling it.
 */
package com.mivetia.oohla.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop-up window built by its subclass: initAttributes sets the layout and options, apply inflates
 * it and hands the views to initViews. Showing applies it first when that has not happened yet.
 */
public abstract class BasePoPuWindow<T extends BasePoPuWindow<T>> {

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int layoutId;
    private int width;
    private int height;
    private boolean focusAndOutsideEnable = true;
    private boolean outsideTouchable = true;
    private boolean backgroundDimEnable;
    /**
     * Alpha given to the activity's window while the pop-up shows with dimming on; dismissing sets
     * it back to 1.
     */
    private float dimValue = 0.7f;

    protected abstract void initAttributes();

    protected abstract void initViews(View view, T popupWindow);

    protected void setContext(Context context) {
        this.context = context;
    }

    protected void setContentView(int layoutId, int width, int height) {
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // Unchecked cast that holds as long as each subclass declares itself as T.
        return (T) this;
    }

    public T setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return self();
    }

    public T setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return self();
    }

    public T setBackgroundDimEnable(boolean backgroundDimEnable) {
        this.backgroundDimEnable = backgroundDimEnable;
        return self();
    }

    public T setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return self();
    }

    /**
     * Only the first call builds the window; later calls, and setter changes made after it, leave
     * the existing window as it was built.
     */
    public T apply() {
        if (popupWindow == null) {
            initAttributes();
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            // The last argument makes the window focusable, so focusAndOutsideEnable also decides
            // whether the pop-up takes key and back events.
            popupWindow = new PopupWindow(contentView, width, height, focusAndOutsideEnable);
            // Outside touches dismiss only when both flags are true; with focusAndOutsideEnable
            // false, outsideTouchable is ignored.
            popupWindow.setOutsideTouchable(focusAndOutsideEnable && outsideTouchable);
            // Transparent background (colour 0), so only the inflated layout is seen.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOnDismissListener(() -> dim(1f));
            initViews(contentView, self());
        }
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // contentView is null until apply has run, so calling this earlier throws
        // NullPointerException.
        return (V) contentView.findViewById(id);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        apply();
        popupWindow.showAtLocation(parent, gravity, x, y);
        if (backgroundDimEnable) dim(dimValue);
    }

    /** Below the anchor. */
    public void showAtLocation(View anchor) {
        apply();
        popupWindow.showAsDropDown(anchor);
        if (backgroundDimEnable) dim(dimValue);
    }

    /** In the middle of the activity's window. */
    public void showAtLocation(View parent, Activity activity) {
        // Replaces the context before apply, so a window not yet built inflates against this
        // activity and dim can reach its window; an already built window keeps its inflated views.
        context = activity;
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    private void dim(float alpha) {
        // Dimming works only when the context is an Activity; with any other context the window
        // alpha is left untouched.
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
