/*
 * Lists visibility choices for a post in a popup. Each string item shows as a title, a fixed
 * description and an icon chosen by matching the label, plus a selected radio image when it equals
 * range. range is set only by the constructor here, so a tap just reports the label to
 * onItemClick. Any change to the highlight is left to the subclass.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;

import java.util.List;

/**
 * 可见状态选择弹窗Adapter
 */
public abstract class VisibleStatePoPuWindowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    String range;

    protected abstract void onItemClick(String item);

    protected VisibleStatePoPuWindowAdapter(Context mContext, List<String> data, String range) {
        super(R.layout.item_visible_state_po_pu_window, data);
        this.range=range;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // range must be non-null, since equals is called on it.
        if (range.equals(item)) {
            helper.setImageResource(R.id.choose_img, R.drawable.vote_selected);
        } else {
            helper.setImageResource(R.id.choose_img, R.drawable.vote_unselected);
        }

        helper.setText(R.id.text1, item);
        // A label that matches none of the five cases leaves text2 and state_img unchanged.
        switch (item){
            case "公開":
                helper.setText(R.id.text2, "所有人可見");
                helper.setImageResource(R.id.state_img, R.drawable.circle_open);
                break;
            case "好友":
                helper.setText(R.id.text2, "我關注的人可見");
                helper.setImageResource(R.id.state_img, R.drawable.circle_friend);
                break;
            case "粉絲":
                helper.setText(R.id.text2, "關注你的人可見");
                helper.setImageResource(R.id.state_img, R.drawable.circle_fans);
                break;

            case "圈內可見":
                helper.setText(R.id.text2, "圈子內的人可見");
                helper.setImageResource(R.id.state_img, R.drawable.circle_self);
                break;
            case "僅自己":
                helper.setText(R.id.text2, "盡自己可見");
                helper.setImageResource(R.id.state_img, R.drawable.circle_noopen);
                break;
        }

        helper.itemView.setOnClickListener(v -> onItemClick(item));
    }
}
