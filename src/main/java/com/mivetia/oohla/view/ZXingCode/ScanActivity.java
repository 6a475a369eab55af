package com.mivetia.oohla.view.ZXingCode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BaseActivity;

import org.puremvc.java.patterns.facade.Facade;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans a QR code with the camera: each preview frame is decoded (ZXing) off the main thread
 * until one holds a code. Its text goes to the ScanCallback given as "callback", or, without one,
 * out as the notification SCAN_CODE_BACK; then the screen closes.
 */
public class ScanActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public static final String SCAN_CODE_BACK = "com.mivetia.oohla.notification.SCAN_CODE_BACK";
    private static final int REQUEST_CAMERA = 1;

    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private boolean decoding;
    private boolean done;

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_scan);
        navigationBar.setTitle(getString(R.string.scan_title));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        surfaceHolder = ((SurfaceView) findViewById(R.id.scan_preview)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            showToastMessage(R.string.scan_no_camera);
            finish();
        }
    }

    private void openCamera() {
        if (camera != null || done) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showToastMessage(R.string.scan_no_camera);
            finish();
            return;
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            showToastMessage(R.string.scan_no_camera);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decoder.shutdownNow();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** A frame is decoded only when the one before it is done. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || done || data == null) {
            return;
        }
        decoding = true;
        final Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoder.execute(() -> {
            String text = decode(data, width, height);
            mainHandler.post(() -> {
                decoding = false;
                if (text != null && !done) {
                    onScanned(text);
                }
            });
        });
    }

    private String decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onScanned(String text) {
        done = true;
        releaseCamera();
        ScanCallback callback = (ScanCallback) IntentObjectPool.getObjectExtra(getIntent(), "callback", null);
        if (callback != null) {
            callback.scanSuccess(text);
        } else {
            Facade.getInstance().sendNotification(SCAN_CODE_BACK, text);
        }
        finish();
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
