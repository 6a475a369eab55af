/*
 * Manages the legacy Camera for a preview screen. Subclasses call showPreview with their
 * SurfaceView. onResume opens the camera when the CAMERA permission is granted, or asks for the
 * permission once per activity instance. The preview starts from whichever comes last, the camera
 * opening in openCamera or the surface being created in surfaceCreated, since it needs both.
 * onPause releases the camera and the next onResume opens it again.
 */
package com.mivetia.oohla.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.oohla.newworld.R;

/**
 * A screen that shows the back camera's picture in a SurfaceView (showPreview): the camera is
 * opened on resume once the CAMERA permission is granted, and released on pause.
 */
public abstract class CameraPreviewActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final int REQUEST_CAMERA = 1;

    private SurfaceHolder surfaceHolder;
    /**
     * Keeps onResume from asking again after a refusal; the permission dialog itself pauses and
     * resumes the activity, which would otherwise request again at once.
     */
    private boolean permissionRequested;
    protected Camera camera;

    protected void showPreview(SurfaceView preview) {
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
    }

    /** Without a camera, or without the permission: a toast. */
    protected void onNoCamera() {
        showToastMessage(R.string.scan_no_camera);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!permissionRequested) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty result array, as from an interrupted request, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            onNoCamera();
        }
    }

    protected void openCamera() {
        // Keeps a second call, such as a permission result after onResume already opened it, from
        // opening the camera again.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            onNoCamera();
            return;
        }
        // Rotates the displayed preview by 90 degrees.
        camera.setDisplayOrientation(90);
        // showPreview must have been called already or surfaceHolder is null; if the surface isn't
        // valid yet, surfaceCreated starts the preview once it is.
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

    protected void releaseCamera() {
        if (camera != null) {
            // Clears any preview callback a subclass set, so no frame reaches it after the camera
            // is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
