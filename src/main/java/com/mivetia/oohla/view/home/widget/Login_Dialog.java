/*
 * Bottom-anchored login dialog offering phone login through LoginActivity, WeChat login through
 * UMShareAPI, Google sign-in, and a skip button that submits cid. The phone, WeChat and Google
 * buttons are gated on the privacy checkbox, which is mirrored in ischeck. A WeChat profile flows
 * from doLogin's callback into logining, which runs UserBSLogin and, on success, stores the SNS
 * type, updates settings and sends a broadcast. Both network paths share one lazily built
 * ZLoadingDialog, so showProgressDialog must run before any handler calls loadDialog.dismiss().
 */
package com.mivetia.oohla.view.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.newworld.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.mode.Languages.biz.GetBSAdd_interestin;
import com.mivetia.oohla.core.mode.system.Setting;
import com.mivetia.oohla.core.mode.system.api.biz.SettingBSGetCurrent;
import com.mivetia.oohla.core.mode.system.api.biz.SettingBSSave;
import com.mivetia.oohla.core.mode.user.api.biz.UserBSLogin;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.MyToast;
import com.mivetia.oohla.utils.NetCheckUtil;
import com.mivetia.oohla.utils.ToastUtils;
import com.mivetia.oohla.view.firststart.WebBrowserActivity;
import com.mivetia.oohla.view.home.activity.ChoosingActivity;
import com.mivetia.oohla.view.home.activity.LanguageChoiceActivity;
import com.mivetia.oohla.view.home.activity.Language_nextActivity;
import com.mivetia.oohla.view.login.LoginActivity;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.Map;

/**
 * Holds the host Activity, which is used to start activities, build the Google client and own the
 * loader; cid is the value the skip button submits.
 */
public class  Login_Dialog extends Dialog implements View.OnClickListener {

     private Activity activity;
     /**
      * Stays null until the first showProgressDialog call, then is reused by every later call.
      */
     protected ZLoadingDialog loadDialog;
    protected MyToast toast;

    private ImageView image_iphone;
    private Button btn_Temporarily;
    private CheckBox check_privacy;
    private TextView text_service,text_privacy;
    private ImageView img_goole,image_wechat;
    private GoogleSignInOptions gso;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * The result is delivered to the host activity's onActivityResult under this code, because
     * startActivityForResult is called on activity and not on the dialog.
     */
    private static final int RC_SIGN_IN = 100;
    /**
     * Starts false, so the gated buttons only show a toast until the user ticks check_privacy.
     */
    private boolean ischeck = false;

    private String cid;
    public Login_Dialog(Activity activity,String cid) {
        super(activity);
        this.activity=activity;
        this.cid=cid;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intview runs, because findViewById searches this content
        // view.
        setContentView(R.layout.activity_logindialog);

        // Configure Google Sign In
          gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

        // intview assigns the view fields before Listening attaches click listeners to them;
        // reversing the two calls would dereference null fields.
        intview();
        Listening();
    }

