/*
 * Shows the camera preview on the layout's SurfaceView beside the stream address from the
 * "mediaPath" extra; a missing extra leaves the address text empty.
 */
package com.mivetia.oohla.view.neteasecloudlive.activity;

import android.view.SurfaceView;
import android.widget.TextView;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.CameraPreviewActivity;

/**
 * The preview before going live: the camera's picture and the stream address ("mediaPath") the
 * live goes to.
 */
public class MediaPreviewActivity extends CameraPreviewActivity {

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_media_preview);
        navigationBar.setTitle(getString(R.string.live_preview_title));
        ((TextView) findViewById(R.id.preview_address)).setText(getIntent().getStringExtra("mediaPath"));
        // The surface handling is CameraPreviewActivity's showPreview; this screen only supplies
        // the view.
        showPreview((SurfaceView) findViewById(R.id.preview_surface));
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
