package com.mivetia.oohla.view.ZXingCode;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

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
import com.mivetia.oohla.view.activity.CameraPreviewActivity;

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
public class ScanActivity extends CameraPreviewActivity implements Camera.PreviewCallback {

    public static final String SCAN_CODE_BACK = "com.mivetia.oohla.notification.SCAN_CODE_BACK";

    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean decoding;
    private boolean done;

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_scan);
        navigationBar.setTitle(getString(R.string.scan_title));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        showPreview((SurfaceView) findViewById(R.id.scan_preview));
    }

    /** Without a camera nothing can be scanned: the screen closes. */
    @Override
    protected void onNoCamera() {
        super.onNoCamera();
        finish();
    }

    @Override
    protected void openCamera() {
        if (done) {
            return;
        }
        super.openCamera();
        if (camera != null) {
            camera.setPreviewCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decoder.shutdownNow();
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
