/*
 * Drives one MediaRecorder per recording. A tap with no recorder calls start, which writes an AAC
 * file named by the current time into the Config folder; a tap while recording calls stop. A
 * main-thread tick shows the elapsed time once a second until stop or onStop removes it. stop
 * hands a surviving file to onFileListChange and then dismisses, so subclasses act before any
 * dismiss listener runs.
 */
package com.mivetia.oohla.view.recording.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mivetia.oohla.view.recording.Config;
import com.mivetia.oohla.view.recording.util.TimeUtil;
import com.oohla.newworld.R;

import java.io.File;

/**
 * Records a voice clip into the recordings folder: the first tap starts, the second stops, and
 * the new file goes to onFileListChange.
 */
public class RecordDialog extends Dialog {

    /**
     * A main-looper handler, so tick updates the text view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView record_time;
    private TextView record_button;
    /**
     * Non-null only while recording; the click handler uses it as the recording state.
     */
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public RecordDialog(Context context, boolean cancelable) {
        super(context, R.style.MyDialog);
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        record_time = findViewById(R.id.record_time);
        record_button = findViewById(R.id.record_button);
        record_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    start();
                } else {
                    stop();
                }
            }
        });
    }

    /** The recording that has just been made. */
    protected void onFileListChange(File file) {
    }

    private void start() {
        // A clock of 123456 ms names the file 123456.m4a.
        file = new File(Config.getInstance(getContext()), System.currentTimeMillis() + Config.mSubFix);
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any failure, such as a missing microphone permission, releases the recorder and
            // clears it, so the next tap tries again.
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), R.string.no_permission_record, Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = System.currentTimeMillis();
        record_button.setText(R.string.record_stop);
        handler.post(tick);
    }

    private void stop() {
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A failed stop leaves no usable audio, so the file is deleted and the exists check
            // below skips the callback.
            file.delete();
        }
        recorder.release();
        recorder = null;
        record_button.setText(R.string.record_start);
        if (file.exists()) {
            onFileListChange(file);
        }
        dismiss();
    }

    @Override
    protected void onStop() {
        // Leaving the dialog mid-recording releases the recorder and stops the tick without
        // calling onFileListChange.
        if (recorder != null) {
            handler.removeCallbacks(tick);
            recorder.release();
            recorder = null;
        }
        super.onStop();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The first run, posted at start, shows 0 ms; later runs come about 1000 ms apart.
            record_time.setText(TimeUtil.msToString(System.currentTimeMillis() - startTime));
            handler.postDelayed(this, 1000);
        }
    };
}
