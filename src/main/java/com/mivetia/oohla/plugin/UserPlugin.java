/*
 * Handles user-account actions from the web page: saving the logged-in user sent by JavaScript,
 * returning the stored user, opening login and requesting picture selection. execute records the
 * Cordova activity and callback in fields, and each branch sends its own result. getCacheSize,
 * startSelectPicture and openLoginUI without a user send nothing. saveCurrentUser keeps the whole
 * incoming JSON on the User, and getCurrentUser parses its userdata string back. A save with empty
 * userdata clears the session in app state, the database, the IM client and by broadcast, and
 * every save revokes the social-login authorizations.
 */
package com.mivetia.oohla.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.mode.user.api.db.UserDBDeleteAll;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.core.util.SharedPreferencesUtils;
import com.mivetia.oohla.utils.MessageBean;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.login.LoginActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.ACTION;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import view.neteaseim.UserBSLogoutWithNim;
import view.neteaseim.im.login.LogoutHelper;

/**
 * 用户插件
 *
 */
public class UserPlugin extends CordovaPlugin {

    /**
     * Reset to the Cordova activity on each execute call; the helpers use it for preferences,
     * casts and the share API.
     */
    private Context context;
    private Handler handler = new Handler();
    /**
     * Sent with the camera Intent so the returned result can be matched to the capture.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_PHOTO = 2;
    private static final int CROP_REQUEST_CODE = 3;
    // 调用系统相机应用生成的图片地址及名称
    private File cameraSavePath;
    private Uri uri;
    private File tempFile;
    // 保存相机拍摄图片文件的名称
    private String photoName = System.currentTimeMillis() + ".jpg";


    public static final int PLUGIN_CODE = 407;

    /**
     * Kept so openLoginUI can answer an already logged-in page through the same callback.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String service, ACTION action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {

        context = cordova.getActivity();
        this.callbackContext = callbackContext;
        PluginResult result = new PluginResult(PluginResult.Status.OK);

        Log.e("h5数据_user", action.toString());

        try {
            // 切换

            switch (action) {

                case saveCurrentUser:
                    PluginResult results = saveCurrentUser(args.getJSONObject(0));
                    // Records the last user action under the key "saveCurrentUser", with the
                    // action's name as value. It is written after the save has run.
                    SharedPreferencesUtil.putString(context,"saveCurrentUser","saveCurrentUser");
                    callbackContext.sendPluginResult(results);
                    break;
                case getCurrentUser:
                    PluginResult results1 = getCurrentUser();
                    SharedPreferencesUtil.putString(context,"saveCurrentUser","getCurrentUser");
                    callbackContext.sendPluginResult(results1);
                    break;
                // Neither this case nor startSelectPicture sends a result, so the page's callback
                // is not invoked by this call.
                case getCacheSize:
                    Log.i("getCacheSize", "getCacheSize");
                    break;
                case startSelectPicture:
                    JSONObject json = args.optJSONObject(0);
                    startSelectPicture(json);
                    Log.i("startSelectPicture", "HHHHHHHHH");
                    break;
                case openLoginUI:
                    openLoginUI();
                    break;
                default:
                    // Unknown actions get INVALID_ACTION while execute still returns true.
                    results1 = new PluginResult(PluginResult.Status.INVALID_ACTION);
                    callbackContext.sendPluginResult(results1);
                    break;
            }

        } catch (Exception e) {
            // Example: saveCurrentUser with empty args makes getJSONObject(0) throw JSONException,
            // which arrives here and is sent as ERROR with its text.
            result = new PluginResult(PluginResult.Status.ERROR, e.toString());
            callbackContext.sendPluginResult(result);

        }


        return true;
    }

    /**
     * Posts the requested type as a MessageBean on the default EventBus for a subscriber to act
     * on. A null json throws NullPointerException, which execute turns into ERROR.
     */
    public void startSelectPicture(JSONObject json) {
        MessageBean bean = new MessageBean();
        bean.text = json.optString("type");
        EventBus.getDefault().post(bean);
        Log.i("startPicture", "message");
    }

    /**
     * Targets a file named with the current time in yyyyMMddHHmmss form plus ".jpg" under
     * Config.PATH_TEMP. The path is broadcast with action "fileName" before the camera starts, so
     * a receiver learns where the photo will land. The broadcast path is a plain string
     * concatenation of the folder and the name.
     */
    private void cameraMethod() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        File savedir = new File(Config.PATH_TEMP);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = formatter.format(new Date());
        String fileName = date + ".jpg";

