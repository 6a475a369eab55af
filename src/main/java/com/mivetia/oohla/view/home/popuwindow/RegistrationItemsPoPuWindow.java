/*
 * Lets the user pick a field for a registration form, either one of eight preset names or a custom
 * single-line or multi-line field, in a dimmed, full-width popup. create copies the list of
 * SignsData already chosen and keeps the view that anchors the follow-up popup. initViews gives
 * each preset already in that list a red background and a flag. A preset button then either
 * reports its name with type "0" or, when flagged, shows a toast. Both custom buttons close this
 * popup and open RegistrationItemsInputPoPuWindow with the same callback, so every outcome arrives
 * through one RegistrationPData method.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;
import com.mivetia.oohla.view.activity.BasePoPuWindow;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class RegistrationItemsPoPuWindow extends BasePoPuWindow<RegistrationItemsPoPuWindow> {

    private final RegistrationItemsPoPuWindowInterface registrationItemsPoPuWindowInterface;
    private final Activity activity;
    /**
     * A private copy of the data's SignsData list. It is filled once in the constructor and read
     * only to mark presets.
     */
    private  List<DynamicAddViewData.SignsData> signsData;
    String SignsDataName="";
    /**
     * One flag per preset, set during initViews when that name is already in signsData. A true
     * flag stops the same preset from being sent again.
     */
    boolean tv_type_names=false;
    boolean tv_type_phones=false;
    boolean tv_type_emails=false;
    boolean tv_type_sexs=false;
    boolean tv_type_birthdays=false;
    boolean tv_type_industrys=false;
    boolean tv_type_positions=false;
    boolean tv_type_companys=false;
    /**
     * Anchor view for the custom-field input popup, which is shown at its bottom.
     */
    private View real_view;

    public static RegistrationItemsPoPuWindow create(Activity activity, RegistrationItemsPoPuWindowInterface registrationItemsPoPuWindowInterface, DynamicAddViewData registrationItemsData,View real_view) {

        return new RegistrationItemsPoPuWindow(activity,registrationItemsPoPuWindowInterface,registrationItemsData,real_view);
    }

    private RegistrationItemsPoPuWindow(Activity activity, RegistrationItemsPoPuWindowInterface registrationItemsPoPuWindowInterface, DynamicAddViewData registrationItemsData,View real_view) {

        this.registrationItemsPoPuWindowInterface=registrationItemsPoPuWindowInterface;
        this.activity=activity;

        // addAll copies the element references into a new list, so later adds or removes on the
        // source list do not change which presets are marked. getSignsData must not return null.
        this.signsData=new ArrayList<>();
        this.signsData.addAll(registrationItemsData.getSignsData());
        this.real_view=real_view;

        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        // Uses the apply_type_dialog layout, full width and content height, and passes false to
        // setFocusAndOutsideEnable, unlike the menu, QR and question popups.
        setContentView(R.layout.apply_type_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, RegistrationItemsPoPuWindow popupWindow) {

        findViewById(R.id.cancel_tv).setOnClickListener(v -> {

            dismiss();
            // Cancel reports two empty strings, the same result the input popup gives on cancel.
            registrationItemsPoPuWindowInterface.RegistrationPData("","");

        });
        TextView tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        TextView tv_type_phone=(TextView) findViewById(R.id.tv_type_phone);
        TextView tv_type_email=(TextView) findViewById(R.id.tv_type_email);
        TextView tv_type_sex=(TextView) findViewById(R.id.tv_type_sex);
        TextView tv_type_birthday=(TextView) findViewById(R.id.tv_type_birthday);
        TextView tv_type_industry=(TextView) findViewById(R.id.tv_type_industry);
        TextView tv_type_position=(TextView) findViewById(R.id.tv_type_position);
        TextView tv_type_company=(TextView) findViewById(R.id.tv_type_company);


        // mark the items that were already chosen
        for (DynamicAddViewData.SignsData signsData1 : signsData) {

            // Appends "#~" and each name in turn; for example, names 姓名 then 电话 give "#~姓名#~电话".
            SignsDataName=MessageFormat.format("{0}#~{1}",SignsDataName,signsData1.getName());
            // A name other than these eight matches no case and marks nothing. A null name would
            // throw in this switch.
            switch (signsData1.getName()) {
                case "姓名":
                    tv_type_name.setBackgroundResource(R.drawable.shape_red_bg);
                    tv_type_names=true;
                    break;
                case "电话":
                    tv_type_phone.setBackgroundResource(R.drawable.shape_red_bg);
                    tv_type_phones=true;
                    break;
                case "邮箱":
                    tv_type_email.setBackgroundResource(R.drawable.shape_red_bg);
                    tv_type_emails=true;
                    break;
                case "性别":
                    tv_type_sex.setBackgroundResource(R.drawable.shape_red_bg);
                    tv_type_sexs=true;
                    break;
                case "生日":
                    tv_type_birthday.setBackgroundResource(R.drawable.shape_red_bg);
                    tv_type_birthdays=true;
                    break;
                case "行业":
                    tv_type_industry.setBackgroundResource(R.drawable.shape_red_bg);
                    tv_type_industrys=true;
                    break;
                case "职位":
                    tv_type_position.setBackgroundResource(R.drawable.shape_red_bg);
                    tv_type_positions=true;
                    break;
                case "公司":
                    tv_type_company.setBackgroundResource(R.drawable.shape_red_bg);
                    tv_type_companys=true;
                    break;
            }

        }

        tv_type_name.setOnClickListener(v -> {

            // Presets always report type "0", the same value a custom single-line field uses, so
            // the type alone does not tell a preset from a custom entry.
            if (!tv_type_names){
                dismiss();
                registrationItemsPoPuWindowInterface.RegistrationPData("姓名","0");
            }else {
                // Pressing a preset that is already in the list keeps the popup open and only
                // shows a toast.
                Toast.makeText(activity,"已选择此选项",Toast.LENGTH_SHORT).show();
            }


        });
        tv_type_phone.setOnClickListener(v -> {

           if (!tv_type_phones){
               dismiss();
               registrationItemsPoPuWindowInterface.RegistrationPData("电话","0");
           }else {
               Toast.makeText(activity,"已选择此选项",Toast.LENGTH_SHORT).show();
           }


        });
        tv_type_email.setOnClickListener(v -> {

            if (!tv_type_emails){
                dismiss();
                registrationItemsPoPuWindowInterface.RegistrationPData("邮箱","0");
            }else{
                Toast.makeText(activity,"已选择此选项",Toast.LENGTH_SHORT).show();
            }


        });
        tv_type_sex.setOnClickListener(v -> {

            if (!tv_type_sexs){
                dismiss();
                registrationItemsPoPuWindowInterface.RegistrationPData("性别","0");
            }else {

                Toast.makeText(activity,"已选择此选项",Toast.LENGTH_SHORT).show();
            }


        });
        tv_type_birthday.setOnClickListener(v -> {

          if (!tv_type_birthdays){
              dismiss();
              registrationItemsPoPuWindowInterface.RegistrationPData("生日","0");
          }else {
              Toast.makeText(activity,"已选择此选项",Toast.LENGTH_SHORT).show();
          }


        });
        tv_type_industry.setOnClickListener(v -> {

           if (!tv_type_industrys){
               dismiss();
               registrationItemsPoPuWindowInterface.RegistrationPData("行业","0");
           }else {
               Toast.makeText(activity,"已选择此选项",Toast.LENGTH_SHORT).show();
           }


        });
        tv_type_position.setOnClickListener(v -> {

            if (!tv_type_positions){
                dismiss();
                registrationItemsPoPuWindowInterface.RegistrationPData("职位","0");
            }else {
                Toast.makeText(activity,"已选择此选项",Toast.LENGTH_SHORT).show();
            }

        });
        tv_type_company.setOnClickListener(v -> {

          if (!tv_type_companys){
              dismiss();
              registrationItemsPoPuWindowInterface.RegistrationPData("公司","0");
          }else {
              Toast.makeText(activity,"已选择此选项",Toast.LENGTH_SHORT).show();
          }

        });

        // Opens the input popup for a single-line custom field; the multi-line button below passes
        // "1" instead.
        findViewById(R.id.tv_type_singleLine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RegistrationItemsInputPoPuWindow("0");

            }
        });
        findViewById(R.id.tv_type_multiLine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RegistrationItemsInputPoPuWindow("1");

            }
        });

    }

    /**
     * Closes this popup, then shows the input popup at the bottom of real_view with no offset. It
     * hands over the same callback, so the input popup's cancel or confirm result reaches the
     * original caller.
     */
    public void RegistrationItemsInputPoPuWindow(String multiline) {

        dismiss();
        RegistrationItemsInputPoPuWindow.create(activity,registrationItemsPoPuWindowInterface,multiline).apply().showAtLocation(real_view, Gravity.BOTTOM,0,0);

    }
}
