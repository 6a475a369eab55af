/*
 * Builds a bottom dialog where the user picks vote settings: single or multiple choice, a daily or
 * whole-run rule, a period and a count. Tapping an option only changes two backgrounds and a
 * string field. Nothing is reported until confirm, which packs the period label, the count text
 * and the two chosen strings into one map and passes it to the listener. The period label is
 * filled by a nested VotePeriodDialog, whose begin and end times TimeUtil turns into the shown
 * text. Cancel only dismisses the dialog and notifies the listener.
 */
package com.mivetia.oohla.view.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.activity.BaseDialog;
import com.mivetia.oohla.view.home.aop.SingleClick;
import com.mivetia.oohla.view.home.widget.TimeUtil;

import java.util.HashMap;

public final class VoteSelectDialog {

    /**
     * Callback for the dialog's outcome. onCancel has an empty default, so callers may implement
     * onSelected alone. Neither method uses the type parameter T.
     */
    public interface OnListener<T> {
        void onSelected(BaseDialog dialog, HashMap<String, String> data);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder
            extends BottomCommonDialog.Builder<Builder> {
        private final TextView tv_singleSelect, tv_eachDay, tv_though, tv_vote_period, tv_multiSelect;
        private final LinearLayout ll_vote_period;
        private final EditText et_times;
        private final RelativeLayout ll_vote_times;
        /**
         * A single result map is reused across confirms: each confirm overwrites the same four
         * keys and hands over this same instance.
         */
        private HashMap<Object, Object> data = new HashMap<>();
        private OnListener mListener;
        /**
         * Defaults reported when the user confirms without touching the matching control.
         * vote_period and vote_times are re-read from the views on confirm, so only the select
         * type and the regular rule defaults can reach the listener unchanged.
         */
        private String vote_period = "5天", vote_select_type = "单选", vote_regular = "每日", vote_times = "2";
        private Context mContext;

        /**
         * The layout is inflated first because every findViewById below depends on it. Taps on the
         * option views are then routed to onClick through this builder.
         */
        public Builder(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            setCustomView(R.layout.vote_select_dialog);
            ll_vote_period = findViewById(R.id.ll_vote_period);
            tv_vote_period = findViewById(R.id.tv_vote_period);
            tv_singleSelect = findViewById(R.id.tv_singleSelect);
            tv_multiSelect = findViewById(R.id.tv_multiSelect);
            tv_eachDay = findViewById(R.id.tv_eachDay);
            tv_though = findViewById(R.id.tv_though);
            et_times = findViewById(R.id.et_times);
            ll_vote_times = findViewById(R.id.ll_vote_times);
            ll_vote_period.setOnClickListener(this);
            tv_singleSelect.setOnClickListener(this);
            tv_multiSelect.setOnClickListener(this);
            tv_eachDay.setOnClickListener(this);
            tv_though.setOnClickListener(this);
            ll_vote_times.setOnClickListener(this);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                // Without a listener the dialog still closes, but the current choices are never
                // collected.
                if (mListener == null) {
                    return;
                }
                //点击之后返回的数据
                vote_period = tv_vote_period.getText().toString();
                // The count is taken verbatim from the edit text with 次 appended, so an empty
                // field yields just 次.
                vote_times = et_times.getText().toString() + "次";
                data.put("vote_period", vote_period);
                data.put("vote_select_type", vote_select_type);
                data.put("vote_regular", vote_regular);
                data.put("vote_times", vote_times);
                // The raw cast lets the Object-keyed map pass as the String-keyed type that the
                // callback declares.
                mListener.onSelected(getDialog(), (HashMap) (data));
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            } else if (viewId == R.id.tv_singleSelect) {
                // Each pair of toggles is mutually exclusive: the tapped one gets the red
                // background, its partner the gray one, and the string field records the choice.
                tv_singleSelect.setBackgroundResource(R.drawable.shape_red_bg);
                tv_multiSelect.setBackgroundResource(R.drawable.shape_gray_bg);
                vote_select_type = "单选";
            } else if (viewId == R.id.tv_multiSelect) {
                tv_multiSelect.setBackgroundResource(R.drawable.shape_red_bg);
                tv_singleSelect.setBackgroundResource(R.drawable.shape_gray_bg);
                vote_select_type = "多选";
            } else if (viewId == R.id.tv_eachDay) {
                tv_eachDay.setBackgroundResource(R.drawable.shape_red_bg);
                tv_though.setBackgroundResource(R.drawable.shape_gray_bg);
                vote_regular = "每日";
            } else if (viewId == R.id.tv_though) {
                tv_though.setBackgroundResource(R.drawable.shape_red_bg);
                tv_eachDay.setBackgroundResource(R.drawable.shape_gray_bg);
                vote_regular = "全程";
            } else if (viewId == R.id.ll_vote_period) {
                new VotePeriodDialog.Builder(mContext)
                        .setTitle("投票期限")
                        .setConfirmVisible(true)
                        .setListener(new VotePeriodDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<String, String> data) {
                                String beginTime = "", endTime = "";
                                // Keys other than beginTime and endTime are ignored. A missing key
                                // leaves its time as an empty string, which is still passed to
                                // TimeUtil.
                                for (String key : data.keySet()) {
                                    if (key.equals("beginTime")) {
                                        beginTime = data.get(key);
                                    } else if (key.equals("endTime")) {
                                        endTime = data.get(key);
                                    }
                                }
                                // 根据两个时间段返回 相隔天数
                                String re = TimeUtil.isDateOut_DDHHMM(endTime, beginTime);
                                // The confirm branch reads this label back as vote_period, so the
                                // chosen period reaches the listener only through this view.
                                tv_vote_period.setText(re);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
            }
        }
    }

}
