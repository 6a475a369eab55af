/*
 * Shows a RecordDialog and passes each finished recording's path to UploadingActivity under
 * "file"; dismissing the dialog finishes this screen, whether or not anything was recorded.
 */
package com.mivetia.oohla.view.recording;

import android.content.Intent;

import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.recording.dialog.RecordDialog;

import java.io.File;

/** Records a sound to publish: the recording goes on to the upload form (UploadingActivity, extra "file"). */
public class RecordingActivity extends BaseActivity {

    @Override
    protected void onCreateMainView() {
        RecordDialog recordDialog = new RecordDialog(this, true) {
            @Override
            protected void onFileListChange(File file) {
                startActivity(new Intent(RecordingActivity.this, UploadingActivity.class).putExtra("file", file.getPath()));
            }
        };
        // The upload form is started before the dialog dismisses, so finishing here leaves that
        // form on top.
        recordDialog.setOnDismissListener(dialog -> finish());
        recordDialog.show();
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
