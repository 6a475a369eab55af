/*
 * Supplies the fallback row type for a multi-type list adapter: a bean is routed here when
 * ParseContentsBeanUtils.isDefault accepts it, the row inflates item_home_default, and convert
 * binds nothing, so the row shows the layout as inflated.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.util.Log;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.video.ParseContentsBeanUtils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class DefaultItemDelagate implements ItemViewDelegate<ContentsBean.DatasBean> {

    private Context context;

    public DefaultItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_default;
    }

    @Override
    public boolean isForViewType(ContentsBean.DatasBean datasBean, int position) {
        // Each type check logs the bean's toString under the tag datasBean, once for every item
        // tested against this delegate.
        Log.i("datasBean",datasBean.toString());
        if (ParseContentsBeanUtils.isDefault(datasBean)){
                            return true;
        }else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, ContentsBean.DatasBean datasBean, int position) {
    }
}
