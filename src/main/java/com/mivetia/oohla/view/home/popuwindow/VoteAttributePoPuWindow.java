/*
 * Vote settings popup opened from PublishInfoActivity. Tapping one of three pairs of text views
 * sets an option string (single or multiple choice, daily or whole-period, unlimited or custom
 * time) and swaps the pair's red and gray backgrounds. A VotePeriodDialog fills beginTime, endTime
 * and the period label. complete_tv checks the inputs and reports every value through
 * VoteAttributePoPuWindowInterface, while previous_step_tv closes the window and calls
 * previousStep() instead.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.activity.BaseDialog;
import com.mivetia.oohla.view.home.activity.PublishInfoActivity;
import com.mivetia.oohla.view.home.dialog.VotePeriodDialog;
import com.mivetia.oohla.view.home.widget.TimeUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class VoteAttributePoPuWindow extends BasePoPuWindow<VoteAttributePoPuWindow> {
    private final VoteAttributePoPuWindowInterface voteAttributePoPuWindowInterface;
    private final PublishInfoActivity activity;


    public static VoteAttributePoPuWindow create(PublishInfoActivity activity, VoteAttributePoPuWindowInterface voteAttributePoPuWindowInterface) {
        return new VoteAttributePoPuWindow(activity, voteAttributePoPuWindowInterface);
    }

    private VoteAttributePoPuWindow(PublishInfoActivity activity, VoteAttributePoPuWindowInterface voteAttributePoPuWindowInterface) {
        this.voteAttributePoPuWindowInterface = voteAttributePoPuWindowInterface;
        this.activity = activity;
        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.vote_select_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Passes false here, while the other popups in this package pass true.
        setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    /**
     * Set only by the period dialog; both stay empty until a period is picked.
     */
    String beginTime = "";
    String endTime = "";
    /**
     * Each default is the first option of its pair (single choice, daily, unlimited), and these
     * literal strings are passed unchanged to VoteAttributeData.
     */
    private String vote_select_type = "單選";
    private String vote_regular = "每日";
    private String vote_time_property = "不限制";


    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initViews(View view, VoteAttributePoPuWindow dialog) {
        TextView tvVotePeriod = findViewById(R.id.tv_vote_period);
        TextView tvSingleSelect = findViewById(R.id.tv_singleSelect);
        TextView tvMultiSelect = findViewById(R.id.tv_multiSelect);
        TextView tv_eachDay = findViewById(R.id.tv_eachDay);
        TextView tv_though = findViewById(R.id.tv_though);
        TextView et_times = findViewById(R.id.et_times);
        TextView tvNotLimit = findViewById(R.id.tv_not_limit);
        TextView tvCustom = findViewById(R.id.tv_custom);
        LinearLayout llVotePeriod = findViewById(R.id.ll_vote_period);
        findViewById(R.id.previous_step_tv).setOnClickListener(v -> {
            dismiss();
            voteAttributePoPuWindowInterface.previousStep();
        });
        findViewById(R.id.complete_tv).setOnClickListener(v -> {
            // First the vote count text must be non-empty. Then, only when the custom time option
            // is selected, the period label must be non-empty. Each failed check shows a toast and
            // leaves the window open.
            if (et_times.getText().toString().trim().length() <= 0) {
                Toast.makeText(activity, "请输入投票次数", Toast.LENGTH_SHORT).show();
            } else if (vote_time_property.equals("自定義") && tvVotePeriod.getText().toString().trim().length() <= 0) {
                Toast.makeText(activity, "请输入投票起始时间", Toast.LENGTH_SHORT).show();
            } else {
                dismiss();
                // number is the trimmed count text, and vote_properties is the period label's
                // text.
                voteAttributePoPuWindowInterface.VoteAttributeData(vote_select_type, vote_regular, et_times.getText().toString().trim(), vote_time_property, tvVotePeriod.getText().toString().trim(), beginTime, endTime);
            }


        });
        findViewById(R.id.ll_vote_period).setOnClickListener(v -> new VotePeriodDialog.Builder(activity)
                .setTitle("投票期限")
                .setConfirmVisible(true)
                .setListener(new VotePeriodDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<String, String> date) {
                        // Only the beginTime and endTime keys are read. A key missing from the map
                        // keeps its earlier value, and any other key is ignored.
                        Set<String> keys = date.keySet();
                        Iterator it = keys.iterator();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (key.equals("beginTime")) {
                                beginTime = date.get(key);
                            } else if (key.equals("endTime")) {
                                endTime = date.get(key);
                            }
                        }
                        // The label is built from endTime and beginTime, passed in that order.
                        String str = TimeUtil.isDateOut_DDHHMM(endTime, beginTime);
                        tvVotePeriod.setText(str);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show());

        tvSingleSelect.setOnClickListener(v -> {
            tvSingleSelect.setBackgroundResource(R.drawable.shape_red_bg); // 设置背景
            tvMultiSelect.setBackgroundResource(R.drawable.shape_gray_bg);
            vote_select_type = "單選";
        });
        tvMultiSelect.setOnClickListener(v -> {
            tvMultiSelect.setBackgroundResource(R.drawable.shape_red_bg); // 设置背景
            tvSingleSelect.setBackgroundResource(R.drawable.shape_gray_bg);
            vote_select_type = "多選";
        });
        tv_eachDay.setOnClickListener(v -> {
            tv_eachDay.setBackgroundResource(R.drawable.shape_red_bg); // 设置背景
            tv_though.setBackgroundResource(R.drawable.shape_gray_bg);
            vote_regular = "每日";
        });
        tv_though.setOnClickListener(v -> {
            tv_though.setBackgroundResource(R.drawable.shape_red_bg); // 设置背景
            tv_eachDay.setBackgroundResource(R.drawable.shape_gray_bg);
            vote_regular = "全程";
        });
        tvNotLimit.setOnClickListener(v -> {
            tvNotLimit.setBackgroundResource(R.drawable.shape_red_bg); // 设置背景
            tvCustom.setBackgroundResource(R.drawable.shape_gray_bg);
            vote_time_property = "不限制";
            // Hiding the period row does not clear beginTime, endTime or the label, so those
            // values are still passed on completion.
            llVotePeriod.setVisibility(View.INVISIBLE);

        });
        tvCustom.setOnClickListener(v -> {
            tvCustom.setBackgroundResource(R.drawable.shape_red_bg); // 设置背景
            tvNotLimit.setBackgroundResource(R.drawable.shape_gray_bg);
            vote_time_property = "自定義";
            llVotePeriod.setVisibility(View.VISIBLE);
        });
    }
}
