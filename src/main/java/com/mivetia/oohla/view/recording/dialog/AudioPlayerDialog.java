/*
 * Prepares the recording asynchronously in a MediaPlayer, shows its duration and starts it as soon
 * as it is ready. The play button toggles between pause and play. The prepared flag stops taps
 * from starting the player before preparation ends, and onStop releases the player.
 */
package com.mivetia.oohla.view.recording.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetia.oohla.view.recording.util.TimeUtil;
import com.oohla.newworld.R;

import java.io.File;

/** Plays a recording for a listen before it is uploaded: one button plays and pauses. */
public class AudioPlayerDialog extends Dialog {

    private final File file;
    private final MediaPlayer player = new MediaPlayer();
    private ImageView player_play;
    private boolean prepared;

    public AudioPlayerDialog(Activity activity, File file) {
        super(activity, R.style.MyDialog);
        this.file = file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audio_player);
        getWindow().setGravity(Gravity.BOTTOM);
        // Anchored to the bottom and full width, like the other recording dialogs.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        player_play = findViewById(R.id.player_play);
        final TextView player_time = findViewById(R.id.player_time);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                player_time.setText(TimeUtil.msToString(mp.getDuration()));
                play();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After completion the player is no longer playing while prepared stays true, so
                // the next tap calls play and starts again from the beginning.
                player_play.setImageResource(R.mipmap.detail_play);
            }
        });
        player_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    player_play.setImageResource(R.mipmap.detail_play);
                } else if (prepared) {
                    play();
                }
            }
        });
        try {
            player.setDataSource(file.getPath());
            player.prepareAsync();
        } catch (Exception e) {
            player_time.setText(R.string.record_unplayable);
        }
    }

    private void play() {
        player.start();
        player_play.setImageResource(R.mipmap.detail_pause);
    }

    @Override
    protected void onStop() {
        // Releasing here frees the player whenever the dialog leaves the screen.
        player.release();
        super.onStop();
    }
}
