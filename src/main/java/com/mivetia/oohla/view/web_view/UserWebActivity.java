/*
 * Hosts a Cordova-backed WebView that loads one page route from the bundled asset HTML and keeps
 * that page in step with native audio, share and avatar state. onCreate reads the route, id and
 * country code from the intent and builds the asset URL with getUrlByMenu. It then registers
 * broadcast receivers and a page-finished hook, and these push play state into the page as
 * javascript: URLs through Stateplay, changeDetails, refreshPage and changePicture. The page's
 * file-chooser requests and the avatar flow both open a picker dialog or an EventBus event that
 * starts gallery, camera and crop activities, and onActivityResult routes each result either to
 * the pending ValueCallback or to an upload through GetBSPortrait. The player-listener callbacks
 * record the current track id and play state, which later page pushes read.
 */
package com.mivetia.oohla.view.web_view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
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

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.githang.statusbar.StatusBarCompat;
import com.igexin.sdk.PushManager;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.newworld.R;
import com.umeng.socialize.UMShareAPI;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.mode.user.api.biz.GetBSPortrait;
import com.mivetia.oohla.core.mode.user.portrait;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.utils.CordovaUtil;
import com.mivetia.oohla.utils.InputTool;
import com.mivetia.oohla.utils.MessageBean;
import com.mivetia.oohla.utils.SizeUtil;
import com.mivetia.oohla.view.activity.MainActivity;
import com.mivetia.oohla.view.activity.MyReceiver1;
import com.mivetia.oohla.view.activity.MyReceiverweb;
import com.mivetia.oohla.view.activity.PhoneGapBaseActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.newPlayerEventListener;
import com.mivetia.oohla.view.audio.widget.MoreDialog;
import com.mivetia.oohla.view.firststart.FirstStartActivity;
import com.mivetia.oohla.view.firststart.StartupActivity;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.video.VideoActivity;
import com.mivetia.oohla.widget.FloatWindowView;
import com.mivetia.oohla.widget.cameralibrary.util.FileUtil;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class UserWebActivity extends PhoneGapBaseActivity implements SystemWebChromeClient.OpenFileChooserCallBack, newPlayerEventListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Intent extra key read in onCreate with a default of false; when true, the activity registers
     * with EventBus so onEvent can receive MessageBean image requests.
     */
    public static final String USER_WEBISDATA = "isData";
    private SwipeRefreshLayout swipeRefresh;
    private ZLoadingDialog audiodingdialog;
    /**
     * Request codes that onActivityResult branches on. Codes 0 and 1 serve the web page's file
     * chooser: showOptions starts the camera with 0 and the gallery with 1. Codes 4, 5, 6 and 14
     * belong to the native avatar crop-and-upload flow. All six values are distinct, so each
     * result takes exactly one path.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    public static final int REQUEST_CODE_CROP_IMAGE = 4;
    private static final int REQUEST_CODE_PHOTO = 5;
    private static final int REQUEST_CODE_CAMERA = 6;
    public static final int REQUEST_CODE_CROP_IMAGEED = 14;
    /**
     * Holds the bare route from the intent (for example "PlayList") until onCreate replaces it
     * with the full asset URL returned by getUrlByMenu.
     */
    private String url = "";
    private String id = "";
    private String countryCode = "";
    private String isEnabled = "";
    /**
     * Pending array-style chooser callback, set by the FileChooserParams overload.
     * onActivityResult answers it in preference to mUploadMsg, and ReOnCancelListener answers it
     * with null and clears it.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Pending single-URI chooser callback from the older overload; it is used only when
     * mUploadMessageForAndroid5 is null.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Target path of the camera shot started from showOptions; onActivityResult reads it for
     * request code 0.
     */
    private String photoPath;
    /**
     * Static, so one value is shared by every instance. cameraMethod and setPicToViewFile write
     * it, and the camera and crop-output results read it.
     */
    private static String imagePath;
    /**
     * Output URI of the crop started by startPhotoZoom; it is decoded when request code 14
     * returns.
     */
    private Uri corpOutUri;
    private boolean isAudio = false;
    private IntentFilter intentFilter_new;
    private MoreDialog myDialog;
    /**
     * Id of the playing track, updated by onChange. It stays null until the player service reports
     * a track, and Stateplay then sends the text "null".
     */
    private String musicid;
    /**
     * Last play state reported by the player: "1" for playing or progressing, "2" for paused. The
     * same value is mirrored to the "musictype" preference.
     */
    private String musictype;
    private LinearLayout linear_user;
    private LinearLayout linear_web;
    /**
     * A new instance is created and registered on every onResume and unregistered in onPause, so
     * it only receives broadcasts while the activity is in the foreground.
     */
    private MyBroadcastReceiver broadcastReceiver;
    private portrait portrait = new portrait();


    /**
     * Registered in onCreate for "com.mivetia.oohlaweb" and unregistered in onDestroy. The
     * "message" extra selects the action: "snsAuthLogin" calls the page's viewWillAppear again,
     * "refreshPage" calls the page's refreshPage, and any other value is ignored.
     */
    public BroadcastReceiver AudioReceiverWeb = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            String str = intent.getStringExtra("message");
            if (str.equals("snsAuthLogin")) {
                changeDetails();
            } else if (str.equals("refreshPage")) {
                refreshPage();
            }
        }

    };
    /**
     * Listens for "audioshare". It parses the "audio_dialog" extra as JSON and opens the bottom
     * share sheet with it; if the JSON is malformed, the error is logged and no dialog appears.
     */
    private BroadcastReceiver VideoDetailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals("audioshare")) {
                String message = intent.getStringExtra("audio_dialog");
                try {
                    JSONObject jsonObject1 = new JSONObject(message);
                    moreshare(jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int databaseFlipScreen = this.getResources().getConfiguration().orientation;
        }
        if (newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO) {
            int keyboardStatus = newConfig.hardKeyboardHidden;
        }
    }

    /**
     * The order of steps matters here. The layout must be set before the findViewById calls. The
     * id and countryCode fields must be read before getUrlByMenu, which concatenates them into the
     * URL. setfixname must run while url is still the bare route. cordovaInterface is a field
     * initializer, so it already exists when it is passed to CordovaUtil.initWebView.
     */
    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // Asks for storage and camera permissions up front, because the camera, crop and upload
        // paths later write files to external storage.
        applyWritePermission();
        new MyReceiverweb();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivetia.oohlaweb");
        this.registerReceiver(AudioReceiverWeb, intentFilter);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("audioshare");
        context.registerReceiver(VideoDetailReceiver, intentFilter1);

        PushManager.getInstance().getClientid(this);
        isAudio = IntentObjectPool.getBooleanExtra(getIntent(), UserWebActivity.USER_WEBISDATA, false);
        if (isAudio) {
            EventBus.getDefault().register(UserWebActivity.this);
        }
        webView = (SystemWebView) findViewById(R.id.webView);
        linear_user = findViewById(R.id.linear_user);
        linear_web = findViewById(R.id.linear_web);

        url = getIntent().getStringExtra("url");

        // A route containing "SearchPage" shows the linear_web container; every other route hides
        // it.
        if (url.contains("SearchPage")) {
            linear_web.setVisibility(View.VISIBLE);
        } else {
            linear_web.setVisibility(View.GONE);
        }
        // An empty route or "Setting" creates the floating view without attaching it, and every
        // other route attaches it to the decor view. In both cases floatWindowView is non-null
        // afterwards, which the "Report" check below and onGlobalLayout rely on.
        if (url.equals("") || url.equals("Setting")) {
            removeshow();
        } else {
            initShow();
        }
        // The screen title is chosen by exact match on the bare route. After getUrlByMenu turns
        // url into a full asset URL, no branch of setfixname would match.
        setfixname();
        id = getIntent().getStringExtra("id");
        countryCode = getIntent().getStringExtra("countryCode");
        isEnabled = getIntent().getStringExtra("isEnabled");

        webView.setVerticalScrollBarEnabled(true);
        webView.setWebChromeClient(new SystemWebChromeClient(new SystemWebViewEngine(webView)));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        CordovaUtil.initWebView(this, webView, cordovaInterface);
        url = getUrlByMenu(url);
        if (url.contains("Report")) {
            floatWindowView.floatsetVisibility();
        }
        // These two routes draw their content under a transparent status bar.
        if (url.contains("OfficialAccountsHome") || url.contains("PlayList")) {
            setTranslucentStatus();
        }
        webView.loadUrl(url);

        // On each finished load, reads the stored extension type, id and play state from
        // preferences and pushes them to the page, then fires viewWillAppear so the page refreshes
        // its data.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                String extension_type = SharedPreferencesUtil.getString(UserWebActivity.this, "extension_type", "");
                String extension_id = SharedPreferencesUtil.getString(UserWebActivity.this, "extension_id", "");
                String userId = SharedPreferencesUtil.getString(UserWebActivity.this, "moadid", "");
                String Stateplay = SharedPreferencesUtil.getString(UserWebActivity.this, "Stateplay", "");

                // Type "1" sends the stored extension id and type "2" sends an empty id. Any other
                // value, including the "" default, sends nothing.
                if (extension_type != null) {
                    if (extension_type.equals("1")) {
                        Stateplay(musicid, Stateplay, extension_id);
                    } else if (extension_type.equals("2")) {
                        Stateplay(musicid, Stateplay, "");
                    }
                }
                changeDetails();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("onPageFinished", "onPageStarted");
                if (AppCache.getPlayService() != null) {
                    AppCache.getPlayService().setnewPlayerEventListener(UserWebActivity.this);
                    onChange(AppCache.getPlayService().getPlayingMusic());
                }
                super.onPageStarted(view, url, favicon);

            }
        });

        // Registers mBroadcastReceiver, which is unregistered in onDestroy. Any exception during
        // registration is only logged.
        try {
            myReceiver_new = new MyReceiver1();
            intentFilter_new = new IntentFilter();
            intentFilter.addAction("com.mivetia.oohla");
            context.registerReceiver(mBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MyReceiver1 myReceiver_new;
    /**
     * Mirrors the page-finished push whenever a "com.mivetia.oohla" broadcast arrives. The stored
     * extension id falls back to a fixed default when nothing is saved. Actions other than
     * "com.mivetia.oohla" do nothing.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.mivetia.oohla")) {
                String Stateplay = SharedPreferencesUtil.getString(UserWebActivity.this, "Stateplay", "");
                String extension_type_new = SharedPreferencesUtil.getString(UserWebActivity.this, "extension_type", "");
                String extension_id_new = SharedPreferencesUtil.getString(UserWebActivity.this, "extension_id", "1517929");
                if (extension_type_new != null) {
                    if (extension_type_new.equals("1")) {
                        Stateplay(musicid, Stateplay, extension_id_new);
                    } else if (extension_type_new.equals("2")) {
                        Stateplay(musicid, Stateplay, "");
                    }
                }
            }
        }
    };

    // 外部分享
    private void moreshare(JSONObject object) {
        myDialog = new MoreDialog(this, R.style.moredialog, object);
        Window mWindow = myDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(params);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();
    }

    @Override
    public void AudioLoadingDialog(String message) {
        if (audiodingdialog == null) {
            audiodingdialog = new ZLoadingDialog(this);
            audiodingdialog.setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
                    .setLoadingColor(getColor(R.color.bright_orange))//颜色
                    .setHintText(message)
                    .setHintTextSize(16)
                    .setHintTextColor(Color.BLACK)
                    .setDurationTime(0.5)
                    .show();
            audiodingdialog.setCanceledOnTouchOutside(false);

        }
        if (message != null) {
            audiodingdialog.setHintText(message);
        }
        audiodingdialog.setCancelable(false);
        audiodingdialog.create();
        audiodingdialog.show();

    }


    @SuppressLint("MissingPermission")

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
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black), false);//修改状态栏颜色，第一个参数为Activity，第二个为颜色id
        } else if (url.equals("PlayList")) {
            setScreenName("播放列表");
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black), false);//修改状态栏颜色，第一个参数为Activity，第二个为颜色id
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
     * Gallery pick for the avatar flow; its result under REQUEST_CODE_PHOTO goes to
     * startSmallPhotoZoom.
     */
    private void album() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, REQUEST_CODE_PHOTO);

    }

    // // 刷新web界面数据
    public void changeDetails() {
        Log.i("viewWillAppear_jar", "viewWillAppear");
        webView.loadUrl("javascript:viewWillAppear('2')");
    }

    // // 刷新web界面数据
    public void refreshPage() {
        webView.loadUrl("javascript:refreshPage()");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    /**
     * Starts the camera for the avatar flow, writing to a timestamped file in Config.PATH_TEMP and
     * creating the directory first. The pattern gives 14 digits plus ".jpg", so two shots within
     * the same second share a name and the later one overwrites the earlier.
     */
    private void cameraMethod() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String storePath = Config.PATH_TEMP;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(new Date());// 设置图片名称为当前时间
        fileName += ".jpg";
        // 判断文件目录是否存在，不存在则创建
        File dir = new File(storePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 在指定路径下创建文件
        File newfile = new File(storePath, fileName);

        // imagePath is built by plain concatenation, so it names the same file as newfile only
        // when PATH_TEMP ends with a path separator.
        imagePath = storePath + fileName;
        // 分配存储空间
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newfile));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }

    /**
     * Returns the installed versionName, or "" if the package lookup fails.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Handles "Refreshweb_audio". Unlike the other play-state paths, it takes the track id from
     * the "musicIdX" extra instead of the musicid field. Only types "1" and "2" trigger a push.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            String extension_id = bundle.getString("extension_id");
            String extension_type = bundle.getString("extension_type");
            String Stateplay = bundle.getString("Stateplay");
            String musicId = bundle.getString("musicIdX");
            if (extension_type.equals("1")) {
                Stateplay(musicId, Stateplay, extension_id);
            } else if (extension_type.equals("2")) {
                Stateplay(musicId, Stateplay, "");
            }
        }
    }

    /**
     * Calls the page's isListClick with three escaped string arguments. Example: track "12", state
     * "1" and type "2" give javascript:isListClick('12','1','').
     */
    private void Stateplay(String musicidx, String Stateplay, String extension_id) {
        String url = "javascript:isListClick('" + escapeJsString(musicidx) + "','" + escapeJsString(Stateplay) + "','" + escapeJsString(extension_id) + "')";
        Log.i("Stateplay", url);
        webView.loadUrl(url);
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * @param menuTitle -- The title of which menu will be selected cn:对应页面
     * @return menuUrl  cn:对应页面的路径
     */
    private String getUrlByMenu(String menuTitle) {
        // Every route lives in the same single-page asset; the route goes in the hash, and id and
        // countryCode go in a query string after it.
        String menuUrl = "file:///android_asset/VideoPage/index.html#" + menuTitle + "?data=" + id + "&countryCode=" + countryCode;
        Log.i("menuUrl", menuUrl);
        return menuUrl;
    }

    //    更新消息的事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageBean message) {
        if (message.text.equals("0")) {
            album();
        } else {
            cameraMethod();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("Usernumweb", "onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SharedPreferencesUtil.putString(this, "viewurl", "");
        SharedPreferencesUtil.putBoolean(this, "add_focus", false);
        InputTool.removeListener();
        unregisterReceiver(AudioReceiverWeb);
        unregisterReceiver(VideoDetailReceiver);
        unregisterReceiver(mBroadcastReceiver);
    }

    /*
        * 初始化悬浮窗
        * */
    protected void initShow() {
        floatWindowView = new FloatWindowView(this);
        boolean isVideo = !(context instanceof VideoActivity || context instanceof FirstStartActivity
                || context instanceof StartupActivity || context instanceof MainActivity || context instanceof LoginActivity
                || context instanceof com.mivetia.oohla.view.firststart.WebBrowserActivity);

        if (isVideo) {
            //获取decorView
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            //将悬浮窗添加进去
            decorView.addView(floatWindowView);

        }
    }

    /**
     * Creates the floating view without attaching it, so floatWindowView is still non-null for
     * later calls.
     */
    protected void removeshow() {
        floatWindowView = new FloatWindowView(this);
        floatWindowView.floatsetVisibility();
    }

    /**
     * 调用系统剪裁功能图片功能
     *
     * @param uri
     */
    public void startSmallPhotoZoom(Uri uri) {
        // 调用系统中自带的图片剪裁处理
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); // 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);

    }

    @SuppressLint("ShowToast")
    private void setPicToViewFile(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // 取得剪裁后的图片并保存到SD卡
            Bitmap photo = extras.getParcelable("data");
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/smallIcon/");
                if (!file.exists()) {
                    boolean isCreat = file.mkdirs();
                    if (!isCreat) {
                        Log.e("TAG", "文件夹创建失败");
                    } else {
                        Log.e("TAG", "文件夹创建成功");
                    }

                }
                // 图片命名
                File photofile = new File(file, System.currentTimeMillis() + ".jpg");
                try {
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/smallIcon/" + ".nomedia")
                            .createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("onExecutephotoURL", photofile.toString());
                imagePath = photofile.toString();
                FileOutputStream fileOutStr;
                try {
                    fileOutStr = new FileOutputStream(photofile);
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStr);
                    fileOutStr.flush();
                    fileOutStr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Pictureupload(photofile);

            }

        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        // 如果取消了操作，返回
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                new ReOnCancelListener().onCancel(null);
            }
            return;
        }

        // 选择了图片/拍照
        if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode ==
                REQUEST_CODE_IMAGE_CAPTURE) {
            // 从相册取照片
            if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                // Gallery result for the page: the content URI is resolved to a file path through
                // the DATA column, and that path is passed to the pending callback as a file URI.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(intent.getData(),
                        proj, null, null, null);
                cursor.moveToFirst();

                if (null != mUploadMessageForAndroid5) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{Uri.fromFile(new File(cursor.getString(cursor.getColumnIndex(proj[0]))))});
                } else if (null != mUploadMsg) {
                    mUploadMsg.onReceiveValue(Uri.fromFile(new File(cursor.getString(cursor.getColumnIndex(proj[0])))));
                }

            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // 拍照返回，把照片路径交给网页
                if (null != mUploadMessageForAndroid5) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{Uri.fromFile(new File(photoPath))});
                } else if (null != mUploadMsg) {
                    mUploadMsg.onReceiveValue(Uri.fromFile(new File(photoPath)));
                }
            }

        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera shot from cameraMethod: the image at imagePath is processed by
                // Tool.changeImageBitmap and then sent to the square crop. Errors as well as
                // exceptions are caught and logged, so a failure ends the flow without a crash.
                case REQUEST_CODE_CAMERA:
                    try {
                        Tool.changeImageBitmap(imagePath);

                        startPhotoZoom(imagePath);
                    } catch (Exception e) {
                        LogUtil.error("image Exception ", e);
                    } catch (Error e) {
                        LogUtil.error("image error ", e);
                    }

                    break;
                // Crop output: decoded from corpOutUri, written over imagePath as a JPEG at
                // quality 90, then uploaded, and the bitmap is recycled.
                case REQUEST_CODE_CROP_IMAGEED:
                    try {
                        Bitmap bm = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(corpOutUri));
                        File file = new File(imagePath);
                        bm.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
                        Pictureupload(file);
                        // 回收资源
                        bm.recycle();
                    } catch (Exception e) {
                        LogUtil.error("cut image error", e);
                    } catch (Error e) {
                        LogUtil.error("cut image error", e);
                    }
                    break;
                // Gallery pick from album goes on to the 300-pixel inline crop.
                case REQUEST_CODE_PHOTO:
                    try {
                        startSmallPhotoZoom(intent.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;

                // Inline crop result; it is skipped when no intent data came back.
                case REQUEST_CODE_CROP_IMAGE:
                    if (intent != null) {
                        setPicToViewFile(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void saveCurrentUser(final String imageUrl) {
        User cacheUser = new User();
        cacheUser.setImagebigUrl(imageUrl);
        cacheUser.setImagemiddleUrl(imageUrl);
        cacheUser.setImagesmallUrl(imageUrl);
    }

    /**
     * Shows the progress dialog and uploads the file asynchronously. On success it stores the
     * returned portrait and, after a 3000 ms delay, checks getStatue() == 100. A match toasts
     * success and pushes the new photo URL to the page through changePicture; anything else toasts
     * failure. A fault toasts failure right away. Every path dismisses loadDialog.
     */
    private void Pictureupload(File newfile) {
        showProgressDialog(getString(R.string.are_uploading), false);
        GetBSPortrait getBSPortrait = new GetBSPortrait(this, newfile);
        getBSPortrait.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                portrait = (portrait) result;
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        if (getBSPortrait.getStatue() == 100) {
                            showToastMessage("上传成功");
                            String portrait_url = portrait.getPhoto();
                            changePicture(portrait_url);
                            loadDialog.dismiss();
                        } else {
                            showToastMessage("上传失败");
                            loadDialog.dismiss();
                        }
                    }
                };
                handler.postDelayed(r, 3000);

            }
        });
        getBSPortrait.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                showToastMessage("上传失败");
                loadDialog.dismiss();
            }
        });
        getBSPortrait.asyncExecute();
    }

    /**
     * 网页请求选择文件时弹出选择框
     *
     * @param uploadMsg
     * @param acceptType
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        showOptions();
        String verName = getVerName(this);
    }


    /**
     * 网页请求选择文件时弹出选择框
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri[]> uploadMsg,
                                        WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMessageForAndroid5 = uploadMsg;
        showOptions();
    }

    // // 刷新web界面数据
    public void changePicture(String str) {
        String url = "javascript:changePicture('" + escapeJsString(str) + "')";
        Log.i("changePicture", url);
        webView.loadUrl(url);
    }

    // / 弹出对话框选择对应操作
    public void showOptions() {
        final CharSequence[] items = {"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择图片");
        builder.setItems(items, (dialog, which) -> {
            // 相册选图
            if (which == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
            } else {// 启动相机拍照,数据保存在uri中
                String mFileName; // 保存的图片名
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                mFileName = dateFormat.format(new Date());// 设置图片名称为当前时间

                photoPath = FileUtil.getSDPath(context) + Config.STORE_PATH + Config.IMAGE + File.separator + mFileName + ".jpg";
                File dirFile = null;
                Uri dirUri = null;
                // From API 29, the camera writes to a content URI from FileUtil, and photoPath is
                // derived back from that URI. Below 29, a file URI under the app image directory
                // is used, and the directory is created first.
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    dirUri = FileUtil.getImgeUriAboveQ(context, mFileName);
                    photoPath = FileUtil.getFilePathFromContentUri(dirUri, context);
                } else {
                    dirFile = new File(photoPath);
                    // 判断文件目录是否存在，不存在则创建
                    File filepath = new File(FileUtil.getSDPath(context) + Config.STORE_PATH + Config.IMAGE);
                    if (!filepath.exists()) {
                        filepath.mkdirs();
                    }
                    dirUri = Uri.fromFile(dirFile);
                }

                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // 分配存储空间
                intent.putExtra(MediaStore.EXTRA_OUTPUT, dirUri);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 0.1);

                System.gc();
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

            }
        });
        builder.show();
    }

    /**
     * 因为拍照照片太大需要裁剪
     *
     * @param imagePath 拍照好得图片地址
     */
    private void startPhotoZoom(String imagePath) {
        Uri imageUri = Uri.fromFile(new File(imagePath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", SizeUtil.dip2px(context, 60.0f));
        intent.putExtra("outputY", SizeUtil.dip2px(context, 60.0f));
        String storePath = Config.PATH_TEMP;
        // 判断文件目录是否存在，不存在则创建
        File dir = new File(storePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(new Date());// 设置图片名称为当前时间
        fileName += ".jpg";

        corpOutUri = Uri.fromFile(new File(storePath, fileName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, corpOutUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGEED);
    }

    /**
     * Answers whichever chooser callback is pending with null and clears it, so the page sees a
     * cancelled pick and a later chooser request can set a fresh callback. The dialog argument is
     * not used, which is why onActivityResult can call this with null.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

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
     * From API 23, collects the storage and camera permissions not yet granted and requests them
     * in one batch under request code 0. Earlier versions grant them at install, so nothing is
     * requested.
     */
    private void applyWritePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<String>();

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }


            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissions.size() > 0) {
                String[] permissonStr = new String[permissions.size()];
                permissions.toArray(permissonStr);
                requestPermissions(permissonStr, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StringBuilder hint = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                }
            } else {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    hint.append(getText(R.string.record_no_permission_write_sdcard)).append("\n");
                }

                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    hint.append(getText(R.string.no_permission_record)).append("\n");
                }
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    hint.append(getText(R.string.no_permission_record)).append("\n");
                }
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    hint.append(getText(R.string.no_permission_record)).append("\n");
                }
            }

        }
        if (hint.length() > 0) {
            Toast.makeText(this, hint.append(getText(R.string.no_permission_solution)).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags;
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void onCreateMainView() {

    }

    public void test(View v) {

    }

    @Override
    protected String[] observeNotifications() {
        return new String[]{
                "com.mivetia.oohla.notification.SCAN_CODE_BACK",
                "com.mivetia.oohla.notification.SYSTEM_CLOSE_SCREEN"
        };
    }

    @Override
    protected void processNotifications(String notificationName, Object object) {
        if ("com.mivetia.oohla.notification.SCAN_CODE_BACK".equals(notificationName) && object instanceof String) {
            String result = (String) object;
            try {
                JSONObject jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("com.mivetia.oohla.notification.SYSTEM_CLOSE_SCREEN".equals(notificationName)) {
            webView.loadUrl("javascript:videoPauseButton()");
        }
        super.processNotifications(notificationName, object);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the engine's messages to the loading UI: page start shows the loading view, an error
     * toasts and hides it, and page finish hides it. Returning true marks a message as handled;
     * any other id goes to the base class.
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

    @Override
    public void onChange(AudioNews music) {
        if (music == null) return;
        musicid = music.getId();
    }

    @Override
    public void onPlayerStart() {
        musictype = "1";
        SharedPreferencesUtil.putString(this, "musictype", "1");
    }

    @Override
    public void onPlayerPause() {
        musictype = "2";
        SharedPreferencesUtil.putString(this, "musictype", "2");
    }

    @Override
    public void onPublish(int progress) {
        musictype = "1";
        SharedPreferencesUtil.putString(this, "musictype", "1");
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onCompletionListener() {

    }

    @Override
    public void onTimer(long remain) {

    }

    @Override
    public void onMusicListUpdate() {

    }

    @Override
    public void onGlobalLayout() {
        boolean b = checkNavigationBarShow(this, getWindow());
        if (b) {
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
        if (myDialog != null) {
            myDialog.dismiss();
        }
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().setnewPlayerEventListener(this);
            onChange(AppCache.getPlayService().getPlayingMusic());
        }
        changeDetails();
        broadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter_web_audio = new IntentFilter();
        intentFilter_web_audio.addAction("Refreshweb_audio");
        registerReceiver(broadcastReceiver, intentFilter_web_audio);
        linear_user.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
        linear_user.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * In landscape, compares the physical width with the content view's width; in portrait,
     * compares the visible frame's bottom with the physical height. Example: a real height of 2340
     * with a visible bottom at 2214 returns true. An open soft keyboard also shrinks the visible
     * frame, so it reads as true as well.
     */
    public static boolean checkNavigationBarShow(@NonNull Context context, @NonNull Window window) {
        boolean show = false;
        Display display = window.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        View decorView = window.getDecorView();
        Configuration conf = context.getResources().getConfiguration();
        if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            show = realSize.x != contentView.getWidth();
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            show = rect.bottom != realSize.y;
        }
        return show;
    }

    /**
     * Only logs the "id" and "name" extras of the broadcast it receives.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            String id = bundle.getString("id");
            String name = bundle.getString("name");
            Log.e(getClass().getSimpleName(), "id:" + id + "," + "name：" + name);
        }
    }


}
