/*
 * Shows a popup of actions for one feed item: not interested, report or block. Each row reports
 * its choice to the caller as a string code and then closes the popup. This is the reverse of the
 * close-then-call order in the audio popups. Outside touches are always enabled, whatever argument
 * setOutsideTouchable receives.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BasePoPuWindow;

/**
 * 动态条目操作弹窗（不感兴趣、举报、拉黑）
 */
public class DynamicItemPoPuWindow extends BasePoPuWindow<DynamicItemPoPuWindow> {
    private final DynamicItemPoPuWindowInterface dynamicItemPoPuWindowInterface;
    public static DynamicItemPoPuWindow create(Context context,DynamicItemPoPuWindowInterface dynamicItemPoPuWindowInterface) {return new DynamicItemPoPuWindow(context,dynamicItemPoPuWindowInterface); }

    private DynamicItemPoPuWindow(Context context, DynamicItemPoPuWindowInterface dynamicItemPoPuWindowInterface) {
        this.dynamicItemPoPuWindowInterface=dynamicItemPoPuWindowInterface;
        setContext(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_dynamic_item,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f);
    }

    @Override
    public DynamicItemPoPuWindow setOutsideTouchable(boolean touchable) {
        // The argument is ignored and true is always passed to the base class.
        return super.setOutsideTouchable(true);
    }

    @Override
    protected void initViews(View view, DynamicItemPoPuWindow popuWindow) {
        findViewById(R.id.circle_notinterset_lin).setOnClickListener(view1 -> {
            // Codes: "0" is not interested, "1" is report, "2" is block. A handler must compare
            // these exact strings.
            dynamicItemPoPuWindowInterface.DynamicItemPoPuWindowType("0");
            dismiss();
        });
        findViewById(R.id.circle_report_lin).setOnClickListener(view12 -> {
            // The callback runs before dismiss, so the popup is still showing while the handler
            // runs.
            dynamicItemPoPuWindowInterface.DynamicItemPoPuWindowType("1");
            dismiss();
        });
        findViewById(R.id.circle_addblack_lin).setOnClickListener(view13 -> {
            dynamicItemPoPuWindowInterface.DynamicItemPoPuWindowType("2");
            dismiss();
        });
    }
}
