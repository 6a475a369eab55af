/*
 * Takes either a single photo or a video of up to about an hour through JCameraView and returns
 * the saved file path to the caller. Two tabs switch between photo and video mode through the
 * static flag BUTTON_STATE_ONLY_CAPTURE. One shutter button drives a small state machine held in
 * the static BUTTON_SHOOTING_TYPE: idle, recording, and banned while a result waits for cancel or
 * confirm. A CountDownTimer runs alongside each recording; it derives the elapsed time shown in
 * time_tv and passed to JCameraView when recording ends. Results are set only in the
 * JCameraListener callbacks, which then finish the activity.
 */
package com.mivetia.oohla.view.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.view.home.app.AppActivity;
import com.mivetia.oohla.widget.cameralibrary.JCameraView;
import com.mivetia.oohla.widget.cameralibrary.listener.ErrorListener;
import com.mivetia.oohla.widget.cameralibrary.listener.JCameraListener;
import com.mivetia.oohla.widget.cameralibrary.util.FileUtil;

public class VideoCameraActivity extends AppActivity {

    /**
     * Maximum recording length in milliseconds, used both as the camera limit and as the countdown
     * length; 3,600,999 ms is just over 60 minutes, which matches the "60:00" label in durationS.
     */
    private final int duration = 3600999;
    private final String durationS = "60:00";
    /**
     * Minimum recording length given to JCameraView; the stop paths in this class test the same
     * 1500 ms threshold as a literal.
     */
    private final int minDuration = 1500;

    private RecordCountDownTimer timer;
    /**
     * Elapsed recording time in milliseconds, written only in onTick; nothing resets it, so after
     * the timer is cancelled it keeps the last value.
     */
    private int recorded_time;
    public static final int STATE_IDLE = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_BAN = 3;
    /**
     * Static, so the state outlives an activity instance and is read by every listener. STATE_IDLE
     * accepts shutter and tab clicks, and STATE_RECORDING makes the shutter stop recording.
     * STATE_BAN rejects the shutter and the tabs until cancel resets it to idle.
     */
    public static int BUTTON_SHOOTING_TYPE;
    public static boolean BUTTON_STATE_ONLY_CAPTURE = true;
    /**
     * Generation counter: each initView stores the next number in mInstanceGen, so onDestroy can
     * tell whether this instance is still the newest before touching the shared static state.
     */
    private static int sInstanceGen;
    private int mInstanceGen;

    String ShootVideo = "";

    /**
     * Codes passed to setResult, so the caller can tell a photo result from a video result.
     */
    private static final int VIDEO_CAMERA_RESULT_PHOTO_CODE = 10021;
    private static final int VIDEO_CAMERA_RESULT_VIDEO_CODE = 10022;

    JCameraView mJCameraView;


    LinearLayout take_pictures_lin;

    TextView take_pictures_tv;

    View take_pictures_view;


    LinearLayout record_start_lin;

    TextView record_start_tv;

    View record_start_view;


    TextView time_tv;

    ImageView cancel_img;

    ImageView shooting_img;


