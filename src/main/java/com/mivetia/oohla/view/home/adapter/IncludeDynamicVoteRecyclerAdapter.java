/*
 * Lists vote options, each row showing the option name, its vote count with the 票 suffix, and a
 * progress bar scaled against the sum of all counts. The constructor and replaceData both
 * recompute that sum into active_user_count before rows bind, so convert reads a total that
 * matches the current data. Subclasses receive row taps through onItemClick with the row's adapter
 * position.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.AddActiveDataMode;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class IncludeDynamicVoteRecyclerAdapter extends BaseQuickAdapter<AddActiveDataMode.ActiveTopic, BaseViewHolder> {
    private Context mContext;

    /**
     * Private copy of the options, used only to total the counts; the base adapter keeps the list
     * it was given.
     */
    private List<AddActiveDataMode.ActiveTopic> data;
    /**
     * Sum of every non-empty count, used as each row's progress-bar maximum; it stays 0 when the
     * constructor gets a null or empty list.
     */
    private int active_user_count=0;


    protected IncludeDynamicVoteRecyclerAdapter(Context mContext, List<AddActiveDataMode.ActiveTopic> data) {
        super(R.layout.include_dynamic_vote_recycler_item, data);
        this.mContext = mContext;
        if (data != null && data.size()>0){
            this.data=new ArrayList<>();
            this.data.addAll(data);
            for (int i=0;i<this.data.size();i++){
                // Counts must be decimal integer strings, because Integer.parseInt throws
                // NumberFormatException otherwise; empty counts are skipped. For counts "3", "5"
                // and "" the total is 8.
                if (!TextUtil.isEmpty(this.data.get(i).getCount())) active_user_count+=Integer.parseInt(this.data.get(i).getCount());
            }
        }

    }
    @Override
    public void replaceData(Collection<? extends AddActiveDataMode.ActiveTopic> newData) {
        this.data=new ArrayList<>();
        this.data.addAll(newData);
        // Reset before summing so the total from the previous data does not carry over.
        active_user_count=0;
        for(int i=0;i<this.data.size();i++){
            if (!TextUtil.isEmpty(this.data.get(i).getCount())) active_user_count+=Integer.parseInt(this.data.get(i).getCount());
        }
        // Runs after the total is rebuilt, because the base replaceData refreshes the list and
        // rows rebind against active_user_count.
        super.replaceData(newData);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddActiveDataMode.ActiveTopic item) {
        if (!TextUtil.isEmpty(item.getName())){
            helper.setText(R.id.include_dynamic_vote_recycler_tv,item.getName());
        }
        // Max is set before progress so the progress is measured against the current total; an
        // option with 3 of 8 votes fills three eighths of the bar.
        helper.setMax(R.id.include_dynamic_vote_pb,active_user_count);
        if (!TextUtil.isEmpty(item.getCount())){
            helper.setText(R.id.include_dynamic_vote_recycler_count_tv,item.getCount()+"票");
            helper.setProgress(R.id.include_dynamic_vote_pb,Integer.parseInt(item.getCount()));
        }else {
            helper.setText(R.id.include_dynamic_vote_recycler_count_tv,"0票");
            helper.setProgress(R.id.include_dynamic_vote_pb,0);
        }
        // A user_count above zero shows the selected icon and highlight colour; zero, a negative
        // value or an empty value shows the unselected style. Both branches set the icon and both
        // text colours so a recycled row does not keep its old look.
        if (!TextUtil.isEmpty(item.getUser_count())){
            if (Integer.parseInt(item.getUser_count())>0){
                helper.setImageResource(R.id.include_dynamic_vote_recycler_img,R.drawable.vote_selected);
                helper.setTextColor(R.id.include_dynamic_vote_recycler_tv,0xFFEA3F48);
                helper.setTextColor(R.id.include_dynamic_vote_recycler_count_tv,0xFFEA3F48);
            }else {
                helper.setImageResource(R.id.include_dynamic_vote_recycler_img,R.drawable.vote_unselected);
                helper.setTextColor(R.id.include_dynamic_vote_recycler_tv,0xFF454545);
                helper.setTextColor(R.id.include_dynamic_vote_recycler_count_tv,0xFF454545);
            }
        }else {
            helper.setImageResource(R.id.include_dynamic_vote_recycler_img,R.drawable.vote_unselected);
            helper.setTextColor(R.id.include_dynamic_vote_recycler_tv,0xFF454545);
            helper.setTextColor(R.id.include_dynamic_vote_recycler_count_tv,0xFF454545);
        }
     // The position is read when the tap happens, not at bind time, so it follows later inserts or
     // removals; RecyclerView reports -1 for a row that has been removed.
     helper.itemView.setOnClickListener(v -> onItemClick(helper.getAdapterPosition()));

    }

    protected abstract void onItemClick(int position);

}
