package com.mivetia.oohla.view.recording;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivetia.oohla.view.activity.BaseActivity;
import com.oohla.newworld.R;

/** 编辑简介: edits the recording's introduction (extra "textintroduce") and returns it as "introduce". */
public class IntroduceActivity extends BaseActivity {

    private EditText et_introduce;

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_introduce);
        et_introduce = findViewById(R.id.et_introduce);
        et_introduce.setText(getIntent().getStringExtra("textintroduce"));
        findViewById(R.id.editor_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("introduce", et_introduce.getText().toString().trim()));
                finish();
            }
        });
    }

    @Override
    protected String getScreenName() {
        return "编辑简介";
    }
}
