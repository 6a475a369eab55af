/*
 * Shows a comment list page from the app's bundled web assets in a Cordova system web view and
 * keeps that page in step with the shared audio player. onCreate builds the page address from the
 * "id" extra. Whenever the player service exists, the activity registers as its event listener, so
 * track changes, start, pause and progress reach the page as javascript isListClick calls. The
 * play state is also saved under the "musictype" preference so a later page load or resume can
 * replay it. File inputs in the page open a gallery-or-camera dialog whose result returns through
 * onActivityResult to whichever upload callback is pending.
 */
package com.mivetia.oohla.view.web_view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.umeng.socialize.UMShareAPI;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.CordovaUtil;
import com.mivetia.oohla.utils.InputTool;
import com.mivetia.oohla.view.activity.MainActivity;
import com.mivetia.oohla.view.activity.PhoneGapBaseActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.newPlayerEventListener;
import com.mivetia.oohla.view.audio.service.PlayService;
import com.mivetia.oohla.view.firststart.FirstStartActivity;
import com.mivetia.oohla.view.firststart.StartupActivity;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.video.VideoActivity;
import com.mivetia.oohla.widget.FloatWindowView;
import com.mivetia.oohla.widget.cameralibrary.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentWebActivity extends PhoneGapBaseActivity implements SystemWebChromeClient.OpenFileChooserCallBack, newPlayerEventListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Request code used when launching the camera, so the camera's result arrives under this
     * constant.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    /**
     * Request code used when launching the gallery picker, so the picked image arrives under this
     * constant.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * Pending callback from the single-Uri chooser path; answered with null and cleared when the
     * choice is cancelled.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending callback from the Uri-array chooser path; when both callbacks are set,
     * onActivityResult answers only this one.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Photo target path, set in showOptions before the camera starts and read back when the camera
     * result arrives.
     */
    private String photoPath;

    /**
     * Id of the track the player last reported; null until onChange receives a track.
     */
    private String musicid;
    /**
     * Last play state sent to the page: "1" after start or progress, "2" after pause, or the
     * stored preference after onResume.
     */
    private String musictype;
    private LinearLayout linear_user;
    private String uid;
    private String openRecordUI;
    private String url = "";//评论页面地址
    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
     * activity's.
     */
    private MsgReceiver receiver;
    private String id = "";
    private String isEnabled = "";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar by swapping FLAG_FORCE_NOT_FULLSCREEN for
        // FLAG_FULLSCREEN; portrait does the reverse. Other orientation values leave the flags as
        // they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横向
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                break;
            case Configuration.ORIENTATION_PORTRAIT://竖向
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.star, R.anim.stop);
        // Storage and camera access is requested before any file chooser can open, since the
        // camera flow writes into external storage.
        applyWritePermission();
        webView = findViewById(R.id.webView);
        initShow();
        // The receiver listens only for BROADCAST_ACTION; onDestroy must unregister it or the
        // registration outlives the activity.
        receiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        registerReceiver(receiver, filter);

        linear_user = findViewById(R.id.linear_user);
        // Extras are read before getUrlByMenu runs, because that method embeds id in the page
        // address.
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("dataid");
        openRecordUI = SharedPreferencesUtil.getString(context, "openRecordUI", "");
        isEnabled = getIntent().getStringExtra("isEnabled");
        webView.setVerticalScrollBarEnabled(true);
        // The chrome client wraps this same web view in a SystemWebViewEngine.
        webView.setWebChromeClient(new SystemWebChromeClient(new SystemWebViewEngine(webView)));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        CordovaUtil.initWebView(this, webView, cordovaInterface);

        // The "url" extra is overwritten here, so the page always comes from the bundled asset
        // built from id. On a JSON failure the address is "".
        url = getUrlByMenu();
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            // After each load the page is told the current track, then its play state. Any stored
            // preference other than "1" is sent as "2".
            public void onPageFinished(WebView view, String url){
                //页面加载完成时
                Log.i("onPageFinished", "onPageFinished");
                changeDetailslist(musicid);
                if (SharedPreferencesUtil.getString(CommentWebActivity.this, "musictype", "").equals("1")) {
                    Stateplay(musicid, "1");
                } else {
                    Stateplay(musicid, "2");
                }
                super.onPageFinished(view, url);
            }
            // Re-registers as the player listener on every load and pushes the playing track at
            // once, so the page gets musicid before it finishes loading.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //页面开始时
                Log.i("onPageFinished", "onPageStarted");
                if (AppCache.getPlayService() != null) {
                    AppCache.getPlayService().setnewPlayerEventListener(CommentWebActivity.this);
                    onChange(AppCache.getPlayService().getPlayingMusic());
                }
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * Returns the app's versionName, or "" when the package lookup fails.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Builds a two-argument JS call; for musicid "42" and state "1" it loads
     * javascript:isListClick('42','1'). String concatenation turns a null musicid into the text
     * null.
     */
    private void Stateplay(String musicid,String state){
        String url = "javascript:isListClick('" + musicid + "','" + state + "')";
        Log.i("Stateplay", url);
        webView.loadUrl(url);
    }

    /**
     * One-argument form of the same JS function, carrying only the track id.
     */
    private void changeDetailslist(String musicid) {
        String url = "javascript:isListClick('" + musicid + "')";
        Log.i("changeDetailslist", url);
        webView.loadUrl(url);
    }

    /**
     * Wraps id in a JSON object, encodes it with DescPassUtils and appends it as the data
     * parameter of the CommentList route. org.json drops a key put with null, so a missing id
     * yields "{}".
     */
    private String getUrlByMenu() {
        String resultUrl = "";
        try {
            JSONObject menuJson = new JSONObject();
            menuJson.put("id", id);
            Log.i("menuUrl", menuJson.toString());
            resultUrl = "file:///android_asset/VideoPage/index.html#CommentList?data=" + DescPassUtils.encode(menuJson.toString());
            Log.i("recommend", resultUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultUrl;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Stateplay(musicid, musictype);
        Log.i("Usernumweb","onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("PhoneGapBaseActivity", "onDestroy");
        unregisterReceiver(receiver);
        InputTool.removeListener();
        PlayService playService = AppCache.getPlayService();
        if (playService != null) {
            playService.setnewPlayerEventListener(null);
        }
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * The floating player view is attached to the decor view unless context is one of the listed
     * activity types. The field is created in every case, since other methods call into it.
     */
    protected void initShow() {
        floatWindowView = new FloatWindowView(this);
        if ((context instanceof VideoActivity) || (context instanceof FirstStartActivity) ||
                (context instanceof StartupActivity) || (context instanceof MainActivity) ||
                (context instanceof LoginActivity) || (context instanceof com.mivetia.oohla.view.firststart.WebBrowserActivity)) {

        } else {
            ((ViewGroup) getWindow().getDecorView()).addView(floatWindowView);
        }
    }

    /*选取图片、拍照的回调*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //回调分享结果
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker or camera answers the pending file input with null and returns.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                new ReOnCancelListener().onCancel(null);
            }
            return;
        }
        switch (requestCode) {
            // The camera was launched with this code, so the photo is read from photoPath rather
            // than from the returned intent.
            case REQUEST_CODE_PICK_IMAGE:
                // Only one callback is answered, and the array form takes priority.
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{Uri.fromFile(new File(photoPath))});
                } else if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(Uri.fromFile(new File(photoPath)));
                }
                break;
            // This case receives the gallery result. The returned content Uri is resolved to a
            // file path through the DATA column of its first row; without such a path the
            // content Uri itself is handed on.
            case REQUEST_CODE_IMAGE_CAPTURE:
                String path = FileUtil.getFilePathFromContentUri(intent.getData(), this);
                Uri picked = path != null ? Uri.fromFile(new File(path)) : intent.getData();
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{picked});
                } else if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(picked);
                }
                break;
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        showOptions();
        getVerName(this);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMessageForAndroid5 = uploadMsg;
        showOptions();
    }

    /**
     * 提供选择的dialog
     */
    public void showOptions() {
        String[] options = {"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择图片");

        // Item 0 opens the gallery and item 1 the camera. The request code passed with each launch
        // decides which onActivityResult case handles its result.
        builder.setItems(options, (dialog, which) -> {
            if (which == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
            } else if (which == 1) {
                Uri fileUri = null;
                File imageStorageDir = null;
                // 获取当前系统的时间作为照片的文件名
                @SuppressLint("SimpleDateFormat") String timestamp = new SimpleDateFormat(
                        "yyyyMMddHHmmss").format(new Date());
                //缓存拍照路径
                photoPath = FileUtil.getSDPath(context) + Config.STORE_PATH + Config.IMAGE + File.separator + timestamp + ".jpg";

                // From Android Q the camera writes to a Uri made by FileUtil, and photoPath is
                // reset to the path resolved from that Uri. Earlier versions write to the
                // timestamped path after creating its folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //android Q适配
                    fileUri = FileUtil.getImgeUriAboveQ(context, timestamp);
                    photoPath = FileUtil.getFilePathFromContentUri(fileUri, context);
                } else {
                    File file = new File(photoPath);
                    imageStorageDir = new File(FileUtil.getSDPath(context) + Config.STORE_PATH + Config.IMAGE);
                    if (!imageStorageDir.exists()) {
                        imageStorageDir.mkdirs();
                    }
                    fileUri = Uri.fromFile(file);
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定照片保存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 0.1);
                System.gc();
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
        builder.show();
    }

    /**
     * Answers each pending upload callback with null and clears it, so the page's file input is
     * released and can open again. It runs both for a cancelled dialog and for a cancelled picker
     * or camera.
     */
    private class ReOnCancelListener implements AlertDialog.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }

            if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    /**
     * Below API 23 nothing is requested. Otherwise every missing storage or camera permission is
     * added to one list and requested together under request code 0.
     */
    private void applyWritePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // No request is made when everything is already granted.
            if (permissionList.size() > 0) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                requestPermissions(permissions, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StringBuilder sbPerissionNames = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                }

            } else {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    sbPerissionNames.append(getText(R.string.record_no_permission_write_sdcard));
                    sbPerissionNames.append("\n");

                }

                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    sbPerissionNames.append(getText(R.string.no_permission_record));
                    sbPerissionNames.append("\n");
                }

                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    sbPerissionNames.append(getText(R.string.no_permission_record));
                    sbPerissionNames.append("\n");
                }

                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    sbPerissionNames.append(getText(R.string.no_permission_record));
                    sbPerissionNames.append("\n");
                }
            }
        }
        if (sbPerissionNames.length() > 0) {
            Toast.makeText(this, sbPerissionNames.append(getText(R.string.no_permission_solution)).toString(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onChange(AudioNews music) {
        if(music == null){
            return;
        }
        musicid = music.getId();
        changeDetailslist(musicid);
    }

    @Override
    public void onPlayerStart() {
        musictype = "1";
        SharedPreferencesUtil.putString(CommentWebActivity.this, "musictype", "1");
        Stateplay(musicid, musictype);
    }

    @Override
    public void onPlayerPause() {
        musictype = "2";
        SharedPreferencesUtil.putString(CommentWebActivity.this, "musictype", "2");
        Stateplay(musicid, musictype);
    }

    @Override
    public void onPublish(int progress) {
        musictype = "1";
        SharedPreferencesUtil.putString(CommentWebActivity.this, "musictype", "1");
        Stateplay(musicid, musictype);
        floatWindowView.onPublish(progress);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onCompletionListener() {

    }

    @Override
    public void onMusicListUpdate() {

    }

    @Override
    public void onTimer(long remain) {

    }

    @Override
    public void onGlobalLayout() {
        if (checkNavigationBarShow(this, getWindow())) {
            //显示虚拟导航栏
            Log.i("isNavigationBarShow", "显示");
            floatWindowView.showlinrear();

        } else {
            //不显示虚拟导航栏
            floatWindowView.chowlinrear();
            Log.i("isNavigationBarShow", "隐藏");
        }
    }

    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BROADCAST_ACTION)) {
                String msg = intent.getStringExtra("DATA");
                Log.i("BROADCAST_ACTION", msg);
                if (msg.equals("CommentDialog")) {
                    webView.reload();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPreferencesUtil.getString(CommentWebActivity.this, "reload", "").equals("reload")){
            webView.reload();
        }
        Log.i("Usernumweb", "onResume");
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().setnewPlayerEventListener(CommentWebActivity.this);
            onChange(AppCache.getPlayService().getPlayingMusic());
        }

        musictype = SharedPreferencesUtil.getString(CommentWebActivity.this, "musictype", "");
        Stateplay(musicid, musictype);

        //监听布局变化，检测虚拟导航栏
        linear_user.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Usernumweb", "onPause");
        //取消监听
        linear_user.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Stateplay(musicid, musictype);

    }

    /**
     * Compares the real screen size with the space the window actually gets. Landscape compares
     * widths, because the bar sits at the side; portrait compares the bottom edge.
     */
    public static boolean checkNavigationBarShow(Context context, Window window) {
        boolean show;
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        View decorView = window.getDecorView();
        //获取屏幕方向
        int orientation = context.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            //获取内容尺寸
            View contentView = decorView.findViewById(android.R.id.content);
            //判断水平尺寸是否一致
            show = point.x != contentView.getWidth();
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // Example: real height 2340 with visible bottom 2214 gives true; equal values mean no
            // bar below the window.
            show = (rect.bottom != point.y);
        }
        return show;
    }

    public void test(View view) {
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected String[] observeNotifications() {
        return new String[]{"com.mivetia.oohla.notification.SCAN_CODE_BACK", "com.mivetia.oohla.notification.SYSTEM_CLOSE_SCREEN"};
    }

    @Override
    protected void processNotifications(String name, Object data) {
        // The scan result is only parsed as JSON here; a parse error is printed and nothing else
        // happens.
        if ("com.mivetia.oohla.notification.SCAN_CODE_BACK".equals(name) && data instanceof String) {
            String jsonData = (String) data;
            try {
                new JSONObject(jsonData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("com.mivetia.oohla.notification.SYSTEM_CLOSE_SCREEN".equals(name)) {
            // A system close-screen notice tells the page to pause its video.
            webView.loadUrl("javascript:videoPauseButton()");
        }
        super.processNotifications(name, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("commweb","commweb");
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreateMainView() {

    }


    /**
     * An instance field initializer runs before onCreate, so the filter and the receiver both see
     * this action set.
     */
    private String BROADCAST_ACTION = "com.M_xang.broadcast";

    /**
     * Handles three page events from Cordova: start shows the loading view, an error shows a
     * network toast and hides the dialog, and finish hides the dialog. These three return true;
     * any other id goes to the default handler.
     */
    private CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {
        @Override
        public Object onMessage(String id, Object data) {
            if ("onPageStarted".equals(id)) {
                showLoadingView();
            } else if ("onReceivedError".equals(id)) {
                showToastMessage(getString(R.string.occur_network_error), true);
                hideDialog();
            } else if ("onPageFinished".equals(id)) {
                hideDialog();
            } else {
                return super.onMessage(id, data);
            }
            return true;
        }


    };
}
