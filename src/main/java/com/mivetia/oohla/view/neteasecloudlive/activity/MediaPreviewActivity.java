package com.mivetia.oohla.view.neteasecloudlive.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BaseActivity;

/**
 * The preview before going live: the camera's picture and the stream address ("mediaPath") the
 * live goes to.
 */
public class MediaPreviewActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final int REQUEST_CAMERA = 1;

    private SurfaceHolder surfaceHolder;
    private Camera camera;

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_media_preview);
        navigationBar.setTitle(getString(R.string.live_preview_title));
        ((TextView) findViewById(R.id.preview_address)).setText(getIntent().getStringExtra("mediaPath"));
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_surface)).getHolder();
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
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (requestCode == REQUEST_CAMERA) {
            showToastMessage(R.string.scan_no_camera);
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showToastMessage(R.string.scan_no_camera);
            return;
        }
        camera.setDisplayOrientation(90);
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
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
