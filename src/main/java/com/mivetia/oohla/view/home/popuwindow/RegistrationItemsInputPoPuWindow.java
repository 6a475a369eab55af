/*
 * Asks for the name of a custom registration field in a dimmed, full-width popup whose title says
 * whether the field is single-line or multi-line. create stores the activity, the shared
 * registration callback and the multiline flag. Cancel closes the popup and reports two empty
 * strings. Confirm requires non-blank text and reports the trimmed name together with the same
 * flag the popup was opened with.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BasePoPuWindow;

public class RegistrationItemsInputPoPuWindow extends BasePoPuWindow<RegistrationItemsInputPoPuWindow> {

    /**
     * "0" means single-line and any other value means multi-line. It must not be null, since
     * initViews calls equals on it.
     */
    private String multiline;
    private final RegistrationItemsPoPuWindowInterface registrationItemsPoPuWindowInterface;
    private final Activity activity;

    public static RegistrationItemsInputPoPuWindow create(Activity activity,RegistrationItemsPoPuWindowInterface registrationItemsPoPuWindowInterface,String multiline) {

        return new RegistrationItemsInputPoPuWindow(activity,registrationItemsPoPuWindowInterface,multiline);
    }

    private RegistrationItemsInputPoPuWindow(Activity activity,RegistrationItemsPoPuWindowInterface registrationItemsPoPuWindowInterface,String multiline) {
        this.registrationItemsPoPuWindowInterface=registrationItemsPoPuWindowInterface;
        this.activity=activity;
        this.multiline=multiline;
        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.apply_selfdefine_type_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, RegistrationItemsInputPoPuWindow popupWindow) {

        EditText et_applyTypeName = (EditText) findViewById(R.id.et_applyTypeName);
        TextView title=(TextView) findViewById(R.id.title);
        if (multiline.equals("0")){
            title.setText("单行文本框");
        }else {
            title.setText("多行文本框");
        }

        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                // Empty content and an empty type are the cancel result, the same pair
                // RegistrationItemsPoPuWindow sends on its own cancel.
                registrationItemsPoPuWindowInterface.RegistrationPData("","");

            }
        });
        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text of only spaces trims to length 0, so it shows a prompt and leaves the popup
                // open.
                if (et_applyTypeName.getText().toString().trim().length()>0){
                    dismiss();
                    // The type sent back is the flag this popup was created with; for example, it
                    // is "1" when opened from the multi-line button.
                    registrationItemsPoPuWindowInterface.RegistrationPData(et_applyTypeName.getText().toString().trim(),multiline);
                }else {
                    Toast.makeText(activity,"請輸入報名選項",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
