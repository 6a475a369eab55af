/*
 * Plays the live stream named by the "videoPath" extra in a VideoView, which starts as soon as it
 * is prepared, and closes at once with a toast when the extra is null or empty.
 */
package com.mivetia.oohla.view.neteasecloudlive.activity;

import android.net.Uri;
import android.widget.VideoView;

import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BaseActivity;

/** Watches a live stream: the stream at "videoPath" plays as soon as it is ready. */
public class LookLiveActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_look_live);
        navigationBar.setTitle(getString(R.string.live_title));
        String videoPath = getIntent().getStringExtra("videoPath");
        if (StringUtil.isNullOrEmpty(videoPath)) {
            showToastMessage(R.string.loading_fault);
            finish();
            return;
        }
        // The view is looked up only after the path check, so an early finish leaves videoView
        // null; the null check in onDestroy covers that case.
        videoView = (VideoView) findViewById(R.id.live_video);
        videoView.setOnPreparedListener(mp -> videoView.start());
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // only the toast appears.
        videoView.setOnErrorListener((mp, what, extra) -> {
            showToastMessage(R.string.live_play_error);
            return true;
        });
        videoView.setVideoURI(Uri.parse(videoPath));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
