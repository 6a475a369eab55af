/*
 * Hosts a Cordova SystemWebView that loads a local asset page, picked by the intent's "url" extra,
 * and keeps that page in step with the shared audio play service. onCreate builds the asset URL
 * and loads it. onPageStarted and onResume register this activity as the player listener. Page
 * loads and player events then push the current track id and its play or pause state into the page
 * through javascript: calls. When the page opens a file input, the stored ValueCallback goes
 * through a gallery-or-camera dialog and is answered in onActivityResult, or with null on cancel.
 * A global-layout listener that is active between onResume and onPause toggles the floating window
 * according to whether the navigation bar shows.
 */
package com.mivetia.oohla.view.web_view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.CordovaUtil;
import com.mivetia.oohla.utils.InputTool;
import com.mivetia.oohla.view.activity.MainActivity;
import com.mivetia.oohla.view.activity.PhoneGapBaseActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.OnPlayerEventListener;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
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

/**
 * Acts as the Cordova file-chooser target, the play-service listener and the layout listener for
 * linear_user, so one instance carries the page's upload callbacks and its playback state.
 */
public class CommonWebActivity extends PhoneGapBaseActivity implements SystemWebChromeClient.OpenFileChooserCallBack, OnPlayerEventListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 获取系统返回来的uri值
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending array-form upload callback from the page, set in the array-form
     * openFileChooserCallBack; only ReOnCancelListener sets it back to null.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    //获取图片
    private final static int FILECHOOSER_RESULTCODE = 2;
    private Uri imageUri;
    private String photoPath;
    /**
     * Pending single-Uri upload callback, set by the other openFileChooserCallBack overload and
     * cleared only in ReOnCancelListener.
     */
    private ValueCallback<Uri> mUploadMsg;
    private LinearLayout linear_user;
    private String openRecordUI;

    /**
     * Holds the route name from the intent until onCreate replaces it with the full asset URL, so
     * setfixname must run before that replacement.
     */
    private String url = "";//页面的地址
    private String id = "";//音视频的跳转带过来的id参数
    /**
     * musicid is the id of the track last reported by onChange; until one arrives it is null, and
     * the javascript strings then carry the text 'null'.
     */
    private String uid, musicid;
    private String isEnabled = "";//隐藏底部导航

    /**
     * 用于打开相册和相机
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;     // 相机拍照标记
    /**
     * Code 0 is what the camera intent is started with and code 1 is what the gallery pick uses;
     * onActivityResult branches on these values, not on the names.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;    // 相册选图标记

    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait the fullscreen flag is cleared and non-fullscreen forced; in landscape
        // hardware acceleration is set and the window goes fullscreen, with the opposite flag
        // cleared first so the two never stay set together.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {///竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        overridePendingTransition( R.anim.star,  R.anim.stop);
        // The WebView is looked up right after setContentView, and before initShow and
        // CordovaUtil.initWebView, which use it.
        webView = (SystemWebView) findViewById(R.id.webView);
        initShow();
        applyWritePermission();
        linear_user = findViewById(R.id.linear_user);
        // The url extra is required here: setfixname calls equals on it, so a missing extra throws
        // NullPointerException.
        url = getIntent().getStringExtra("url");
        setfixname();
        // id has to be read before getUrlByMenu on the line that rebuilds url, because that method
        // appends it as the page's data parameter.
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("dataid");
        openRecordUI = SharedPreferencesUtil.getString(context, "openRecordUI", "");
        isEnabled = getIntent().getStringExtra("isEnabled");
        webView.setVerticalScrollBarEnabled(true);
        webView.setWebChromeClient(new SystemWebChromeClient(new SystemWebViewEngine(webView)));
        webView.setScrollBarStyle(webView.SCROLLBARS_INSIDE_OVERLAY);
        // cordovaInterface is a field initialised when the object is built, so it already exists
        // when it is passed here.
        CordovaUtil.initWebView(this, webView, cordovaInterface);
        url = getUrlByMenu(url);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After each load, the page is first told which track to highlight and then
                // whether it is playing, since the page loses that state on every reload.
                Log.i("onPageFinished", "onPageFinished");
                changeDetailslist(musicid);
                Stateplay(musicid, playState());
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("onPageFinished", "onPageStarted");
                // Re-registers this activity with the play service and reports the playing track;
                // onChange ignores a null track, so musicid keeps its last value.
                if (AppCache.getPlayService() != null) {
                    AppCache.getPlayService().setOnPlayEventListener(CommonWebActivity.this);  //添加事件
                    onChange(AppCache.getPlayService().getPlayingMusic());   //修改UI
                }
                super.onPageStarted(view, url, favicon);
            }
        });

    }

    /**
     * Maps the route name to a screen name for setScreenName; routes not listed set nothing, and
     * the empty route maps to the "我的" screen.
     */
    private void setfixname() {
        if (url.equals("ResetPasswordVerify")) {
            setScreenName("忘记密码");
        } else if (url.equals("Setting")) {
            setScreenName("设置");
        } else if (url.equals("Registration")) {
            setScreenName("注册");
        } else if (url.equals("PersonalData")) {
            setScreenName("编辑资料");
        } else if (url.equals("audio-comment-list")) {
            setScreenName("评论列表");
        } else if (url.equals("OfficialAccountsHome")) {
            setScreenName("公众号主页");
        } else if (url.equals("PlayList")) {
            setScreenName("播放列表");
        } else if (url.equals("search-page")) {
            setScreenName("搜索");
        } else if (url.equals("MyRelease")) {
            setScreenName("我的发布");
        } else if (url.equals("MyReleasePlayList")) {
            setScreenName("我的发布-播放列表");
        } else if (url.equals("MyCollection")) {
            setScreenName("我的收藏");
        } else if (url.equals("HistoryRecords")) {
            setScreenName("收听历史");
        } else if (url.equals("")) {
            setScreenName("我的");
        }

    }

    /**
     * Builds a two-argument call, e.g. id "17" and type "1" give javascript:isListClick('17','1');
     * "1" means playing and "2" paused.
     */
    private void Stateplay(String id, String type) {//type  1  播放  2 暂停
        String urls = "javascript:isListClick" + "(" + "'" + id + "'" + "," + "'" + type + "'" + ")";
        Log.i("Stateplay", urls);
        webView.loadUrl(urls);
    }

    /** The play state the page shows: "1" while the player plays, else "2". */
    private String playState() {
        return AppCache.getPlayService() != null && AppCache.getPlayService().isPlaying() ? "1" : "2";
    }

    /**
     * 点击播放列表监听
     *
     * @param id
     */
    private void changeDetailslist(String id) {
        // Calls the same page function with only the id, e.g. javascript:isListClick('17'), which
        // marks the track in the list without a play state.
        String urls = "javascript:isListClick" + "(" + "'" + id + "'" + ")";
        Log.i("changeDetailslist", urls);
        webView.loadUrl(urls);
    }

    private String getUrlByMenu(String menu) {
        // The route goes in the URL fragment, and the data parameter sits inside the fragment
        // rather than in a real query string.
        String url = "file:///android_asset/VideoPage/index.html#" + menu + "?data=" + id;
        Log.i("getUrlByMenu", url);
        return url;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read; a re-delivered intent only refreshes the play
        // state on the current page.
        Stateplay(musicid, playState());
        Log.i("Usernumweb", "onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("PhoneGapBaseActivity", "onDestroy");
        // The input listener is removed and the WebView's children detached before destroy
        // releases the WebView.
        InputTool.removeListener();
        webView.removeAllViews();
        webView.destroy();
    }

    protected void initShow() {
        // floatWindowView is created in every case, because onPublish and onGlobalLayout call it,
        // but it is added to the decor view only when context is none of the listed activity
        // types.
        floatWindowView = new FloatWindowView(this);
        if (!((context instanceof AudioDetailActivity) || ((context instanceof VideoActivity)) || (((context instanceof FirstStartActivity) || (context instanceof StartupActivity) || (context instanceof MainActivity) || (context instanceof LoginActivity) || (context instanceof com.mivetia.oohla.view.firststart.WebBrowserActivity))))) {
            ((ViewGroup) this.getWindow().getDecorView()).addView(floatWindowView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI before the cancel check, so share flows also receive
        // cancelled results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or camera answers the pending file input with null and returns.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                new ReOnCancelListener().onCancel(null);
            }
            return;
        }
        switch (requestCode) {
            // Camera result: the photo was written to photoPath, which showOptions prepared and
            // which must stay in the field until this result arrives. The array callback wins when
            // both are pending.
            case REQUEST_CODE_PICK_IMAGE://如果是拍照
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{Uri.fromFile(new File(photoPath))});
                } else if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(Uri.fromFile(new File(photoPath)));
                }
                break;
            case REQUEST_CODE_IMAGE_CAPTURE://如果是相册
                // The gallery returns a content Uri. Its DATA column is read to get a file path
                // for the page; without such a path the content Uri itself is handed on.
                Uri selectedImage = data.getData();
                String path = FileUtil.getFilePathFromContentUri(selectedImage, this);
                Uri picked = path != null ? Uri.fromFile(new File(path)) : selectedImage;
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{picked});
                } else if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(picked);
                }
                break;
        }
    }

    /**
     * 截取H5上传控件回调
     * @param uploadMsg
     * @param acceptType
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // The single-Uri callback is stored before the dialog opens, so the dialog's cancel
        // listener or onActivityResult can answer it.
        mUploadMsg = uploadMsg;
        showOptions();
    }

    /**
     * 截取H5上传控件回调
     * @param filePathCallback
     * @param fileChooserParams
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The array-form callback is stored first, like the single-Uri overload, and answered
        // later by onActivityResult or the cancel listener.
        mUploadMessageForAndroid5 = filePathCallback;
        showOptions();
    }

    //显示选择拍照或者相机
    public void showOptions() {
        // The dialog's item index decides the source: 0 is the gallery and 1 is the camera.
        CharSequence[] items = {"相册", "拍照"};
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);

        // 设置取消监听和标题
        DialogInterface.OnCancelListener listener = new ReOnCancelListener();
        imageDialog.setOnCancelListener(listener);
        imageDialog.setTitle("选择图片");

        imageDialog.setItems(items, (dialog, which) -> {
            if (which == 0) {
                //相册
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The gallery pick goes out with code 1, which onActivityResult handles as a
                // content Uri.
                startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
            } else {
                // The timestamp gives a fourteen-digit name from year to second, so two shots in
                // the same second share a file name.
                String timeFormat=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                photoPath = FileUtil.getSDPath(context) + Config.STORE_PATH + Config.IMAGE + File.separator + timeFormat + ".jpg";

                Uri outputFileUri;

                // On API 29 and up the output Uri comes from FileUtil.getImgeUriAboveQ and
                // photoPath is read back from it. Below that, the directory is created if absent
                // and a file Uri is built from the SD path.
                if (Build.VERSION.SDK_INT >= 29) {
                    outputFileUri = FileUtil.getImgeUriAboveQ(context, timeFormat);
                    photoPath = FileUtil.getFilePathFromContentUri(outputFileUri, context);
                } else {
                    final File photoFile = new File(photoPath);
                    File dir = new File(FileUtil.getSDPath(context) + Config.STORE_PATH + Config.IMAGE);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    outputFileUri = Uri.fromFile(photoFile);
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 0.1);
                System.gc();
                // The camera is started with code 0, so its result is read from photoPath in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }

        });
        imageDialog.show();
    }

    /**
     * 申请存储和相机权限
     */
    private void applyWritePermission() {
        // Runtime permission checks run only on API 23 and up. Read and write storage are each
        // checked twice, so a missing read permission alone yields the array [READ, READ] under
        // request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> permissionList = new ArrayList<String>();

            // 检测是否有写权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // 检测是否有读权限
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // 检测是否有相机权限
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            // 检测是否有读取本地存储权限权限
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // 检测是否有写入外部存储空间权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionList.size() > 0) {
                String[] permissionArray = new String[permissionList.size()];
                permissionList.toArray(permissionArray);
                requestPermissions(permissionArray, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The request code is not checked. Each denied entry adds message lines; for example a
        // denied read permission adds two lines, the write_sdcard text and the
        // no_permission_record text. Granted entries add nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StringBuilder errorMsg = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                }
            } else {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    errorMsg.append(getText(R.string.record_no_permission_write_sdcard));
                    errorMsg.append("\n");
                }
                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    errorMsg.append(getText(R.string.no_permission_record));
                    errorMsg.append("\n");
                }
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    errorMsg.append(getText(R.string.no_permission_record));
                    errorMsg.append("\n");
                }
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    errorMsg.append(getText(R.string.no_permission_record));
                    errorMsg.append("\n");
                }
            }
        }
        // 如果有权限错误信息提示，则显示
        if (errorMsg.length() > 0) {
            // The solution hint is appended only when at least one denial was recorded, and the
            // whole text is shown as one short toast.
            errorMsg.append(getText(R.string.no_permission_solution));
            Toast.makeText(this, errorMsg.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 取消监听
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        /**
         * Answers every pending upload callback with null and clears it, so the page's file input
         * is not left waiting. The dialog argument is unused, which is why onActivityResult can
         * call this with null.
         */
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

    public void test(View view) {
    }

    /**
     * 修改播放列表
     *
     * @param friendNews
     */
    @Override
    public void onChange(AudioNews friendNews) {
        // A null track returns early, keeping the old musicid and sending nothing to the page.
        if (friendNews == null) {
            return;
        }
        musicid = friendNews.getId();
        changeDetailslist(musicid);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onCompletionListener() {

    }

    @Override
    public void onPlayerStart() {
        // Player start and pause events push the fixed states "1" and "2" for the last known
        // musicid.
        Stateplay(musicid, "1");
    }

    @Override
    public void onPlayerPause() {
        Stateplay(musicid, "2");
    }

    @Override
    public void onTimer(long allMillis) {

    }

    @Override
    public void onMusicListUpdate() {

    }

    @Override
    public void onPublish(int type) {
        // Relies on initShow having created floatWindowView in onCreate.
        floatWindowView.onPublish(type);
    }

    @Override
    protected void onCreateMainView() {

    }

    /**
     * 监听底部导航
     */
    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass of linear_user's tree while the listener is registered,
        // switching the floating window's state to match the navigation bar.
        if (checkNavigationBarShow(this, getWindow())) {
            Log.i("isNavigationBarShow", "显示");
            floatWindowView.showlinrear();
        } else {
            floatWindowView.chowlinrear();
            Log.i("isNavigationBarShow", "隐藏");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Usernumweb", "onResume");
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().setOnPlayEventListener(this);  //添加事件
            onChange(AppCache.getPlayService().getPlayingMusic());   //修改UI
        }
        // The listener is added in onResume and removed in onPause, so each resume adds exactly
        // one registration.
        linear_user.getViewTreeObserver().
                addOnGlobalLayoutListener(this);
        // The page is synced on both resume and pause so its play indicator matches the service
        // when the activity returns.
        Stateplay(musicid, playState());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Usernumweb", "onPause");
        linear_user.getViewTreeObserver().
                removeGlobalOnLayoutListener(this);
        Stateplay(musicid, playState());
    }

    /**
     * In landscape the real display width is compared with the content view's width; in portrait
     * the visible frame's bottom is compared with the real height. For example, a portrait height
     * of 2340 with a frame bottom of 2214 returns true.
     */
    public static boolean checkNavigationBarShow(Context context, Window window) {
        boolean show;
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        View decorView = window.getDecorView();
        Configuration conf = context.getResources().getConfiguration();
        if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            show = (point.x != contentView.getWidth());
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            show = (rect.bottom != point.y);
        }
        return show;
    }

    @Override
    protected String[] observeNotifications() {
        // Declares the two notification types that processNotifications below acts on.
        return new String[]{
                "com.mivetia.oohla.notification.SCAN_CODE_BACK",
                "com.mivetia.oohla.notification.SYSTEM_CLOSE_SCREEN"
        };
    }

    @Override
    protected void processNotifications(String type, Object obj) {
        // A scan-code result is only parsed as JSON; the object is not used, and a parse error is
        // just printed.
        if ("com.mivetia.oohla.notification.SCAN_CODE_BACK".equals(type) && obj instanceof String) {
            String data = (String) obj;
            try {
                JSONObject object = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("com.mivetia.oohla.notification.SYSTEM_CLOSE_SCREEN".equals(type)) {
            // When the close-screen notification arrives, the page's videoPauseButton function is
            // called.
            webView.loadUrl("javascript:videoPauseButton()");
        }
        // The base class is called for every type, including the two handled above.
        super.processNotifications(type, obj);
    }

    @Override
    protected String getScreenName() {
        return null;
    }



    /**
     * Cordova page events drive the loading UI: a page start shows the loading view, and an error
     * or finish hides the dialog. The three handled ids return true, and all others fall through
     * to the base implementation.
     */
    private CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {
        @Override
        public Object onMessage(String id, Object data) {
            if ("onPageStarted".equals(id)) {
                showLoadingView();
                return true;
            } else if ("onReceivedError".equals(id)) {
                showToastMessage(getString(R.string.occur_network_error), true);
                hideDialog();
                return true;
            } else if ("onPageFinished".equals(id)) {
                hideDialog();
                return true;
            }
            return super.onMessage(id, data);
        }
    };

}
