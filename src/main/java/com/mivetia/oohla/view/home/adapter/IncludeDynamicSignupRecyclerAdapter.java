/*
 * Lists a post's sign-up fields by name, marking the required ones, and hands the tapped row's
 * position to the subclass's onItemClick.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;

import java.util.List;

/**
 * The fields of a post's sign-up form, a required one marked "(必填)". A tap reports the row's
 * position.
 */
public abstract class IncludeDynamicSignupRecyclerAdapter extends BaseQuickAdapter<DynamicAddViewData.SignsData, BaseViewHolder> {

    protected IncludeDynamicSignupRecyclerAdapter(Context context, List<DynamicAddViewData.SignsData> data) {
        super(R.layout.include_dynamic_signup_recycler_item, data);
    }

    protected abstract void onItemClick(int position);

    @Override
    protected void convert(BaseViewHolder helper, DynamicAddViewData.SignsData item) {
        // Only a require value of "1" adds the mark: a field named Phone with require "1" reads
        // "Phone(必填)", and with "0" or null it reads just "Phone".
        helper.setText(R.id.tv_apply_type, item.getName() + ("1".equals(item.getRequire()) ? "(必填)" : ""));
        // The position is read at tap time, so it matches the row's current place in the data.
        helper.itemView.setOnClickListener(v -> onItemClick(helper.getAdapterPosition()));
    }
}
