/*
 * Row of non-clickable radio buttons used as page indicators. addPage grows or shrinks the row to
 * match a page count and keeps imageViewList in step with the children. selectPageAt widens and
 * checks one indicator, and setCircleMode switches the drawable and size used for indicators
 * created afterwards.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.oohla.newworld.R;
import com.mivetia.oohla.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:pagecontrol view
 */
public class PageControlView extends RadioGroup {

    private Context context;
    List<RadioButton> imageViewList = new ArrayList<RadioButton>();
    private int selectedIndex = 0;
    /**
     * -1 means the default indicator style; setCircleMode must be called before addPage to affect
     * new indicators.
     */
    private int selectResId = -1;

    public PageControlView(Context context, AttributeSet as) {
        super(context, as);
        this.context = context;
        init();
    }

    public void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void addPage(int count) {
        int childCount = getChildCount();
        int different = count - childCount;
        // A single page shows no indicator at all, whatever the current count.
        if (count == 1) {
            removeAllViews();
            imageViewList.clear();
            return;
        }
        if (different == 0) {
            return;
        }
        // Surplus indicators are removed from the front, so going from 5 to 3 pages drops the
        // first two.
        if (different < 0) {
            for (int i = 0; i < -different; i++) {
                removeViewAt(0);
                imageViewList.remove(0);
            }
            return;
        }
        // The list holds the children in order, and selectPageAt indexes into it.
        for (int i = 0; i < different; i++) {
            RadioButton imageView = new RadioButton(getContext());
            // Default style is 10 by 6 dp with the page_control_item_bg drawable; circle style is
            // 3 by 3 dp with a 3 dp left margin.
            if (selectResId == -1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SizeUtil.dip2px(context, 10),
                        SizeUtil.dip2px(context, 6));
                lp.setMargins(2, 0, 2, 0);
                imageView.setLayoutParams(lp);
                imageView.setPadding(3, 0, 3, 0);
                imageView.setClickable(false);
                imageView.setButtonDrawable(R.drawable.page_control_item_bg);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SizeUtil.dip2px(context, 3),
                        SizeUtil.dip2px(context, 3));
                lp.setMargins(SizeUtil.dip2px(context, 3), 0, 0, 0);
                imageView.setLayoutParams(lp);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setClickable(false);
                imageView.setButtonDrawable(selectResId);
            }
            addView(imageView);
            imageViewList.add(imageView);
        }
    }

    /**
     * 移除指定位置的页面指示
     *
     * @param index
     */
    public void removePageAt(int index) {

        removeViewAt(index);
        imageViewList.remove(index);
        // Removing the selected indicator selects the one before it; removing index 0 while it is
        // selected asks for -1, which selectPageAt ignores.
        if (index == selectedIndex) {
            selectPageAt(index - 1);
        }
    }

    public void selectPageAt(int index) {
        // An index outside the list is ignored and leaves the selection unchanged.
        if (index >= 0 && index < imageViewList.size()) {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SizeUtil.dip2px(context, 3),
                    SizeUtil.dip2px(context, 3));
            lp.setMargins(SizeUtil.dip2px(context, 3), 0, 0, 0);
            // Every indicator is reset to 3 by 3 dp before the chosen one is widened to 12 dp, so
            // the previous selection shrinks back.
            for (RadioButton rb : imageViewList) {
                rb.setLayoutParams(lp);
            }

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(SizeUtil.dip2px(context, 12),
                    SizeUtil.dip2px(context, 3));
            lp2.setMargins(SizeUtil.dip2px(context, 3), 0, 0, 0);
            imageViewList.get(index).setLayoutParams(lp2);
            imageViewList.get(index).setChecked(true);
            selectedIndex = index;

        }
    }

    public void setCircleMode() {
        selectResId = R.drawable.page_control_item_circle;
    }

}
