/*
 * Shows the activity_audioclip layout and nothing else; it sets that layout as its content view
 * and returns no screen name.
 */
package com.mivetia.oohla.view.audio.activity;

import android.os.Bundle;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BaseActivity;

public class AudioclipActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_audioclip);
    }

    @Override
    protected String getScreenName() {
        return null;
    }


}
