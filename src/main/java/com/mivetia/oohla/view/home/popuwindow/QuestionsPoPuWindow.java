/*
 * Collects a question title in a dimmed, full-width popup with a text field and cancel and confirm
 * buttons. create stores the publishing activity, the callback and a DynamicAddViewData. initViews
 * focuses the field, pre-fills it from that data when the data carries a view, and raises the
 * keyboard after a short delay. Confirm hides the keyboard, closes the popup and passes the
 * trimmed, non-blank text to the callback. Cancel only closes the popup and sends nothing.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.activity.PublishInfoActivity;

import java.util.Timer;
import java.util.TimerTask;

public class QuestionsPoPuWindow extends BasePoPuWindow<QuestionsPoPuWindow> {

    private final QuestionsPoPuWindowInterface questionsPoPuWindowInterface;
    private final PublishInfoActivity activity;
    private final DynamicAddViewData dynamicData;

    public static QuestionsPoPuWindow create(PublishInfoActivity activity,QuestionsPoPuWindowInterface questionsPoPuWindowInterface,DynamicAddViewData dynamicData) {

        return new QuestionsPoPuWindow(activity,questionsPoPuWindowInterface,dynamicData);
    }

    private QuestionsPoPuWindow(PublishInfoActivity activity,QuestionsPoPuWindowInterface questionsPoPuWindowInterface,DynamicAddViewData dynamicData) {
        this.questionsPoPuWindowInterface=questionsPoPuWindowInterface;
        this.activity=activity;
        this.dynamicData=dynamicData;

        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_questions_item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, QuestionsPoPuWindow popupWindow) {

        EditText et_title=(EditText) findViewById(R.id.et_title);

        et_title.setFocusable(true);
        et_title.setFocusableInTouchMode(true);
        et_title.requestFocus();

        // show the keyboard shortly after the popup appears
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {

                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_title, 0);
                // The pre-fill below runs before this task fires 200 ms later, so the cursor lands
                // after any loaded title; for a five-character title it sits at index 5.
                et_title.setSelection(et_title.getText().length());
            }
        }, 200);
        // Only data that already has a view supplies a title; otherwise the field starts empty.
        if (dynamicData.getView()!=null){
            et_title.setText(dynamicData.getTopics_title());
        }

        findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm_tv).setOnClickListener(v -> {

            // Blank input is refused: a title of only spaces trims to length 0, so a prompt is
            // shown and the popup stays open.
            if (et_title.getText().toString().trim().length()>0){
                // Hides the keyboard only when the activity reports a focused view, using the
                // window token of the popup's content.
                if (activity.getCurrentFocus() != null) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                dismiss();
                // The callback gets the trimmed text, so leading and trailing spaces never reach
                // it.
                questionsPoPuWindowInterface.QuestionsData(et_title.getText().toString().trim());
            }else {
                Toast.makeText(activity,"请输入提问问题",Toast.LENGTH_SHORT).show();
            }
        });


    }
}
