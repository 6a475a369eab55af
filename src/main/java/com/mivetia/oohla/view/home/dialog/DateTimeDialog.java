/*
 * Puts a DatePicker and a 24-hour TimePicker into the bottom dialog's container. A click on either
 * button dismisses the dialog first, then reports either the picked values or a cancel to the
 * listener.
 */
package com.mivetia.oohla.view.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.activity.BaseDialog;

/**
 * Picks a date and a time of day. The listener gets the month from 1 to 12.
 */
public final class DateTimeDialog {

    public interface OnListener {
        void onSelected(BaseDialog dialog, int year, int month, int day, int hour, int minute);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends BottomCommonDialog.Builder<Builder> {

        private final DatePicker dp_date;
        private final TimePicker tp_time;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.date_time_dialog);
            dp_date = findViewById(R.id.dp_date);
            tp_time = findViewById(R.id.tp_time);
            // The time picker shows hours 0 to 23, which is the range getHour returns.
            tp_time.setIs24HourView(true);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the listener check, so a click always closes it, even
            // when no listener is set.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                // DatePicker months run from 0 to 11, hence the + 1: a picked March reads as 2 and
                // is reported as 3. getHour and getMinute need API 23.
                mListener.onSelected(getDialog(), dp_date.getYear(), dp_date.getMonth() + 1, dp_date.getDayOfMonth(),
                        tp_time.getHour(), tp_time.getMinute());
            } else {
                // The only other view with this listener is cancel, so this branch is the cancel
                // case.
                mListener.onCancel(getDialog());
            }
        }
    }
}
