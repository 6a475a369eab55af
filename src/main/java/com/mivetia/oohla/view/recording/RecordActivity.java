/*
 * Shows a RecordDialog over an otherwise empty screen and finishes when the dialog is dismissed. A
 * finished recording either becomes this screen's result or starts UploadingActivity, depending on
 * a stored preference.
 */
package com.mivetia.oohla.view.recording;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.recording.dialog.RecordDialog;

import java.io.File;

/**
 * 录音: records a clip. Opened from the upload form ("openloadRecord" set) it returns the file as
 * "files"; otherwise the recording goes on to the upload form.
 */
public class RecordActivity extends BaseActivity {

    @Override
    protected void onCreateMainView() {
        RecordDialog recordDialog = new RecordDialog(this, true) {
            @Override
            protected void onFileListChange(File file) {
                // Only the exact stored value "openloadRecord" selects the result path; the ""
                // default sends recordings to the upload form when nothing is stored.
                if ("openloadRecord".equals(SharedPreferencesUtil.getString(RecordActivity.this, "openloadRecord", ""))) {
                    setResult(RESULT_OK, new Intent().putExtra("files", file.getPath()));
                } else {
                    startActivity(new Intent(RecordActivity.this, UploadingActivity.class).putExtra("file", file.getPath()));
                }
            }
        };
        recordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // RecordDialog calls onFileListChange before it dismisses, so the result is
                // already set when this finish delivers it.
                finish();
            }
        });
        recordDialog.show();
    }

    @Override
    protected String getScreenName() {
        return "录音";
    }
}