    private void intview() {
        updateWindowPragma();
        image_iphone=findViewById(R.id.image_iphone);
        btn_Temporarily=findViewById(R.id.btn_Temporarily);
        check_privacy=findViewById(R.id.check_privacy);
        text_service=findViewById(R.id.text_service);
        text_privacy=findViewById(R.id.text_privacy);
        image_wechat=findViewById(R.id.image_wechat);
        img_goole=findViewById(R.id.img_goole);

        // Keeps ischeck equal to the checkbox state, and onClick reads it for each gated button.
        check_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b){
                ischeck=true;
            }else{
                ischeck=false;
            }
            }
        });
    }
    /**
     * Wraps the whole hint in one AbsoluteSizeSpan, so only the hint takes textSize; the true flag
     * makes the unit dip, so 14 gives a 14dp hint while typed text keeps the EditText's own size.
     */
    public static void setEditTextHintSize(EditText editText, String hint, int textSize) {
        // true 画笔对其大小进行调整
        SpannableString spannableString = new SpannableString(hint);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(spannableString));
    }

    /**
     * Every listener is this dialog, so all taps go through onClick and are dispatched there by
     * view id.
     */
    private void Listening() {
        image_iphone.setOnClickListener(this);
        btn_Temporarily.setOnClickListener(this);
        text_service.setOnClickListener(this);
        text_privacy.setOnClickListener(this);
        image_wechat.setOnClickListener(this);
        img_goole.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        // The phone, WeChat and Google entries require ischeck; the skip button and the two terms
        // links work without it.
        switch (view.getId()){
            case R.id.btn_Temporarily:
                 add_interestin(cid);
                break;
            case R.id.image_iphone:
                if (ischeck){
                    // The dialog is dismissed before LoginActivity starts so that it does not
                    // remain above the new screen.
                    Login_Dialog.this.dismiss();
                    Intent intent = new Intent(activity,LoginActivity.class);
                    activity.startActivity(intent);
                }else{
                    ToastUtils.show("登錄需要您先同意\n服務條款和隱私條款");
                }


                break;
            case R.id.image_wechat:
                if (ischeck){
                    wechatOauth();
                }else{
                    ToastUtils.show("登錄需要您先同意\n服務條款和隱私條款");
                }

                break;
            case R.id.img_goole:
                if (ischeck){
                    Login_Dialog.this.dismiss();
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    // The dialog is dismissed first, so the sign-in result can only be handled by
                    // the host activity.
                    activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                }else{
                    ToastUtils.show("登錄需要您先同意\n服務條款和隱私條款");
                }
                break;
            case R.id.ll_dissmiss:
                Login_Dialog.this.dismiss();
                break;
            case R.id.text_privacy://隐私条款
                Intent intent_pri = new Intent(activity, WebBrowserActivity.class);
                // The page address travels in the intent under the key xieyi_url through
                // IntentObjectPool.
                IntentObjectPool.putStringExtra(intent_pri, "xieyi_url","https://w.app.example/preview/upload/h5/app/privacy_policy_new.html");
                activity.startActivity(intent_pri);
                break;
            case R.id.text_service://服务条款
                Intent intent_ser = new Intent(activity, WebBrowserActivity.class);
                IntentObjectPool.putStringExtra(intent_ser, "xieyi_url","https://w.app.example/preview/upload/h5/app/privacy_policy_new.html");
                activity.startActivity(intent_ser);
                break;
        }
    }

    private void wechatOauth() {
        // Passes the type "5" with the WeChat platform; doLogin forwards this type unchanged as
        // the sns argument of logining.
        doLogin("5", SHARE_MEDIA.WEIXIN.toSnsPlatform());
    }

    private void doLogin(final String type, SnsPlatform platform) {
        // Fetches the platform user profile; onComplete copies uid, name and iconurl from the
        // returned map and then, on the UI thread, calls logining only when NetCheckUtil reports a
        // connection.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform.mPlatform, new UMAuthListener() {

            private String uid;
            private String name;
            private String iconurl;

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Requests authorisation whenever user info is fetched; this setting is applied as
                // the request starts.
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(activity).setShareConfig(config);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                uid = map.get("uid");
                name = map.get("name");
                iconurl = map.get("iconurl");
                Log.i("UMShareAPI", map.toString());
                // Moves to the UI thread before logining shows the progress dialog and toasts.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (NetCheckUtil.checkNet(activity)) {
                            logining(type, uid, name, iconurl);
                        } else {
                            ToastUtils.show("登錄失敗");
                        }
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show("授權失敗");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.show("授權取消");
            }
        });


    }

    private void add_interestin(String cid) {
        // The shared loader is shown first because both handlers below dismiss loadDialog.
        this.showProgressDialog("",false);
        GetBSAdd_interestin add_interestin=new GetBSAdd_interestin(activity,cid);
        add_interestin.asyncExecute();
        add_interestin.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object o) {
                // Casts the result to Integer; 100 closes this dialog and finishes
                // LanguageChoiceActivity, Language_nextActivity and ChoosingActivity through their
                // static references, each one only if it is non-null, while 201 shows an
                // add-failure toast.
                Integer resultCode = (Integer) o;

                if(resultCode == 100){
                    Login_Dialog.this.dismiss();
                    loadDialog.dismiss();
                    if(LanguageChoiceActivity.testActivity!=null){
                        LanguageChoiceActivity.testActivity.finish();
                    }
                    if (Language_nextActivity.language_nextActivity!=null){
                        Language_nextActivity.language_nextActivity.finish();
                    }
                    if (ChoosingActivity.choosingActivity!=null){
                        ChoosingActivity.choosingActivity.finish();
                    }

                }else if(resultCode == 201){//失败
                    loadDialog.dismiss();
                    showToastMessage("添加失敗");
                }
            }
        });

        add_interestin.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                loadDialog.dismiss();
                // A fault only closes the loader and logs the message, or logs "null" when no
                // exception is given.
                Log.i("onFault", String.valueOf(e != null ? e.getMessage() : null));
            }
        });
    }

    private void updateWindowPragma() {
        // Stretches the window to full width, wraps its height and pins it to the bottom; the
        // transparent background lets the layout's own shape show, and the custom style animates
        // it.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(layoutParams);

        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().setWindowAnimations(R.style.RecordDialogWindowAnim);

    }

    private void logining(final String sns, final String snsId, final String name,
                          final String avatar) {
        // Shows the signing-in string, and cancelable false keeps the loader on screen while the
        // login is running.
        this.showProgressDialog(activity.getString(R.string.signing_in_text), false);

        UserBSLogin userBSLogin = new UserBSLogin(activity, sns, snsId, name ,avatar);
        userBSLogin.getOnCancelHandler();
        userBSLogin.setOnCancelHandler(new Service.OnCancelHandler() {

            @Override
            public void onCancel(Service service, Object result) {
                loadDialog.dismiss();
                showToastMessage("登陆失败");
            }
        });
        userBSLogin.setOnSuccessHandler(new Service.OnSuccessHandler() {

            @Override
            public void onSuccess(Service service, Object result) {

                // Parses result through toString, so either an Integer or a numeric String works;
                // 100 is handled as success and -500 shows the network-error message.
                int resultCode = Integer.valueOf(result.toString());
                if (resultCode == 100) {
                     // Saves the SNS type under snstype, for example "5" after a WeChat login,
                     // before the settings are updated.
                     SharedPreferencesUtil.putString(activity,"snstype",sns);
                    // Runs synchronously on the calling thread, so the broadcast is sent only
                    // after the setting has been saved or has failed.
                    updateSystemSetting();

                    Intent intent = new Intent();
                    intent.setAction("com.mivetia.oohlaweb");
                    intent.putExtra("message", "snsAuthLogin");
                    // This ordered broadcast on action "com.mivetia.oohlaweb" tells receivers that an
                    // SNS login finished. A null permission means any receiver may get it.
                    activity.sendOrderedBroadcast(intent, null);


                    Login_Dialog.this.dismiss();
                    ToastUtils.show("登录成功");
                    loadDialog.dismiss();
                } else if (resultCode == -500) {
                    ToastUtils.show(R.string.occur_network_error);
                    loadDialog.dismiss();
                    activity.setResult(Activity.RESULT_CANCELED);
                }
            }
        });
        userBSLogin.setOnFaultHandler(new Service.OnFaultHandler() {

            @Override
            public void onFault(Service service, Exception result) {
                if (result != null) {
                    ToastUtils.show("登录失败");
                    loadDialog.dismiss();
                } else if (result != null) {
                    ToastUtils.show(result.getMessage());
                }
                // Every fault marks the host activity's result as cancelled.
                activity.setResult(Activity.RESULT_CANCELED);
            }
        });
        // Started only after the cancel, success and fault handlers have all been registered.
        userBSLogin.asyncExecute();
    }

    private void updateSystemSetting() {
        // Loads the current Setting synchronously, turns on remember-password and saves it back; a
        // failed load is logged and the save step still runs.
        SettingBSGetCurrent settingBSGetCurrent = new SettingBSGetCurrent(activity);
        Setting setting = null;
        try {
            setting = (Setting) settingBSGetCurrent.syncExecute();
            setting.setRememberPassword(true);
        } catch (Exception e) {
            LogUtil.error("Load system setting fault", e);
        }

        SettingBSSave settingBSSave = new SettingBSSave(activity);
        settingBSSave.setSetting(setting);
        try {
            settingBSSave.syncExecute();
            LogUtil.debug("Update system setting remember password");
        } catch (Exception e) {
            LogUtil.debug("Update system setting fault");
        }
    }
    /**
     * Builds the ZLoadingDialog once, with a blue circle and a 16dp black hint, and reuses it
     * afterwards; each call replaces the hint when hintText is non-null and resets cancelability,
     * so the empty hint from add_interestin clears earlier text.
     */
    public void showProgressDialog(String hintText, boolean cancelable) {

        if (loadDialog == null) {
            loadDialog = new ZLoadingDialog(activity);
            loadDialog.setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
                    .setLoadingColor(activity.getColor(R.color.pac_blue))//颜色
                    .setHintText(hintText)
                    .setHintTextSize(16) // 设置字体大小 dp
                    .setHintTextColor(Color.BLACK)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .show();
            loadDialog.setCanceledOnTouchOutside(false);
        }
        if (hintText != null) {
            loadDialog.setHintText(hintText);
        }
        loadDialog.setCancelable(cancelable);
        loadDialog.create();
        loadDialog.show();
    }

    public void showToastMessage(String message) {

        // The toast is created once, centred on screen, and each call only replaces its message.
        if (toast == null) {
            toast = MyToast.makeText(activity, null, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        // Toasts are only shown in the public version
        if (!Config.isPublicVersion()) {
            new StringBuilder(message);
            return;
        }

        toast.setMessage(message);
        toast.show();
    }

    interface MyInterface{
        void method(String messge);
    }

}