    ImageView confirm_img;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_camera;
    }

    @Override
    protected void initView() {
        mJCameraView = findViewById(R.id.jcameraview);
        take_pictures_lin = findViewById(R.id.take_pictures_lin);
        take_pictures_tv = findViewById(R.id.take_pictures_tv);
        take_pictures_view = findViewById(R.id.take_pictures_view);
        record_start_lin = findViewById(R.id.record_start_lin);
        record_start_tv = findViewById(R.id.record_start_tv);
        record_start_view = findViewById(R.id.record_start_view);

        take_pictures_tv.setTextColor(Color.parseColor("#DE2E1E"));
        record_start_tv.setTextColor(Color.parseColor("#BFBFBF"));

        take_pictures_view.setBackgroundColor(Color.parseColor("#DE2E1E"));
        record_start_view.setBackgroundColor(Color.parseColor("#FFFFFF"));

        BUTTON_STATE_ONLY_CAPTURE = true;

        BUTTON_SHOOTING_TYPE = STATE_IDLE;
        mInstanceGen = ++sInstanceGen;

        time_tv = findViewById(R.id.time_tv);
        cancel_img = findViewById(R.id.cancel_img);
        shooting_img = findViewById(R.id.shooting_img);
        confirm_img = findViewById(R.id.confirm_img);

        time_tv.setVisibility(View.GONE);
        cancel_img.setVisibility(View.GONE);
        confirm_img.setVisibility(View.GONE);

        // Created once with a 1000 ms tick; every recording reuses it through start and cancel.
        timer = new RecordCountDownTimer(duration, 1000);

        ShootVideo = getIntent().getStringExtra("ShootVideo");

        // Only the extra "ShootVideo" with exactly that value hides the photo tab and locks the
        // screen into video mode. A missing or different value keeps the default photo mode with
        // both tabs.
        if (ShootVideo != null && ShootVideo.length() > 0) {
            if (ShootVideo.equals("ShootVideo")) {
                take_pictures_lin.setVisibility(View.GONE);
                take_pictures_tv.setTextColor(Color.parseColor("#BFBFBF"));
                record_start_tv.setTextColor(Color.parseColor("#DE2E1E"));

                take_pictures_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                record_start_view.setBackgroundColor(Color.parseColor("#DE2E1E"));

                BUTTON_STATE_ONLY_CAPTURE = false;

                time_tv.setVisibility(View.VISIBLE);


            }
        }

    }

    @Override
    protected void initData() {
        //设置视频保存路径
        mJCameraView.setSaveVideoPath(FileUtil.getSDPath(this) + Config.STORE_PATH + Config.VIDEO);

        mJCameraView.setFeatures(259);
        mJCameraView.setMinDuration(minDuration);
        mJCameraView.setDuration(duration);
        mJCameraView.setMediaQuality(1600000);
        mJCameraView.setTip("");
        mJCameraView.setRecordShortTip("录制时间太短");
        mJCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // Saves the captured bitmap under the image store path and returns that path as
                // "PhotoPaths" with the photo code.
                String url = FileUtil.saveBitmap(FileUtil.getSDPath(VideoCameraActivity.this) + Config.STORE_PATH
                        + Config.IMAGE, bitmap, VideoCameraActivity.this);
                Intent intent = new Intent();
                intent.putExtra("PhotoPaths", url);
                setResult(VIDEO_CAMERA_RESULT_PHOTO_CODE, intent);

                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                Intent intent = new Intent();
                intent.putExtra("VideoPaths", url);
                // RESULT_OK is used only when the screen was opened in video-only mode; otherwise
                // the video is returned with code 10022, so callers in each mode check a different
                // code.
                if (ShootVideo != null && ShootVideo.length() > 0) {
                    if (ShootVideo.equals("ShootVideo")) {
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(VIDEO_CAMERA_RESULT_VIDEO_CODE, intent);
                    }
                } else {
                    setResult(VIDEO_CAMERA_RESULT_VIDEO_CODE, intent);
                }

                finish();
            }
        });
        mJCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                // A camera error closes the screen without setting any result.
                finish();
            }

            @Override
            public void AudioPermissionError() {
                Toast.makeText(VideoCameraActivity.this, "暫時沒有錄音權限", Toast.LENGTH_SHORT).show();
            }
        });
        mJCameraView.setLeftClickListener(() -> VideoCameraActivity.this.finish());



        take_pictures_lin.setOnClickListener(view -> {
            if (Tool.needBlockThisClickEvent()) {
                Toast.makeText(this, "請勿短时间内重複點擊", Toast.LENGTH_SHORT).show();
                return;
            }
            // Switching mode is refused while recording or while a result waits in STATE_BAN, so
            // the mode cannot change under an active capture.
            if (VideoCameraActivity.BUTTON_SHOOTING_TYPE == VideoCameraActivity.STATE_BAN ||
                    VideoCameraActivity.BUTTON_SHOOTING_TYPE == VideoCameraActivity.STATE_RECORDING) {
                Toast.makeText(VideoCameraActivity.this, "當前狀態禁止點擊", Toast.LENGTH_SHORT).show();
            } else {
                take_pictures_tv.setTextColor(Color.parseColor("#DE2E1E"));
                record_start_tv.setTextColor(Color.parseColor("#BFBFBF"));

                take_pictures_view.setBackgroundColor(Color.parseColor("#DE2E1E"));
                record_start_view.setBackgroundColor(Color.parseColor("#FFFFFF"));

                VideoCameraActivity.BUTTON_STATE_ONLY_CAPTURE = true;

                time_tv.setVisibility(View.GONE);

            }
        });

        record_start_lin.setOnClickListener(view -> {
            if (Tool.needBlockThisClickEvent()) {
                Toast.makeText(this, "請勿短时间内重複點擊", Toast.LENGTH_SHORT).show();
                return;
            }
            if (VideoCameraActivity.BUTTON_SHOOTING_TYPE == VideoCameraActivity.STATE_BAN ||
                    VideoCameraActivity.BUTTON_SHOOTING_TYPE == VideoCameraActivity.STATE_RECORDING) {
                Toast.makeText(VideoCameraActivity.this, "當前狀態禁止點擊", Toast.LENGTH_SHORT).show();
            } else {

                //視頻
                take_pictures_tv.setTextColor(Color.parseColor("#BFBFBF"));
                record_start_tv.setTextColor(Color.parseColor("#DE2E1E"));

                take_pictures_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                record_start_view.setBackgroundColor(Color.parseColor("#DE2E1E"));

                VideoCameraActivity.BUTTON_STATE_ONLY_CAPTURE = false;

                time_tv.setVisibility(View.VISIBLE);

            }
        });

        cancel_img.setOnClickListener(view -> {
            if (Tool.needBlockThisClickEvent()) {
                Toast.makeText(this, "請勿短时间内重複點擊", Toast.LENGTH_SHORT).show();
                return;
            }
            // Discards the pending photo or video: the state goes back to idle, cancel and confirm
            // are hidden, the counter label is reset and JCameraView is told to cancel.
            VideoCameraActivity.BUTTON_SHOOTING_TYPE = VideoCameraActivity.STATE_IDLE;
            cancel_img.setVisibility(View.GONE);
            confirm_img.setVisibility(View.GONE);
            time_tv.setText("00:00" + " / " + durationS);
            mJCameraView.setCancel();
        });

        confirm_img.setOnClickListener(v -> {
            if (Tool.needBlockThisClickEvent()) {
                Toast.makeText(this, "請勿短时间内重複點擊", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only forwards to JCameraView; the result and finish come from the listener callbacks
            // set above.
            mJCameraView.setConfirm();
        });

        shooting_img.setOnClickListener(v -> VideoCameraActivity.this.runOnUiThread(() -> {
            if (Tool.needBlockThisClickEvent()) {
                Toast.makeText(this, "請勿短时间内重複點擊", Toast.LENGTH_SHORT).show();
                return;
            }
            if (VideoCameraActivity.BUTTON_SHOOTING_TYPE == VideoCameraActivity.STATE_BAN) {
                Toast.makeText(VideoCameraActivity.this, "當前狀態禁止點擊", Toast.LENGTH_SHORT).show();
            } else if (VideoCameraActivity.BUTTON_SHOOTING_TYPE == VideoCameraActivity.STATE_RECORDING) {
                // The state becomes STATE_BAN before the length check, so a further tap is
                // rejected. A stop after 1.2 s (recorded_time 1200) falls back to idle and is
                // reported as too short. Longer recordings show cancel and confirm and are handed
                // to setRecordEnd.
                VideoCameraActivity.BUTTON_SHOOTING_TYPE = VideoCameraActivity.STATE_BAN;
                VideoCameraActivity.this.shooting_img.setImageDrawable(getResources().getDrawable(R.drawable.circle_start_rec));
                timer.cancel();
                if (recorded_time < 1500) {
                    Toast.makeText(VideoCameraActivity.this, "录制时间过短", Toast.LENGTH_SHORT).show();
                    VideoCameraActivity.BUTTON_SHOOTING_TYPE = VideoCameraActivity.STATE_IDLE;
                    time_tv.setText("00:00" + " / " + durationS);
                    mJCameraView.setRecordShort(recorded_time);
                } else {
                    cancel_img.setVisibility(View.VISIBLE);
                    confirm_img.setVisibility(View.VISIBLE);
                    mJCameraView.setRecordEnd(recorded_time);
                }
            } else {
                // From idle, capture-only mode takes a photo and waits in STATE_BAN for cancel or
                // confirm. Video mode switches the icon to the stop image and starts the recording
                // and the timer together.
                if (VideoCameraActivity.BUTTON_STATE_ONLY_CAPTURE) {
                    VideoCameraActivity.BUTTON_SHOOTING_TYPE = VideoCameraActivity.STATE_BAN;
                    mJCameraView.setTakePictures();
                    cancel_img.setVisibility(View.VISIBLE);
                    confirm_img.setVisibility(View.VISIBLE);
                } else {
                    VideoCameraActivity.BUTTON_SHOOTING_TYPE = VideoCameraActivity.STATE_RECORDING;
                    VideoCameraActivity.this.shooting_img.setImageDrawable(getResources()
                            .getDrawable(R.drawable.circle_stop_rec));
                    mJCameraView.setRecordStart();
                    timer.start();
                }
            }
        }));
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen mid-recording stops it the same way as the shutter's stop branch,
        // without the toast.
        if (BUTTON_SHOOTING_TYPE == STATE_RECORDING) {
            //結束錄製
            BUTTON_SHOOTING_TYPE = STATE_BAN;
            shooting_img.setImageDrawable(getResources().getDrawable(R.drawable.circle_start_rec));
            timer.cancel();
            if (recorded_time < 1500) {
                BUTTON_SHOOTING_TYPE = STATE_IDLE;
                time_tv.setText("00:00" + " / " + durationS);
                mJCameraView.setRecordShort(recorded_time);
            } else {
                cancel_img.setVisibility(View.VISIBLE);
                confirm_img.setVisibility(View.VISIBLE);
                mJCameraView.setRecordEnd(recorded_time);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //結束錄製
        if (mInstanceGen == sInstanceGen) {
            BUTTON_SHOOTING_TYPE = STATE_BAN;
        }
        shooting_img.setImageDrawable(getResources().getDrawable(R.drawable.circle_start_rec));
        timer.cancel();
        cancel_img.setVisibility(View.VISIBLE);
        confirm_img.setVisibility(View.VISIBLE);
        mJCameraView.setRecordEnd(recorded_time);
    }

    /**
     * Countdown that measures recording time: it runs for the full duration and ticks every
     * second, and elapsed time is derived from what remains.
     */
    private class RecordCountDownTimer extends CountDownTimer {
        RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is the full duration minus what is left. For example,
            // millisUntilFinished 3,535,567 gives recorded_time 65,432 ms: seconds 65 % 60 = 5 and
            // minutes 65 / 60 = 1, padded and shown as "01:05 / 60:00".
            recorded_time = (int) ((long) duration - millisUntilFinished);
            String seconds = (recorded_time / 1000 % 60) + "";
            String minutes = (recorded_time / 1000 / 60) + "";
            if (seconds.length() == 1) {
                seconds = "0" + seconds;
            }
            // Only single digits are padded; minutes reach at most 60, so the label stays two
            // digits.
            if (minutes.length() == 1) {
                minutes = "0" + minutes;
            }
            VideoCameraActivity.this.time_tv.setText(minutes + ":" + seconds
                    + " / " + durationS);
        }

        @Override
        public void onFinish() {
            // The limit was reached while still recording, so this ends the recording like a
            // manual stop and shows cancel and confirm. No short-length check is needed, because
            // the full duration has passed.
            if (VideoCameraActivity.BUTTON_SHOOTING_TYPE == VideoCameraActivity.STATE_RECORDING) {
                VideoCameraActivity.BUTTON_SHOOTING_TYPE = VideoCameraActivity.STATE_BAN;
                VideoCameraActivity.this.shooting_img.setImageDrawable(getResources().getDrawable(R.drawable.circle_start_rec));
                VideoCameraActivity.this.cancel_img.setVisibility(View.VISIBLE);
                VideoCameraActivity.this.confirm_img.setVisibility(View.VISIBLE);
                timer.cancel();

                mJCameraView.setRecordEnd(recorded_time);
            }
        }
    }

}
