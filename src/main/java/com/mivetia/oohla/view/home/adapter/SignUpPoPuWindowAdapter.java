/*
 * Shows sign-up fields in a popup: each row has the field name and an icon that marks whether its
 * require value is "1". Clicks on choose_img and iv_delete are registered as child clicks. They
 * reach the item child click listener set on the adapter, not a handler here.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;

import java.util.List;

public class SignUpPoPuWindowAdapter extends BaseQuickAdapter<DynamicAddViewData.SignsData, BaseViewHolder> {
    public SignUpPoPuWindowAdapter(Context context, List<DynamicAddViewData.SignsData> data) {
        super(R.layout.item_sign_po_pu_window, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, DynamicAddViewData.SignsData item) {
        helper.setText(R.id.tv_apply_text, item.getName());
        if (item.getRequire().equals("1")){
            helper.setImageResource(R.id.choose_img,R.drawable.circle_required);
        }else {
            helper.setImageResource(R.id.choose_img,R.drawable.vote_unselected);
        }

        helper.addOnClickListener(R.id.choose_img);
        helper.addOnClickListener(R.id.iv_delete);

    }
}
