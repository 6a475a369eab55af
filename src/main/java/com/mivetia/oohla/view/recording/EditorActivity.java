/*
 * One-field text editor: the field starts with the text from the input extra, save returns the
 * trimmed text under the output extra with RESULT_OK, and back closes without a result. Subclasses
 * reuse it by passing their own layout, field id, extras and screen name to the protected
 * constructor.
 */
package com.mivetia.oohla.view.recording;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivetia.oohla.view.activity.BaseActivity;
import com.oohla.newworld.R;

/**
 * 编辑标题: edits the recording's title (extra "editortit") and returns it as "title". The other
 * one-field editors (IntroduceActivity) are this screen with their own layout, field and extras.
 */
public class EditorActivity extends BaseActivity {

    private final int layout;
    private final int field;
    private final String extraIn;
    private final String extraOut;
    private final String screenName;

    /**
     * Android creates activities through a no-argument constructor, so each variant needs one that
     * calls the five-argument constructor.
     */
    public EditorActivity() {
        this(R.layout.activity_editor, R.id.et_title, "editortit", "title", "编辑标题");
    }

    protected EditorActivity(int layout, int field, String extraIn, String extraOut, String screenName) {
        this.layout = layout;
        this.field = field;
        this.extraIn = extraIn;
        this.extraOut = extraOut;
        this.screenName = screenName;
    }

    @Override
    protected void onCreateMainView() {
        setContentView(layout);
        final EditText text = findViewById(field);
        text.setText(getIntent().getStringExtra(extraIn));
        findViewById(R.id.editor_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns "  My title " into "My title"; the back button sets no result, so
                // the caller sees RESULT_CANCELED.
                setResult(RESULT_OK, new Intent().putExtra(extraOut, text.getText().toString().trim()));
                finish();
            }
        });
    }

    @Override
    protected String getScreenName() {
        return screenName;
    }
}
