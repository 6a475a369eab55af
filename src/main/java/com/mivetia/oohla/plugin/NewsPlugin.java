/*
 * Bridges calls from the web page into native news screens. execute dispatches each ACTION to a
 * helper that reads the first JSON object in args, copies its fields into an Intent through
 * IntentObjectPool and starts an activity. Helpers use the context field, which execute sets
 * before dispatching, so they work only when reached through execute. Exactly one PluginResult is
 * sent per call: the helper's result, OK by default, or ERROR carrying the exception text when any
 * step throws.
 */
package com.mivetia.oohla.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.app.NetEaseNewsPicture;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.Information.NetEaseCommentListActivity;
import com.mivetia.oohla.view.Information.NetEaseNewsAlbumActivity;
import com.mivetia.oohla.view.Information.NetEaseNewsDetailActivity;
import com.mivetia.oohla.view.Information.NetEaseWriteCommentActivity;
import com.mivetia.oohla.view.ZXingCode.ScanActivity;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.publish.WeiboEditorActivity;
import com.mivetia.oohla.view.web_view.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.ACTION;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻插件
 *
 */
public class NewsPlugin extends CordovaPlugin {

    /**
     * Bound to the thread that constructs the plugin; getTokenAndDevice posts to it.
     */
    private Handler handler = new Handler();
    /**
     * Reset to the current Cordova activity on every execute call. Helpers start activities from
     * it, and showMessageUI casts it to BaseActivity.
     */
    private Context context;

    public static final int PLUGIN_CODE = 407;

