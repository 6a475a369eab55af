/*
 * Owns the back camera while attached: attaching opens it and starts the preview once a surface
 * exists, and detaching stops any recording and releases the camera. A photo or a recording puts
 * the view into a result state, with the preview stopped and the result shown over it. That state
 * lasts until setConfirm hands the result on or setCancel deletes it and restarts the preview.
 * Camera, holder and recorder are shared fields, and the preview starts only when both camera and
 * holder are set, so either openCamera or surfaceCreated can be the one that starts it.
 */
package com.mivetia.oohla.widget.cameralibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivetia.oohla.widget.cameralibrary.listener.ClickListener;
import com.mivetia.oohla.widget.cameralibrary.listener.ErrorListener;
import com.mivetia.oohla.widget.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.IOException;

/**
 * The back camera's preview with a tip line and a back button. The host drives it: setTakePictures
 * takes a photo, setRecordStart / setRecordEnd record a video into the save folder; the result is
 * shown frozen until setConfirm hands it to the JCameraListener or setCancel drops it and the
 * preview runs again.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Values for setFeatures: ONLY_RECORDER turns off setTakePictures, ONLY_CAPTURE turns off
     * setRecordStart, and BOTH allows either.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private final SurfaceView surfaceView;
    private final ImageView resultView;
    private final TextView tipView;

    private Camera camera;
    /**
     * The back sensor's angle in degrees, used alike for the display rotation, the photo rotation
     * and the video's orientation hint.
     */
    private int cameraOrientation;
    /**
     * Set between surfaceCreated and surfaceDestroyed; null means there is no surface to preview
     * on.
     */
    private SurfaceHolder holder;
    /**
     * Non-null only while a recording runs or until it is released.
     */
    private MediaRecorder recorder;

    private String saveVideoPath;
    private int features = BUTTON_STATE_BOTH;
    /**
     * Zero by default, so without setMinDuration no recording of zero or more ms is dropped as too
     * short.
     */
    private int minDuration;
    /**
     * MediaRecorder treats a maximum of zero or less as no limit, so the default 0 records without
     * a cap.
     */
    private int duration;
    private int mediaQuality;
    private String recordShortTip = "";

    /**
     * captureBitmap set means a photo is shown, and videoFile set means a recording is; setConfirm
     * checks the photo first, and setCancel clears all three result fields.
     */
    private Bitmap captureBitmap;
    private File videoFile;
    private Bitmap firstFrame;

    private JCameraListener jCameraListener;
    private ErrorListener errorListener;
    private ClickListener leftClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        // The holder arrives later through surfaceCreated; until then startPreview does nothing.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        resultView = new ImageView(context);
        resultView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hidden until there is a result; it lies above the surface, so a frozen photo covers the
        // live preview.
        resultView.setVisibility(GONE);
        addView(resultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        // The back button only forwards to the host's listener; it neither closes nor resets the
        // view.
        back.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /** BUTTON_STATE_ONLY_CAPTURE, BUTTON_STATE_ONLY_RECORDER or BUTTON_STATE_BOTH. */
    public void setFeatures(int features) {
        this.features = features;
    }

    /** Recordings shorter than this (ms) are dropped as too short. */
    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /** The longest recording, in ms. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** The video bit rate. */
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setRecordShortTip(String recordShortTip) {
        this.recordShortTip = recordShortTip;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Camera ownership follows attachment; if the surface does not exist yet, the preview
        // waits for surfaceCreated.
        openCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The recorder goes first because it holds the unlocked camera, and releaseRecorder
        // relocks the camera while camera is still set.
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDetachedFromWindow();
    }

    private void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first back-facing camera by id; a device with none reaches the error report
        // below.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    // A failed open leaves camera null and goes straight to the error report,
                    // without trying any other back camera.
                    break;
                }
                cameraOrientation = info.orientation;
                // Rotates the preview by the sensor's own angle, for example 90 for a sensor
                // mounted at 90 degrees.
                camera.setDisplayOrientation(cameraOrientation);
                startPreview();
                return;
            }
        }
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    private void startPreview() {
        // Whichever of openCamera and surfaceCreated comes second starts the preview; setCancel
        // and setRecordShort also call this and are ignored without a surface.
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that later startPreview calls do nothing until a new surface is created.
        this.holder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** Takes a photo and shows it until it is confirmed or cancelled. */
    public void setTakePictures() {
        // Also ignored while no camera is open.
        if (camera == null || features == BUTTON_STATE_ONLY_RECORDER) {
            return;
        }
        // Only the JPEG callback is given. The decoded picture is rotated by the sensor angle
        // before it is shown, so a 4000 by 3000 capture at 90 degrees becomes 3000 by 4000.
        camera.takePicture(null, null, (data, c) -> {
            Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
            // decodeByteArray returns null for data it cannot decode; that case is reported and no
            // result is shown.
            if (picture == null) {
                if (errorListener != null) {
                    errorListener.onError();
                }
                return;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(cameraOrientation);
            captureBitmap = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
            showResult(captureBitmap);
        });
    }

    /** Starts recording a video into the save folder. */
    public void setRecordStart() {
        if (camera == null || features == BUTTON_STATE_ONLY_CAPTURE) {
            return;
        }
        // The recorder uses an audio source, so the microphone permission is checked first;
        // without it the host gets AudioPermissionError and nothing starts.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (errorListener != null) {
                errorListener.AudioPermissionError();
            }
            return;
        }
        // saveVideoPath must have been set. mkdirs creates any missing folders and leaves an
        // existing folder alone.
        File folder = new File(saveVideoPath);
        folder.mkdirs();
        // The current time in ms names the file.
        videoFile = new File(folder, "VID_" + System.currentTimeMillis() + ".mp4");
        // The camera must be unlocked before setCamera so the recorder can drive it;
        // releaseRecorder locks it again.
        camera.unlock();
        recorder = new MediaRecorder();
        // The calls follow the order MediaRecorder demands: sources, then output format, then
        // encoders and limits, then the output file, prepare and start. Reordering them throws
        // IllegalStateException.
        try {
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoEncodingBitRate(mediaQuality);
            recorder.setMaxDuration(duration);
            // Stores the sensor angle as a rotation hint in the file so players show the video
            // upright.
            recorder.setOrientationHint(cameraOrientation);
            if (holder != null) {
                recorder.setPreviewDisplay(holder.getSurface());
            }
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            videoFile.delete();
            videoFile = null;
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    /** Ends a recording of time ms: kept and shown by its first frame, or dropped when shorter than the minimum. */
    public void setRecordEnd(int time) {
        // Without a running recording this does nothing, so a second call is harmless.
        if (recorder == null) {
            return;
        }
        // With minDuration at 1000, an end at 800 ms is dropped through setRecordShort, while an
        // end at 1000 is kept.
        if (time < minDuration) {
            setRecordShort(time);
            return;
        }
        // The recorder is stopped and released before the file is read, because the MP4 is only
        // complete after stop.
        releaseRecorder();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            // The frame at time 0 becomes the thumbnail; a null frame or a read failure leaves
            // firstFrame null, and the result view then shows nothing.
            firstFrame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            firstFrame = null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        showResult(firstFrame);
    }

    /** Drops a recording that was too short and says so. */
    public void setRecordShort(int time) {
        // The file is deleted, the tip line is replaced with recordShortTip, and the preview is
        // started again if a surface exists.
        releaseRecorder();
        if (videoFile != null) {
            videoFile.delete();
            videoFile = null;
        }
        tipView.setText(recordShortTip);
        startPreview();
    }

    /** Hands the photo or video shown to the JCameraListener. */
    public void setConfirm() {
        // With no listener the result stays shown and nothing is handed over.
        if (jCameraListener == null) {
            return;
        }
        // The photo is checked first, so when both are set only captureSuccess runs. Nothing is
        // cleared here, and a later setCancel deletes the video file that was handed over.
        if (captureBitmap != null) {
            jCameraListener.captureSuccess(captureBitmap);
        } else if (videoFile != null) {
            jCameraListener.recordSuccess(videoFile.getAbsolutePath(), firstFrame);
        }
    }

    /** Drops the photo or video shown and runs the preview again. */
    public void setCancel() {
        // Clears every result field and deletes any recording, then restarts the preview if both
        // camera and surface are present.
        captureBitmap = null;
        firstFrame = null;
        if (videoFile != null) {
            videoFile.delete();
            videoFile = null;
        }
        resultView.setImageBitmap(null);
        resultView.setVisibility(GONE);
        startPreview();
    }

    private void showResult(Bitmap bitmap) {
        // Freezes the live preview so only the result is seen.
        if (camera != null) {
            camera.stopPreview();
        }
        resultView.setImageBitmap(bitmap);
        resultView.setVisibility(VISIBLE);
    }

    /**
     * Shared by the end, short, failure and detach paths; each of them leaves the camera locked
     * and the recorder null.
     */
    private void releaseRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // Stopped before anything was recorded.
        }
        recorder.release();
        recorder = null;
        if (camera != null) {
            // Relocking undoes the unlock in setRecordStart, so preview and takePicture can use
            // the camera again.
            camera.lock();
        }
    }
}
