/*
 * Plays the video whose path arrives in the "VideoPaths" extra, looping and without visible
 * playback controls. The title bar's left button closes the screen. The right button, labelled
 * delete, posts a DELETE_PICTURE_VIDEO event carrying the same path on the default EventBus and
 * closes, leaving the removal to whoever handles that event.
 */
package com.mivetia.oohla.view.home.activity;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.view.home.app.AppActivity;

import org.greenrobot.eventbus.EventBus;

public class VideoShowActivity extends AppActivity {

    TitleBar title_bar;

    VideoView videoView;

    String VideoPaths;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_show;
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.videoView);
        title_bar = findViewById(R.id.title_bar);

        title_bar.setRightTitle("刪除");

    }

    @Override
    protected void initData() {

        VideoPaths = getIntent().getStringExtra("VideoPaths");

        // Looping is set once the player is prepared, so playback restarts at the end.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        Uri uri = Uri.parse(VideoPaths);
        MediaController mediaController = new MediaController(this);
        // The controller is attached but hidden, so no playback controls appear.
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();

        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The event carries the path, so a subscriber can match the entry to remove.
                EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message(VideoPaths),
                        MessageWrap.MessageWrapEnum.DELETE_PICTURE_VIDEO));
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Stops playback and drops the view reference when the screen is destroyed; the null
            // check skips this if the reference is already gone.
            videoView.stopPlayback();
            videoView = null;
        }
    }

}
