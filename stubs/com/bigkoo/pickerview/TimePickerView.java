// Stand-in for Android-PickerView 3.x's TimePickerView (not served here): a bottom dialog with a
// cancel / submit bar over wheel columns for year, month, day, hour, minute and second (each shown
// or not as setType says, starting at now); submit hands the picked Date to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final Dialog dialog;
    private final NumberPicker[] columns = new NumberPicker[6];

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        bar.setMinimumHeight((int) (44 * density));
        TextView cancel = barText(context, builder.cancelText, builder.cancelColor, padding);
        TextView title = barText(context, "", builder.titleColor, padding);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, builder.submitText, builder.submitColor, padding);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(padding, padding, padding, padding);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < columns.length; i++) {
            NumberPicker column = new NumberPicker(context);
            column.setMinValue(MIN[i]);
            column.setMaxValue(MAX[i]);
            column.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            // Below API 29, NumberPicker has no setTextSize, so this stub ignores setContentSize
            // there, unlike Android-PickerView, whose own wheels take the size on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                column.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentSize,
                        context.getResources().getDisplayMetrics()));
            }
            String label = builder.labels[i];
            if (!builder.centerLabel) {
                // The label follows every value of the wheel.
                column.setFormatter(value -> value + label);
            }
            columns[i] = column;
            if (builder.type[i]) {
                wheels.addView(column);
                if (builder.centerLabel && !label.isEmpty()) {
                    TextView labelView = new TextView(context);
                    labelView.setText(label);
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentSize);
                    labelView.setTextColor(Color.BLACK);
                    labelView.setPadding(0, 0, padding / 2, 0);
                    wheels.addView(labelView);
                }
            }
        }
        NumberPicker.OnValueChangeListener monthLength = (picker, oldValue, newValue) -> fitDays();
        columns[0].setOnValueChangedListener(monthLength);
        columns[1].setOnValueChangedListener(monthLength);
        fitDays();
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            // No view was given to show(), so the listener gets none.
            builder.listener.onTimeSelect(pickedDate(), null);
            dialog.dismiss();
        });
    }

    private static TextView barText(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    /** Keeps the day wheel within the days of the picked month. */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(columns[0].getValue(), columns[1].getValue() - 1, 1);
        columns[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Date pickedDate() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        for (int i = 0; i < columns.length; i++) {
            picked.set(FIELDS[i], columns[i].getValue() - (i == 1 ? 1 : 0));
        }
        return picked.getTime();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText;
        private String submitText;
        private int contentSize = 18;
        private int titleSize = 18;
        private boolean outSideCancelable = true;
        private int titleColor = Color.BLACK;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private String[] labels = {"", "", "", "", "", ""};
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            cancelText = context.getString(android.R.string.cancel);
            submitText = context.getString(android.R.string.ok);
        }

        /** Which of year, month, day, hour, minute and second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        /** The wheels' text size, in sp. */
        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        /** true: each label stands once beside its wheel; false: it follows every value of the wheel. */
        public Builder isCenterLabel(boolean center) {
            centerLabel = center;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
