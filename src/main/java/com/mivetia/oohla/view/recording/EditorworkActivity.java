/*
 * Shows an item's cover with Glide, its name and description in editable fields, and its add time,
 * duration text and playlist title in one info line, all taken from extras. Saving sends the
 * trimmed name and description, the "id" extra and the isPlaylist flag through
 * ReleaseBSUpdateContent. A subclass edits albums instead by overriding isPlaylist.
 */
package com.mivetia.oohla.view.recording;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.release.biz.ReleaseBSUpdateContent;
import com.mivetia.oohla.view.activity.BaseActivity;

/**
 * Edits an audio the user published (extras id, name, desc, icon, timedesc, addtime,
 * playlist_title, playlist_id): its name and description are saved to the server.
 */
public class EditorworkActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText descEdit;

    /** An album is edited as a playlist; a work as an audio. */
    protected boolean isPlaylist() {
        return false;
    }

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_editor_release);
        navigationBar.setTitle(getString(isPlaylist() ? R.string.release_edit_album : R.string.release_edit_work));
        Glide.with(this).load(getIntent().getStringExtra("icon")).into((ImageView) findViewById(R.id.release_cover));
        nameEdit = (EditText) findViewById(R.id.release_name);
        descEdit = (EditText) findViewById(R.id.release_desc);
        nameEdit.setText(getIntent().getStringExtra("name"));
        descEdit.setText(getIntent().getStringExtra("desc"));
        String playlistTitle = getIntent().getStringExtra("playlist_title");
        ((TextView) findViewById(R.id.release_info)).setText(getString(R.string.release_info,
                getIntent().getStringExtra("addtime"), getIntent().getStringExtra("timedesc"),
                playlistTitle == null ? "" : playlistTitle));
        findViewById(R.id.release_save).setOnClickListener(v -> save());
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        // The name is required after trimming; the description may be empty.
        if (name.isEmpty()) {
            showToastMessage(R.string.release_name_empty);
            return;
        }
        showProgressDialog(getString(R.string.release_saving), false);
        ReleaseBSUpdateContent bs = new ReleaseBSUpdateContent(this, isPlaylist(), getIntent().getStringExtra("id"), name,
                descEdit.getText().toString().trim());
        bs.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                hideProgressDialog();
                // Only an Integer 100 counts as saved; null or any other value shows the failure
                // toast and keeps the screen open for another try.
                if (Integer.valueOf(100).equals(result)) {
                    showToastMessage(R.string.release_saved);
                    finish();
                } else {
                    showToastMessage(R.string.release_save_failed);
                }
            }
        });
        bs.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                hideProgressDialog();
                // A fault shows the network error message, not the save-failed one.
                showToastMessage(R.string.news_network_error);
            }
        });
        bs.asyncExecute();
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
