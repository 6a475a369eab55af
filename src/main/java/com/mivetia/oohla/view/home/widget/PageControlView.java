/*
 * Horizontal row of non-clickable RadioButtons used as a page indicator: addPage grows or shrinks
 * the row to match a page count, and selectPageAt checks one dot. Dots use a default size and
 * drawable unless setCircleMode has been called, and that setting only affects dots added
 * afterwards.
 */
package com.mivetia.oohla.view.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.oohla.android.utils.LogUtil;
import com.oohla.newworld.R;

public class PageControlView extends RadioGroup {

    private Context context;

    /**
     * The index of the selected page, the page number is zero based
     */
    private int selectedIndex = 0;

    /**
     * -1 selects the default dot style; setCircleMode stores a drawable id here.
     */
    private int selectResId = -1;

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Works from the difference to the current child count: 5 pages with 3 dots adds 2, and 5
     * pages with 7 dots removes the first 2. A count of 1 clears the row, because a single page
     * needs no indicator.
     */
    public void addPage(int pageCount) {
        int dValue = pageCount - getChildCount();

        if (pageCount == 1) {

            removeAllViews();

            LogUtil.debug("image count is 1 , no need to show pointer");
            return;
        }

        LogUtil.debug("adPage : " + pageCount + ", " + dValue);

        if (dValue == 0) {
            LogUtil.debug("equal");
            return;

        } else // remove pages
        if (dValue < 0) {

            for (int i = 0; i < -dValue; i++) {

                removeViewAt(0);
            }

        } else // add pages
        {
            for (int i = 0; i < dValue; i++) {

                RadioButton rb = new RadioButton(getContext());

                if (selectResId == -1) {
                    // The default dot is 15dp wide but 6 raw pixels tall, with 2-pixel margins.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SizeUtil.dip2px(context, 15), 6);
                    lp.setMargins(2, 0, 2, 0);
                    rb.setLayoutParams(lp);
                    rb.setPadding(3, 0, 3, 0);

                    rb.setClickable(false);
                    rb.setButtonDrawable(R.drawable.page_control_item_bg);
                } else {
                    rb.setLayoutParams(new LinearLayout.LayoutParams(SizeUtil.dip2px(context, 10),
                            SizeUtil.dip2px(context, 6)));
                    rb.setPadding(SizeUtil.dip2px(context, 2), 2,
                            SizeUtil.dip2px(context, 2), 0);

                    rb.setClickable(false);

                    rb.setButtonDrawable(selectResId);
                }

                addView(rb);
            }
        }

    }

    /**
     * If the removed dot was the selected one, the previous dot is checked; at index 0 this asks
     * for -1, getChildAt returns null, and nothing is selected.
     */
    public void removePageAt(int index) {
        removeViewAt(index);

        if (index == selectedIndex) {
            selectPageAt(index - 1);
        }
    }

    /**
     * Out-of-range indexes are ignored, because getChildAt returns null for them.
     */
    public void selectPageAt(int index) {
        if (getChildAt(index) != null) {
            ((RadioButton) getChildAt(index)).setChecked(true);
        }
    }

    public void setCircleMode() {
        selectResId = R.drawable.page_control_item_circle;
    }
}
