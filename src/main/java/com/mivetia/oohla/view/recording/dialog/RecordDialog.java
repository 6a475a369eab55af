package com.mivetia.oohla.view.recording.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.recording.Config;
import com.mivetia.oohla.view.recording.util.TimeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records audio from the microphone into the recordings folder. The first tap on the button
 * starts, the second stops and keeps the file, which goes to onFileListChange before the dialog
 * closes. Cancel stops and deletes a recording in progress.
 */
public class RecordDialog extends Dialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private TextView tv_record_time;
    private ImageView iv_record;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tv_record_time.setText(TimeUtil.msToString(SystemClock.elapsedRealtime() - startTime));
            handler.postDelayed(this, 1000);
        }
    };

    public RecordDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record);
        tv_record_time = findViewById(R.id.tv_record_time);
        iv_record = findViewById(R.id.iv_record);
        tv_record_time.setText(TimeUtil.msToString(0));
        iv_record.setOnClickListener(v -> {
            if (recorder == null) {
                start();
            } else {
                stop(true);
            }
        });
        findViewById(R.id.tv_record_cancel).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> {
            if (recorder != null) {
                stop(false);
            }
        });
    }

    private void start() {
        file = new File(Config.getInstance(getContext()),
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + Config.mSubFix);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "錄音失敗", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        iv_record.setImageResource(R.drawable.circle_stop_rec);
        handler.post(tick);
    }

    /** Stops recording; a kept file goes to onFileListChange and the dialog closes. */
    private void stop(boolean keep) {
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any sound was taken: nothing usable was written.
            keep = false;
        }
        recorder.release();
        recorder = null;
        iv_record.setImageResource(R.drawable.circle_start_rec);
        if (keep) {
            onFileListChange(file);
            dismiss();
        } else {
            file.delete();
        }
    }

    /** A new recording was saved. */
    protected void onFileListChange(File file) {
    }
}
