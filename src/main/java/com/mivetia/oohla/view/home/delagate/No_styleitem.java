/*
 * A fallback feed row that shows only the item's name in item_home_no_style. onCreateView finds
 * the title view once, and setNewsInfo sets its text and visibility for each
 * ContentsBean.DatasBean item.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;

/**
 * 无样式: the row of an item of no known kind, its title only; an item without a name shows no row.
 */
public class No_styleitem extends BaseaudioItemWidget {
    private TextView tv_title;

    public No_styleitem(Context context) {
        super(context);
    }

    public No_styleitem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public No_styleitem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_home_no_style);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void setNewsInfo(String siteType, boolean isAudioAd, int position, Object item, ImageLoader imageLoader) {
        if (item instanceof ContentsBean.DatasBean) {
            ContentsBean.DatasBean n = (ContentsBean.DatasBean) item;
            tv_title.setText(n.getName());
            // Visibility is set on every bind, so a row hidden for a nameless item shows again
            // when it is reused for a named one.
            tv_title.setVisibility(TextUtil.isEmpty(n.getName()) ? GONE : VISIBLE);
        }
    }
}
