/*
 * A popup that collects an event's name, start and end time and place, then hands them to the
 * supplied callback. initViews does all the wiring: it may prefill the fields from the
 * DynamicAddViewData, opens a DateTimeDialog for each time, and launches GoogleMapActivity for the
 * place once permissions are granted. The picked place comes back through EventData, which must
 * run after initViews because it writes to a view found there. Each time is kept twice: as
 * localized text in its TextView and as a yyyy-MM-dd HH:mm:ss string in begin_time or end_time. On
 * confirm, both forms go to the callback.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.activity.BaseDialog;
import com.mivetia.oohla.view.home.activity.GoogleMapActivity;
import com.mivetia.oohla.view.home.activity.PublishInfoActivity;
import com.mivetia.oohla.view.home.dialog.DateTimeDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class EventPoPuWindow extends BasePoPuWindow<EventPoPuWindow> {
    final PublishInfoActivity activity;
    private final EventPoPuWindowInterface eventPoPuWindowInterface;
    private final DynamicAddViewData dynamicData;
    private EditText et_eventName;
    /**
     * These hold the picker results in yyyy-MM-dd HH:mm:ss form and are sent to the callback next
     * to the displayed text. They stay null until a time is picked or prefilled.
     */
    String begin_time, end_time;

    public static EventPoPuWindow create(PublishInfoActivity activity, EventPoPuWindowInterface eventPoPuWindowInterface, DynamicAddViewData dynamicData) {
        return new EventPoPuWindow(activity, eventPoPuWindowInterface, dynamicData);
    }

    private EventPoPuWindow(PublishInfoActivity activity, EventPoPuWindowInterface eventPoPuWindowInterface, DynamicAddViewData dynamicData) {
        this.eventPoPuWindowInterface = eventPoPuWindowInterface;
        this.activity = activity;
        this.dynamicData = dynamicData;
        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        // The popup takes the full width and the height of its content.
        setContentView(R.layout.event_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f);
    }

    private TextView tv_event_location;

    /**
     * Sets the place chosen on the map page: the name goes into the location view, and the
     * coordinates are kept for confirm. It must be called after initViews, because
     * tv_event_location is null until then.
     */
    public void EventData(String eventName, String longitude, String latitude) {
        tv_event_location.setText(eventName);
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * This is the request code for the map page. The result is delivered to the activity under
     * this code, not to this window.
     */
    private static final int EVENT_SELECTOR_REQUEST_CODE = 10020;

    TextView tv_begin_time;
    TextView tv_end_time;
    /**
     * The coordinates are kept as strings and stay null until a place is picked or prefilled. They
     * are passed to the callback unchanged.
     */
    private String longitude, latitude;

    @Override
    protected void initViews(View view, EventPoPuWindow mPopupWindow) {
        et_eventName = (EditText) findViewById(R.id.et_eventName);
        tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_event_location = (TextView) findViewById(R.id.tv_event_location);

        // Fields are prefilled only when the data object holds a view. The displayed times and the
        // stored formatted times come from separate getters, mirroring how the pickers fill both.
        if (dynamicData.getView() != null) {
            et_eventName.setText(dynamicData.getActives_title());
            tv_begin_time.setText(dynamicData.getActives_start_time2());
            tv_end_time.setText(dynamicData.getActives_end_time2());
            tv_event_location.setText(dynamicData.getActives_address());
            longitude = dynamicData.getActives_lng();
            latitude = dynamicData.getActives_lat();
            begin_time = dynamicData.getActives_start_time();
            end_time = dynamicData.getActives_end_time();
        }

        findViewById(R.id.cancel_tv).setOnClickListener(view1 -> {
            dismiss();//销毁弹出框
        });
        findViewById(R.id.confirm_tv).setOnClickListener(view1 -> {
            // Checks run in the order name, start, end, place; the first one that fails shows a
            // toast and leaves the window open. An unpicked place is detected by the location text
            // still equaling the fixed placeholder string, so that string must match the layout's
            // initial text.
            if (et_eventName.getText().toString().trim().length() <= 0) {
                Toast.makeText(activity, "請輸入活動名稱", Toast.LENGTH_SHORT).show();
            } else if (tv_begin_time.getText().toString().trim().length() <= 0) {
                Toast.makeText(activity, "請選擇開始時間", Toast.LENGTH_SHORT).show();
            } else if (tv_end_time.getText().toString().trim().length() <= 0) {
                Toast.makeText(activity, "請選擇結束時間", Toast.LENGTH_SHORT).show();
            } else if (tv_event_location.getText().toString().trim().equals("選擇活動地點")) {
                Toast.makeText(activity, "請選擇活動地點", Toast.LENGTH_SHORT).show();
            } else {
                // Passes the trimmed display texts, the coordinates and the formatted times, then
                // closes the popup.
                eventPoPuWindowInterface.EventData(et_eventName.getText().toString().trim(), tv_begin_time.getText().toString().trim(),
                        tv_end_time.getText().toString().trim(), tv_event_location.getText().toString().trim(), longitude, latitude, begin_time, end_time);
                dismiss();//销毁弹出框
            }
        });

        //开始时间
        findViewById(R.id.ll_event_begin_time).setOnClickListener(view1 -> new DateTimeDialog.Builder(activity)
                .setTitle(activity.getString(R.string.date_title))
                // 确定按钮文本
                .setConfirm(activity.getString(R.string.common_confirm))
                .setCancel(activity.getString(R.string.common_cancel))
                .setListener(new DateTimeDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day, int hour, int minute) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        // The picker's month is 1-based, while Calendar.MONTH is 0-based. Picking
                        // March gives month 3, which is stored as 2; the displayed text keeps the
                        // raw 3.
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // The display text joins each number with a localized unit string, without
                        // padding, so minute 5 shows as 5.
                        String dateTime = year + activity.getString(R.string.common_year) +
                                month + activity.getString(R.string.common_month) +
                                day + activity.getString(R.string.common_day) +
                                hour + activity.getString(R.string.common_hour) +
                                minute + activity.getString(R.string.common_minute);
                        tv_begin_time.setText(dateTime);
                        // The stored form is zero-padded, so the same minute 5 becomes 05.
                        begin_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show());

        //结束时间
        findViewById(R.id.ll_event_end_time).setOnClickListener(view1 -> new DateTimeDialog.Builder(activity)
                .setTitle(activity.getString(R.string.date_title))
                // 确定按钮文本
                .setConfirm(activity.getString(R.string.common_confirm))
                .setCancel(activity.getString(R.string.common_cancel))
                .setListener(new DateTimeDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day, int hour, int minute) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        // This is the same conversion as the start picker. The two pickers are
                        // independent, so either time can be set first.
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        String endTime = year + activity.getString(R.string.common_year) +
                                month + activity.getString(R.string.common_month) +
                                day + activity.getString(R.string.common_day) +
                                hour + activity.getString(R.string.common_hour) +
                                minute + activity.getString(R.string.common_minute);
                        tv_end_time.setText(endTime);
                        end_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show());

        //选择地址
        findViewById(R.id.ll_event_location).setOnClickListener(view1 -> {
            // Location and storage permissions must both be granted before the map opens. On
            // denial only a toast shows and no place is set.
            AndPermission.with(activity)
                    .permission("android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .requestCode(0)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            // The map is started from the activity, so its result is delivered
                            // there rather than to this popup.
                            activity.startActivityForResult(new Intent(activity, GoogleMapActivity.class), EVENT_SELECTOR_REQUEST_CODE);
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            Toast.makeText(activity, "谷歌地圖需要打開定位以及存儲權限", Toast.LENGTH_SHORT).show();
                        }
                    }).start();
        });

    }
}
