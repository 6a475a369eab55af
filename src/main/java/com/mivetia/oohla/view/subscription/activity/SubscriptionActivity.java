/*
 * Shows a media account's page with an audio tab and a video tab that swap inside one container.
 * On creation it stores the account id, wires the back and tab buttons, and requests the account's
 * audios. When the audios arrive it records their count, hands the list to the play service if one
 * exists, and shows the audio tab. The tab fragments read the id and the count back through the
 * static getters, so every run of this screen shares those values. The back key goes to the audio
 * fragment while that fragment is visible.
 */
package com.mivetia.oohla.view.subscription.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.biz.GetBSMediaAudioList;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.subscription.fragment.audioFragment;
import com.mivetia.oohla.view.subscription.fragment.videoFragment;
import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;

import java.util.List;

/**
 * 媒体首页: a media account (extra "uid") with an audio tab (the account's audios, handed to the
 * player's list) and a video tab. The tabs read the account and the audio count through
 * newInstance and audioitem.
 */
public class SubscriptionActivity extends BaseActivity {

    /**
     * Static so the fragments can read it without a reference to this activity; each new run of
     * this screen overwrites it.
     */
    private static String uid;
    /**
     * The audio count as text; it stays null until the audio list has arrived.
     */
    private static String audioitem;
    /**
     * Made once per activity; show compares against these references to mark the selected tab.
     */
    private final audioFragment audioFragment = new audioFragment();
    private final videoFragment videoFragment = new videoFragment();
    private TextView tab_audio;
    private TextView tab_video;

    /** The media account shown. */
    public static String newInstance() {
        return uid;
    }

    /** How many audios the audio tab lists. */
    public static String audioitem() {
        return audioitem;
    }

    @Override
    protected void onCreateMainView() {
        // Set before loadAudios runs, because the request is built from it; it is null if the
        // intent has no "uid" extra.
        uid = getIntent().getStringExtra("uid");
        setContentView(R.layout.activity_subscription);
        tab_audio = findViewById(R.id.tab_audio);
        tab_video = findViewById(R.id.tab_video);
        findViewById(R.id.sub_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(audioFragment);
            }
        });
        tab_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(videoFragment);
            }
        });
        // Only the success path shows a tab, so the container stays empty until the audio list
        // arrives.
        loadAudios();
    }

    /** The account's audios become the player's list, which the audio tab lists. */
    private void loadAudios() {
        GetBSMediaAudioList audios = new GetBSMediaAudioList(this, uid, "1", null, "1", "");
        audios.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                List<AudioNews> list = (List<AudioNews>) result;
                // Set before the audio tab is shown below, so the fragment finds the count when it
                // starts.
                audioitem = String.valueOf(list.size());
                // The list reaches the player only when a play service exists; without one, only
                // the count is kept.
                if (AppCache.getPlayService() != null) {
                    AppCache.getPlayService().setCacheCurrentShowList(list);
                    AppCache.getPlayService().setAudioNews(list);
                }
                // The reply can come after the user has left, and the fragment change is skipped
                // then.
                if (!isFinishing()) {
                    show(audioFragment);
                }
            }
        });
        audios.asyncExecute();
    }

    private void show(Fragment fragment) {
        // commitNowAllowingStateLoss applies the replace at once, so isVisible in onKeyDown
        // already sees the new tab. It also does not throw if the state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.sub_container, fragment).commitNowAllowingStateLoss();
        // Exactly one tab is marked selected, by comparing against the two held fragments.
        tab_audio.setSelected(fragment == audioFragment);
        tab_video.setSelected(fragment == videoFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the audio fragment only while it is shown, and its return value decides
        // whether the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && audioFragment.isVisible()) {
            return audioFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getScreenName() {
        return "媒体首页";
    }
}
