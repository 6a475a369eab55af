/*
 * Reuses EditorActivity as is, passing the introduction layout, field, extras and screen name to
 * its constructor.
 */
package com.mivetia.oohla.view.recording;

import com.oohla.newworld.R;

/** 编辑简介: edits the recording's introduction (extra "textintroduce") and returns it as "introduce". */
public class IntroduceActivity extends EditorActivity {

    public IntroduceActivity() {
        super(R.layout.activity_introduce, R.id.et_introduce, "textintroduce", "introduce", "编辑简介");
    }
}
