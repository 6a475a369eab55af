package com.mivetia.oohla.view.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;

import java.util.List;

/**
 * The fields of a post's sign-up form, a required one marked with "*". Subclasses decide what a
 * tap does.
 */
public abstract class IncludeDynamicSignupRecyclerAdapter extends BaseQuickAdapter<DynamicAddViewData.SignsData, BaseViewHolder> {

    protected IncludeDynamicSignupRecyclerAdapter(Context context, List<DynamicAddViewData.SignsData> data) {
        super(R.layout.include_dynamic_signup_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicAddViewData.SignsData item) {
        helper.setText(R.id.include_dynamic_signup_recycler_tv, ("1".equals(item.getRequire()) ? "* " : "") + item.getName());
        helper.itemView.setOnClickListener(v -> onItemClick(helper.getAdapterPosition()));
    }

    protected abstract void onItemClick(int position);
}
