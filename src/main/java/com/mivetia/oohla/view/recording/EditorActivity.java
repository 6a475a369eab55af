package com.mivetia.oohla.view.recording;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivetia.oohla.view.activity.BaseActivity;
import com.oohla.newworld.R;

/** 编辑标题: edits the recording's title (extra "editortit") and returns it as "title". */
public class EditorActivity extends BaseActivity {

    private EditText et_title;

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_editor);
        et_title = findViewById(R.id.et_title);
        et_title.setText(getIntent().getStringExtra("editortit"));
        findViewById(R.id.editor_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("title", et_title.getText().toString().trim()));
                finish();
            }
        });
    }

    @Override
    protected String getScreenName() {
        return "编辑标题";
    }
}
