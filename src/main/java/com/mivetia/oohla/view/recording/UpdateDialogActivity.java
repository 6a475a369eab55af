/*
 * Fills a dialog-style screen from the UpdateInfo extra: a title with the version name, a line
 * comparing the installed version code with the new one, and the change text. Both buttons close
 * the screen; update first tries to open the info's url.
 */
package com.mivetia.oohla.view.recording;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.updatecode.UpdateInfo;
import com.mivetia.oohla.view.activity.BaseActivity;

/**
 * Offers the newer version ("param_update_info") over the installed one ("param_current_version"):
 * update opens the download address, later closes the dialog.
 */
public class UpdateDialogActivity extends BaseActivity {

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_update_dialog);
        // Touches outside the window do not close it, so only the two buttons end the screen.
        setFinishOnTouchOutside(false);
        final UpdateInfo updateInfo = (UpdateInfo) IntentObjectPool.getObjectExtra(getIntent(), "param_update_info", null);
        // Without update info there is nothing to show, so the screen closes at once.
        if (updateInfo == null) {
            finish();
            return;
        }
        // A missing current version shows as 0.
        int currentVersion = IntentObjectPool.getIntExtra(getIntent(), "param_current_version", 0);
        ((TextView) findViewById(R.id.update_title)).setText(getString(R.string.update_title, updateInfo.getVersionName()));
        ((TextView) findViewById(R.id.update_version)).setText(getString(R.string.update_version, currentVersion, updateInfo.getVersionCode()));
        ((TextView) findViewById(R.id.update_content)).setText(updateInfo.getContent());
        findViewById(R.id.update_later).setOnClickListener(v -> finish());
        findViewById(R.id.update_now).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl())));
            } catch (ActivityNotFoundException e) {
                showToastMessage(R.string.update_no_browser);
            }
            finish();
        });
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
