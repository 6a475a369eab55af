/*
 * Each of two tappable labels opens its own nested DateTimeDialog. The picked time is formatted,
 * stored in the shared date map under the label's key and shown on the label. Confirm checks that
 * both keys are present before it dismisses and passes the map to the listener, while cancel
 * dismisses at once. Keys are only ever added or overwritten, never removed, so a second pick for
 * the same label replaces the first.
 */
package com.mivetia.oohla.view.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.activity.BaseDialog;

import java.util.HashMap;
import java.util.Locale;

/**
 * Picks the period of a vote: a begin and an end time, each chosen in a DateTimeDialog. Confirm
 * hands both to the listener as "beginTime" and "endTime" ("yyyy-MM-dd HH:mm:ss").
 */
public final class VotePeriodDialog {

    public interface OnListener<T> {
        void onSelected(BaseDialog dialog, HashMap<String, String> date);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends BottomCommonDialog.Builder<Builder> {

        private final Context context;
        private final TextView tv_begin;
        private final TextView tv_end;
        /**
         * Holds at most two entries, "beginTime" and "endTime". The listener receives this same
         * map object.
         */
        private final HashMap<String, String> date = new HashMap<>();
        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            this.context = context;
            setCustomView(R.layout.vote_period_dialog);
            tv_begin = findViewById(R.id.tv_period_begin);
            tv_end = findViewById(R.id.tv_period_end);
            // Each label passes its own key and view, so one pick method serves both.
            tv_begin.setOnClickListener(v -> pick("beginTime", tv_begin));
            tv_end.setOnClickListener(v -> pick("endTime", tv_end));
        }

        public Builder setConfirmVisible(boolean visible) {
            // With confirm hidden, onSelected is never called, because only a confirm click
            // reaches it.
            findViewById(R.id.tv_ui_confirm).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }

        private void pick(String key, TextView view) {
            // Each tap builds a new DateTimeDialog. Its onCancel does nothing, so any earlier
            // value for the key stays in the map and on the label.
            new DateTimeDialog.Builder(context)
                    .setTitle(context.getString(R.string.date_title))
                    .setConfirm(context.getString(R.string.common_confirm))
                    .setCancel(context.getString(R.string.common_cancel))
                    .setListener(new DateTimeDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int year, int month, int day, int hour, int minute) {
                            // Zero-padded fields give a fixed 19-character string for four-digit
                            // years, and the seconds are always 00. For example, hour 9 and minute
                            // 7 become "09:07:00".
                            String time = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", year, month, day, hour, minute);
                            date.put(key, time);
                            // The first 16 characters leave out ":00", so the label shows the
                            // date, hour and minute only.
                            view.setText(time.substring(0, 16));
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_ui_confirm) {
                // If either time is still unset, the dialog stays open with a toast, and the
                // listener is not called.
                if (!date.containsKey("beginTime") || !date.containsKey("endTime")) {
                    Toast.makeText(context, "請選擇開始和結束時間", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismiss runs before the callback, so the listener always receives an already
                // dismissed dialog.
                autoDismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), date);
                }
            } else {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }
}