        // The folder must exist before the camera is handed a Uri inside it.
        if (!savedir.exists()) {
            savedir.mkdirs();
        }
        File fileTempPhoto = new File(Config.PATH_TEMP, fileName);
        String path = Config.PATH_TEMP + fileName;
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileTempPhoto));

        Intent intent = new Intent();
        intent.setAction("fileName");
        intent.putExtra("photopath", path);
        cordova.getActivity().sendBroadcast(intent);

        cordova.getActivity().startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);

    }

    private void openLoginUI() {
        // A user with a non-empty server id is answered at once with getCurrentUser. Otherwise
        // LoginActivity opens and no result is sent now.
        if (NMApplicationContext.getInstance().getCurrentUser() != null
                && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
            PluginResult results = getCurrentUser();
            callbackContext.sendPluginResult(results);

        } else {
            Intent intent = new Intent(cordova.getActivity(), LoginActivity.class);
            cordova.getActivity().startActivity(intent);
        }
    }

    @SuppressWarnings("deprecation")
    private PluginResult saveCurrentUser(JSONObject json) {

        try {
            User curUser = new User();
            // The whole incoming JSON is kept so getCurrentUser can later parse its userdata field
            // back out.
            String userToString = json.toString();
            //当前user 保存 用户数据json
            curUser.setUserToString(userToString);

            String usrdatas = json.optString("userdata");
            // userdata is itself a JSON string nested inside the payload. Non-empty text means a
            // login, whose username, pwd and countrycode are also written to SharedPreferences.
            // Empty or missing text means a logout.
            if (!TextUtils.isEmpty(usrdatas)) {
                JSONObject allJson = new JSONObject(usrdatas);
                String username = allJson.optString("username");
                String pwd = allJson.optString("pwd");
                String countrycode = allJson.optString("countrycode");
                //保存到SP
                SharedPreferencesUtil.putString(context, "username", username);
                SharedPreferencesUtil.putString(context, "pwd", pwd);
                SharedPreferencesUtil.putString(context, "countrycode", countrycode);
                //当前User
                curUser.getDataFromJsonObject(allJson);
                curUser.afterBindingPhone(context, curUser);


            } else {
                // Logout steps: clear the in-memory user, delete stored users, log out of the IM
                // auth service and helper, send an ordered broadcast, then post the LOGIN event.
                NMApplicationContext.getInstance().setCurrentUser(null);
                new UserDBDeleteAll().syncExecute();

                NIMClient.getService(AuthService.class).logout();
                LogoutHelper.logout();

                Intent intent = new Intent();
                intent.setAction("com.mivetia.oohlaweb");
                intent.putExtra("message", "snsAuthLogin");
                cordova.getActivity().sendOrderedBroadcast(intent, null);

                // 发送退出登录事件
                EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message("OutLogin"), MessageWrap.MessageWrapEnum.LOGIN));
            }

        } catch (Exception e) {
            // Errors such as malformed userdata are only printed, so the authorizations below are
            // still revoked and OK is still returned.
            e.printStackTrace();
        }


        // Runs on both login and logout, removing the stored authorization for six share
        // platforms.
        UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.TWITTER, null);
        UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.FACEBOOK, null);
        UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.SINA, null);
        UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.QQ, null);
        UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.LINE, null);


        return new PluginResult(PluginResult.Status.OK);
    }

    /**
     * Rebuilds userdata from the stored JSON, adds nickname, photo and snstype, and returns it
     * again as a string. Example: a stored {"userdata":"{\"username\":\"a\"}"} comes back as
     * {"userdata":"{\"username\":\"a\",\"nickname\":...,\"photo\":...,\"snstype\":...}"}.
     */
    private PluginResult getCurrentUser() {
        User curUser = NMApplicationContext.getInstance().getCurrentUser();
        String smsType = SharedPreferencesUtil.getString(context, "snstype", "");

        if (curUser == null) {
            // With no user the result is OK carrying an empty string, not an object.
            return new PluginResult(PluginResult.Status.OK, "");
        }

        String userToString = curUser.getUserToString();
        JSONObject tempObject = null;
        try {
            String usrdataJson = new JSONObject(userToString).optString("userdata");
            JSONObject allObject = new JSONObject(usrdataJson);
            allObject.put("nickname", curUser.getSecondName());
            allObject.put("photo", curUser.getImagesmallUrl());
            allObject.put("snstype", smsType);
            tempObject = new JSONObject();
            tempObject.put("userdata", allObject.toString());
        } catch (JSONException e) {
            // When the stored text does not parse, the error is printed and tempObject stays null.
            e.printStackTrace();
        }
        return new PluginResult(PluginResult.Status.OK, tempObject);
    }

    /**
     * Returns the full stored user JSON, or an empty string when no user is logged in.
     */
    private PluginResult getListenHistoryData() {
        User curUser = NMApplicationContext.getInstance().getCurrentUser();
        if (curUser == null) {
            return new PluginResult(PluginResult.Status.OK, "");
        }
        String userToString = curUser.getUserToString();
        JSONObject json = null;
        try {
            json = new JSONObject(userToString);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return new PluginResult(PluginResult.Status.OK, json);
    }

    @SuppressWarnings("deprecation")
    private PluginResult doLogout(User user) {

        UserBSLogoutWithNim task = new UserBSLogoutWithNim(context);
        task.setUser(user);
        task.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object object) {
                LogUtil.debug("User " + user.getUserName() + " logout success");
                ((BaseActivity) context).hideProgressDialog();
                try {
                    cordova.getActivity().finish();
                    SharedPreferencesUtils.put(context, "isSort", false);
                } catch (Exception e) {
                    LogUtil.error("Display users fault", e);
                }
            }
        });

        task.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                LogUtil.error("User " + user.getUserName() + " logout fault", e);
                ((BaseActivity) context).hideProgressDialog();
                ((BaseActivity) context).showExceptionMessage(e);
            }
        });
        task.asyncExecute();

        return new PluginResult(PluginResult.Status.OK);
    }


}
