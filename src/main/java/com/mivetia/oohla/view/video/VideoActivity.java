/*
 * Plays one video by id. It builds the screen, then asks VideoBSGetDetail for the video named by
 * the intent's "id" extra. When the details arrive it sets the title and starts the VideoView on
 * the video URL. A failed request shows a toast and leaves the screen open with nothing playing.
 */
package com.mivetia.oohla.view.video;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.mivetia.oohla.core.mode.subscription.api.VideoListMode;
import com.mivetia.oohla.core.mode.subscription.api.biz.VideoBSGetDetail;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;

/** 视频: plays the video whose id the extra "id" gives, under its title. */
public class VideoActivity extends BaseActivity {

    private TextView video_title;
    private VideoView video_view;

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_video);
        video_title = findViewById(R.id.video_title);
        video_view = findViewById(R.id.video_view);
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is built after the views are found, because its handlers write to them.
        VideoBSGetDetail detail = new VideoBSGetDetail(this, getIntent().getStringExtra("id"));
        detail.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                VideoListMode video = (VideoListMode) result;
                video_title.setText(video.getName());
                video_view.setVideoURI(Uri.parse(video.getVideo_url()));
                // start right after setVideoURI is enough: VideoView begins playback once the
                // stream is prepared.
                video_view.start();
            }
        });
        detail.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                // The title and the player stay empty, and no retry is made.
                showToastMessage(R.string.video_load_failed);
            }
        });
        detail.asyncExecute();
    }

    @Override
    protected String getScreenName() {
        return "视频";
    }
}
