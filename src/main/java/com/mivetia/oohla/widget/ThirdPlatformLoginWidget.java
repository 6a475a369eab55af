/*
 * Renders a row of third-party sign-in buttons and runs the login for the tapped platform. A click
 * passes a platform code string and the matching SHARE_MEDIA platform to doLogin, which asks
 * UMShareAPI for the user's profile; on completion uid, name and iconurl go to login on the UI
 * thread. login shows a progress dialog, runs UserBSLogin asynchronously and maps its status to
 * IThirdLoginResult callbacks. The context must be an Activity, since both constructors cast it
 * and the platform calls need it.
 */
package com.mivetia.oohla.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SocializeUtils;
import com.mivetia.oohla.core.mode.user.api.biz.UserBSLogin;
import com.mivetia.oohla.utils.MyToast;

import java.util.Map;

public class ThirdPlatformLoginWidget extends LinearLayout {

    Context context;

    private TextView facebookImg;
    private TextView twitterImg;
    private TextView qqImg;
    private TextView sinaImg;
    private TextView wechat;
    private TextView text_google;

    private Activity mActivity;

    ProgressDialog progressDialog;
    
    private ProgressDialog dialog;

    MyToast toast;

    /**
     * Callbacks for the server login result; onOldThirdAccount carries the token from UserBSLogin,
     * and onFailed gets either an exception or a server message.
     */
    public interface IThirdLoginResult {

        void onSuccess(int status, String snsType, String openId, String nickNameValue);

        void onOldThirdAccount(String token, String snsType, String openId, String nickNameValue);

        void onFailed(Exception e, String msg);

    }

    /**
     * Optional; while null, server results are dropped after the progress dialog hides.
     */
    IThirdLoginResult loginListener;

    public void setLoginListener(IThirdLoginResult listener) {
        this.loginListener = listener;
    }

    public ThirdPlatformLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mActivity = (Activity) context;
        init();
        dialog = new ProgressDialog(context);
    }

    public ThirdPlatformLoginWidget(Context context) {
        super(context);
        this.context = context;
        mActivity = (Activity) context;
        init();
    }


    /**
     * snsType is the code string forwarded to the server login; snsPlatform chooses which platform
     * getPlatformInfo queries.
     */
    private void doLogin(final String snsType, SnsPlatform snsPlatform) {
        final UMShareAPI mShareAPI = UMShareAPI.get(context);
        mShareAPI.getPlatformInfo(mActivity, snsPlatform.mPlatform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // At the start of each request, sets a config on the shared UMShareAPI asking for
                // authorization when fetching user info.
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(mActivity).setShareConfig(config);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                hideProgressDialog();
                // Profile keys read from the SDK result; a missing key gives null, which is passed
                // on to login as is.
                final String openId = map.get("uid");
                final String nickName = map.get("name");
                final String avatar = map.get("iconurl");
                // Switches to the UI thread because login shows a dialog and starts the service.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        login(snsType, openId, nickName, avatar);
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancels close the dialog field rather than progressDialog, then toast
                // the SDK's message or a fixed text.
                SocializeUtils.safeCloseDialog(dialog);
                Toast.makeText(mActivity, "失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                SocializeUtils.safeCloseDialog(dialog);
                Toast.makeText(mActivity, "取消了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the signing-in dialog, then sends the platform identity to UserBSLogin; both handlers
     * hide the dialog before reporting.
     */
    private void login(final String snsType, final String openId, final String nickNameValue, String avatarUrl) {
        showProgressDialog(getString(R.string.signing_in_text), true);
        final UserBSLogin userBsLogin = new UserBSLogin(context, snsType, openId, nickNameValue,
                avatarUrl);
        userBsLogin.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                hideProgressDialog();
                Log.i("LoginMessage", data.toString());
                // The result data carries a numeric status as text; a non-numeric value makes
                // Integer.valueOf throw NumberFormatException.
                int status = Integer.valueOf(data.toString());
                if (loginListener == null) {
                    return;
                }
                // Status 600 goes to onOldThirdAccount, 904 goes to onFailed with the service's
                // error message, and any other value goes to onSuccess unchanged.
                if (status == 600) {// 绑定其他账号
                    loginListener.onOldThirdAccount(userBsLogin.getToken(), snsType, openId, nickNameValue);
                    return;
                }
                if (status == 904) {
                    loginListener.onFailed(null, ((UserBSLogin)service).getErrorMsg());
                    return;
                }

                loginListener.onSuccess(status, snsType, openId, nickNameValue);
            }
        });

        userBsLogin.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                Log.i("LoginMessage", e.toString());
                hideProgressDialog();
                if (loginListener != null) {
                    loginListener.onFailed(e, null);
                }
            }
        });
        userBsLogin.asyncExecute();
    }

    /**
     * Shared click handler for all six buttons; each id maps to a method that calls doLogin with
     * its own code: "1" Facebook, "2" Twitter, "3" QQ, "4" Sina, "5" WeChat, "7" Google.
     */
    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.QQ_firend:
                    doQQLogin();
                    break;
                case R.id.facebook:
                    doFacebookLogin();
                    break;
                case R.id.sina_weibo:
                    sinaOauth();
                    break;
                case R.id.twitter:
                    doTwitterLogin();
                    break;
                case R.id.wechat:
                    wechatOauth();
                    break;
                case R.id.text_google:
                    googlelogin();
                    break;
                default :
                    break;
            }

        }
    };

    void doTwitterLogin() {
        doLogin("2", SHARE_MEDIA.TWITTER.toSnsPlatform());
    }

    void doFacebookLogin() {
        doLogin("1", SHARE_MEDIA.FACEBOOK.toSnsPlatform());
    }

    void doQQLogin() {
        doLogin("3", SHARE_MEDIA.QQ.toSnsPlatform());
    }

    private void sinaOauth() {
        doLogin("4", SHARE_MEDIA.SINA.toSnsPlatform());
    }

    private void wechatOauth() {
        doLogin("5", SHARE_MEDIA.WEIXIN.toSnsPlatform());
    }

    private void googlelogin() {
        doLogin("7", SHARE_MEDIA.GOOGLEPLUS.toSnsPlatform());
    }

    /**
     * progressDialog is created in init, so these helpers work from construction onward.
     */
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    void runOnUiThread(Runnable run) {
        mActivity.runOnUiThread(run);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void showToastMessage(String message) {
        toast.setMessage(message);
        toast.show();
    }


    private String getString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Called from both constructors: creates the progress dialog and the toast, inflates the
     * button layout into this view and binds listener to each button.
     */
    void init() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        toast = MyToast.makeText(context, "");
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.widget_third_platform_login, this);
        facebookImg = (TextView) this.findViewById(R.id.facebook);
        twitterImg = (TextView) this.findViewById(R.id.twitter);
        qqImg = (TextView) this.findViewById(R.id.QQ_firend);
        sinaImg = (TextView) this.findViewById(R.id.sina_weibo);
        wechat = (TextView) this.findViewById(R.id.wechat);
        text_google = (TextView) this.findViewById(R.id.text_google);

        facebookImg.setOnClickListener(listener);
        twitterImg.setOnClickListener(listener);
        qqImg.setOnClickListener(listener);
        sinaImg.setOnClickListener(listener);
        wechat.setOnClickListener(listener);
        text_google.setOnClickListener(listener);

    }

}