    /**
     * Holds the callback of the most recent execute call; each new call overwrites it.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String service, ACTION action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        context = cordova.getActivity();
        this.callbackContext = callbackContext;

        Log.e("h5数据_news", "" + action.toString() + args);
        try {
            // Default answer for the cases that never assign result (toast, activity editor,
            // comment editor, album forwarding).
            PluginResult result = new PluginResult(PluginResult.Status.OK);

            // 切换
            switch (action) {
                case showMessageUI:
                    // optJSONObject gives null when the first element is missing or not an object.
                    // The optString call that follows would then throw NullPointerException, which
                    // the catch below turns into an ERROR result. The same holds for every case
                    // that reads args.optJSONObject(0).
                    JSONObject json = args.optJSONObject(0);
                    String code = json.optString("content");
                    ((BaseActivity) context).showToastMessage(code);
                    break;

                case partakeActivityUI:
                    openNewsMovementlUI(args);
                    break;

                case openNewsSendCommentUI:
                    openNewsCommentEditDialog(args);
                    break;

                case openNewsCommentListUI:
                    result = openNewsCommentListUI(args);
                    break;

                case openNewsAlbumUI:
                    json = args.optJSONObject(0);
                    // Only payloads without albumId are forwarded to cordova.onMessage under the
                    // action's name. With albumId nothing happens and OK is still sent.
                    if (!json.has("albumId")) {
                        cordova.onMessage(action.name(), json);
                    }
                    break;
                case openNewImagesViewUI:
                    json = args.optJSONObject(0);
                    // With an id the picture viewer opens directly. Otherwise the whole args
                    // array, not just its first object, is forwarded through onMessage.
                    if (json.has("id")) {
                        result = openNewsImageUI(args);
                    } else {
                        cordova.onMessage(action.name(), args);
                    }
                    break;
                case getTokenAndDevice:
                    result = getTokenAndDevice(service, args);
                    break;
                case openNewsAdvertiseUI:
                    result = openNewsAdvertiseUI(args);
                    break;
                case openNewsDetailUI:
                    result = openNewsDetailUI(args);
                    break;
                case callNewsPhone:
                    result = callNewsPhone(args);
                    break;
                default:
                    // Unknown actions get INVALID_ACTION through the callback, yet execute still
                    // returns true.
                    result = new PluginResult(PluginResult.Status.INVALID_ACTION);
                    break;
            }

            callbackContext.sendPluginResult(result);
        } catch (Exception e) {
            // Catches JSONException from the helpers and runtime failures such as
            // NullPointerException or ClassCastException, and sends e.toString() as the error
            // message.
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, e.toString());

            callbackContext.sendPluginResult(result);

        }

        // Always true, so Cordova treats every action as handled and failures reach the page only
        // through the callback.
        return true;
    }

    @SuppressWarnings("deprecation")
    private PluginResult getTokenAndDevice(String err, JSONArray args) throws JSONException {
        JSONObject jo = new JSONObject();
        String token;
        User currentUser = NMApplicationContext.getInstance().getCurrentUser();
        if (currentUser != null) {
            token = currentUser.getToken();
            jo.put("token", token);
            jo.put("deviceId", NMApplicationContext.getInstance().getIdentify());
            jo.put("uid", currentUser.getServerId());
            jo.put("nickname", currentUser.getSecondName());
            jo.put("icon", currentUser.getImagesmallUrl());
            jo.put("countrycode", currentUser.getCountryCode());
            jo.put("username", currentUser.getUserName());
        } else {
            // No user is logged in. If the first argument has type "0", the empty object is
            // returned at once. optString yields "" when type is absent, so the equals call cannot
            // hit null. Example: args [{"type":"0"}] gives OK with {}.
            int jsonListLenth = args.length();
            String type = null;

            if (jsonListLenth > 0) {
                JSONObject obj = args.getJSONObject(0);
                type = obj.optString("type");
                if (type.equals("0")) {
                    return new PluginResult(PluginResult.Status.OK, jo);
                }
            }
            // Posts to handler only when the host is NetEaseNewsDetailActivity or the service
            // string contains "/portal" or "/preview". Either way the empty object is returned
            // below.
            if (cordova.getActivity() instanceof NetEaseNewsDetailActivity || err.contains("/portal")
                    || err.contains("/preview")) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        }
        // Both paths answer OK, so the page tells them apart by whether token is present.
        return new PluginResult(PluginResult.Status.OK, jo);
    }

    private PluginResult callNewsPhone(JSONArray jsonData) throws JSONException {
        JSONObject json = jsonData.optJSONObject(0);
        // A missing phone becomes "", which trim leaves as "".
        String phone = json.optString("phone");

        PluginResult result;
        // Failures are logged and mapped to ERROR here, so they never reach execute's catch.
        try {
            doCallPhone(context, "2", "", phone.trim());
            result = new PluginResult(PluginResult.Status.OK);
        } catch (Exception e) {
            LogUtil.error("Can't call", e);
            result = new PluginResult(PluginResult.Status.ERROR);
        }

        return result;

    }

    // 二维码扫码
    private PluginResult openQRScan() {
        // The Intent is built from the Cordova activity but started through the context field, so
        // execute must have run first.
        Intent intent = new Intent(cordova.getActivity(), ScanActivity.class);
        context.startActivity(intent);
        return new PluginResult(PluginResult.Status.OK);
    }

    private void openNewsMovementlUI(JSONArray args) throws JSONException {
        JSONObject json = args.optJSONObject(0);

        // The editor receives the modelid value under the extra key "id", plus ismovement set to
        // true.
        json.optString("id");
        String modelId = json.optString("modelid");

        Intent intent = new Intent(context, WeiboEditorActivity.class);
        IntentObjectPool.putStringExtra(intent, "id", modelId);
        IntentObjectPool.putBooleanExtra(intent, "ismovement", true);

        context.startActivity(intent);
    }

    void openNewsCommentEditDialog(JSONArray args) {
        JSONObject json = args.optJSONObject(0);
        // A missing newsId is passed on as "" under params_news_id.
        String newsId = json.optString("newsId");

        Intent intent = new Intent(context, NetEaseWriteCommentActivity.class);
        IntentObjectPool.putStringExtra(intent, "params_news_id", newsId);

        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    private PluginResult openNewsCommentListUI(JSONArray jsonData) throws JSONException {
        JSONObject json = jsonData.optJSONObject(0);
        String newsId = json.optString("newsId");
        String state = json.optString("state");

        Intent intent = new Intent(context, NetEaseCommentListActivity.class);
        // These keys use the "param_" prefix, unlike "params_news_id" for the comment editor, so
        // the receiving activity must read these exact names.
        IntentObjectPool.putStringExtra(intent, "param_news_id", newsId);
        IntentObjectPool.putStringExtra(intent, "param_state", state);
        context.startActivity(intent);

        return new PluginResult(PluginResult.Status.OK);
    }

    @SuppressWarnings("deprecation")
    private PluginResult openNewsImageUI(JSONArray inputs) throws JSONException {
        JSONObject json = inputs.optJSONObject(0);
        // current_no defaults to 0 when absent.
        int currentNo = json.optInt("current_no");
        // Each element of image_vo maps no to id, title to desc and src to url on a
        // NetEaseNewsPicture.
        JSONArray imageArray = json.optJSONArray("image_vo");
        LogUtil.info("imageArray 数据" + inputs.toString());
        // A missing image_vo makes imageArray null, and length() then throws, giving ERROR through
        // execute. An empty array opens nothing but still answers OK.
        int length = imageArray.length();
        if (length > 0) {
            List<NetEaseNewsPicture> pics = new ArrayList<NetEaseNewsPicture>();
            for (int i = 0; i < length; i++) {
                NetEaseNewsPicture pic = new NetEaseNewsPicture();
                JSONObject params = imageArray.optJSONObject(i);
                pic.setId(params.optString("no"));
                pic.setDesc(params.optString("title"));
                pic.setUrl(params.optString("src"));
                pics.add(pic);
            }
            Intent intent = new Intent(context, NetEaseNewsAlbumActivity.class);
            String id = json.optString("id");
            IntentObjectPool.putStringExtra(intent, "id", id);
            // Maps the page's type onto the album's type extra: 1 gives 4, 2 gives 7, and anything
            // else gives 7 whether or not id is empty. optInt turns an absent type into 0.
            // Example: type 1 opens the album with type 4.
            int type = json.optInt("type");
            if (type == 1) {
                IntentObjectPool.putIntExtra(intent, "type", 4);
            } else if (type == 2) {
                IntentObjectPool.putIntExtra(intent, "type", 7);
            } else {
                if (StringUtil.isNullOrEmpty(id)) {
                    IntentObjectPool.putIntExtra(intent, "type", 7);
                } else {
                    IntentObjectPool.putIntExtra(intent, "type", 7);
                }
            }

            IntentObjectPool.putIntExtra(intent, "news_album_current_no", currentNo);
            // The picture list is handed over through IntentObjectPool, together with the start
            // index put just above.
            IntentObjectPool.putObjectExtra(intent, "news_album_images", pics);
            context.startActivity(intent);
        }
        return new PluginResult(PluginResult.Status.OK);
    }

    @SuppressWarnings("deprecation")
    private PluginResult openNewsAdvertiseUI(JSONArray inputs) {
        PluginResult result = new PluginResult(PluginResult.Status.OK);
        try {
            // get(0) throws JSONException on empty args, which the catch below turns into ERROR. A
            // non-object first element throws ClassCastException instead, which escapes to
            // execute's catch.
            JSONObject json = (JSONObject) inputs.get(0);

            String type = json.optString("type");
            String url = json.optString("url");
            String newsId = json.optString("newsid");
            if (type.equalsIgnoreCase("1")) {
                Intent intent = new Intent();
                intent.setClass(context, WebBrowserActivity.class);
                IntentObjectPool.putStringExtra(intent, "url", url);
                context.startActivity(intent);
                result = new PluginResult(PluginResult.Status.OK);
            } else {
                Intent intent = new Intent(context, NetEaseNewsDetailActivity.class);
                IntentObjectPool.putBooleanExtra(intent, "params_is_news_object", false);
                IntentObjectPool.putStringExtra(intent, "id", newsId);
                IntentObjectPool.putStringExtra(intent, "url", url);
                IntentObjectPool.putBooleanExtra(intent, "isTuiguang", true);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            result = new PluginResult(PluginResult.Status.ERROR);
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    private PluginResult openNewsDetailUI(JSONArray jsonData) throws JSONException {
        JSONObject json = jsonData.optJSONObject(0);
        String newsId = json.optString("id");
        String title = json.optString("title");
        String url = json.optString("url");

        Intent intent = new Intent(context, NetEaseNewsDetailActivity.class);
        IntentObjectPool.putBooleanExtra(intent, "params_is_news_object", false);
        IntentObjectPool.putStringExtra(intent, "id", newsId);
        IntentObjectPool.putStringExtra(intent, "title", title);
        IntentObjectPool.putStringExtra(intent, "url", url);
        context.startActivity(intent);

        return new PluginResult(PluginResult.Status.OK);
    }

    public static void doCallPhone(Context ctx, String projectId, String projectName, String phone) {
    }

}
