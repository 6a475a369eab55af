/*
 * Application object that sets up the WebView data directory, device-identifier lookup, crash
 * handling, push, deep links, social, ads, analytics and instant messaging when the process
 * starts. It also records activities in a shared static stack as they are created and destroyed.
 * Static accessors such as getInstance, getApp, getMainHandler and sendMessage return state that
 * onCreate assigns, so they yield null or throw if used before onCreate runs. Push payloads reach
 * DemoHandler through sendMessage, which parses them as JSON and opens either the main screen or a
 * detail screen, depending on whether the app is in the foreground. IM initialization runs in
 * every process, but the UI kit, automatic re-login and online-status watching run only in the
 * main process.
 */
package com.mivetia.oohla;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bun.miitmdid.core.JLibrary;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;
import com.mob.moblink.MobLink;
import com.mob.moblink.RestoreSceneListener;
import com.mob.moblink.Scene;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.twitter.sdk.android.core.Twitter;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.jpush.JpushDetailActivity;
import com.mivetia.oohla.utils.ImageLoaderFactory;
import com.mivetia.oohla.view.GeTuiPushService;
import com.mivetia.oohla.view.activity.MainActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.mivetia.oohla.view.login.UserBSLoginWithNim;
import com.mivetia.oohla.widget.CrashHandler;
import com.mivetia.oohla.widget.MiitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import view.neteaseim.NimSDKOptionConfig;
import view.neteaseim.im.DemoCache;
import view.neteaseim.im.common.util.crash.AppCrashHandler;
import view.neteaseim.im.common.util.sys.SystemUtil;
import view.neteaseim.im.config.ExtraOptions;
import view.neteaseim.im.config.preference.UserPreferences;
import view.neteaseim.im.contact.ContactHelper;
import view.neteaseim.im.session.SessionHelper;
import view.neteaseim.uikit.NimUIKit;
import view.neteaseim.uikit.cache.FriendDataCache;
import view.neteaseim.uikit.cache.NimUserInfoCache;
import view.neteaseim.uikit.contact.ContactProvider;

/**
 * Besides startup wiring, it holds app-wide UI state: the night mask flag, home-key exit flag,
 * last exit time and several shop and exchange strings that other screens read and write.
 */
public class OohlaApplication extends MultiDexApplication {

    public static final int STARTUP_AD_DEFAULT_WIDTH = 640;
    public static final int STARTUP_AD_DEFAULT_HEIGHT = 916;
    /**
     * Address of the privacy policy page, kept as a constant so every screen that shows the policy
     * loads the same page.
     */
    public static final String URL_WJ_AGREEN_ADDRESS = "https://w.app-site.example/preview/upload/h5/app/privacy_policy_new.html";
    /**
     * 设备唯一标识
     */
    private static String oaid;
    /**
     * 设备获取oaid失败错误码
     */
    private static int errorCode;

    /**
     * Stays null until appIdsUpdater receives identifiers, because only that callback assigns
     * oaid; callers must allow for null early in startup.
     */
    public static String getOaid() {
        return oaid;
    }
    /**
     * Returns "0" when no failure has been recorded, since errorCode keeps the int default until
     * the two-argument setter runs.
     */
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }
    /**
     * 设备是否支持oaid获取
     */
    private static boolean isSupportOaid = true;
    /**
     * Starts as true and only becomes false when one of the setters reports that the device can't
     * supply the identifier.
     */
    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        OohlaApplication.isSupportOaid = isSupportOaid;
    }
    /**
     * Stores the flag and the reason together, so getErrorCode can explain a false isSupportOaid.
     */
    public static void setIsSupportOaid(boolean isSupportOaid,int errorCode) {
        OohlaApplication.isSupportOaid = isSupportOaid;
        OohlaApplication.errorCode = errorCode;
    }

    boolean nightMask = false;
    /**
     * Shows the overlay view when the night mask is on and uses GONE otherwise, so the view takes
     * no layout space; after toggleNightMask, call this again for each visible overlay, because
     * toggling alone changes no views.
     */
    public void setActivityNightMode(View view){
        if (nightMask){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first; the identifier library is then initialized
        // here, so it is ready before onCreate asks MiitHelper for device ids.
        super.attachBaseContext(base);
        //初始化mdid
        JLibrary.InitEntry(base);
        // Installing secondary dex files here, before onCreate, lets classes from those files load
        // during the rest of startup.
        MultiDex.install(this);
    }

    public boolean isNightMode() {
        return nightMask;
    }

    public void toggleNightMask() {
        this.nightMask = !nightMask;
    }


    /**
     * Created in onCreate on the main thread, so posts run on the main looper; null until then.
     */
    private static Handler mHandler;

    /**
     * Throws NullPointerException if called before onCreate has created mHandler.
     */
    public static void runOnUIThread(Runnable task){
        getMainHandler().post(task);
    }



    public static final String RADIO = "radio";
    public static final String AUDIOLIST = "audiolist";

    public static final String PLAYAUDIO = "playaudio";

    public static final String VIDEODETAIL = "videodetail";

    //网络电台列表
    public static final String RADIOLIST = "radiolist";

    public static final String AUDIODETAIL = "audiodetail";

    public static final String AUDIO_DIALOG = "audioshare";

    public static final String SCANLOGIN = "scanlogin";

    /**
     * Activities in creation order, newest last; MyActivityLifecycleCallbacks adds and removes
     * entries, and finishActivity pops from the end.
     */
    private static final List<Activity> activityStack = new ArrayList<Activity>();
    private static final Lock lock = new ReentrantLock();
    /**
     * Assigned partway through onCreate, after several SDKs are already initialized; app is
     * assigned earlier, so getApp becomes usable before getInstance.
     */
    private static OohlaApplication instance;

    /**
     * Static, so sendMessage can reach it without an instance; it handles messages on the main
     * thread because it is built in onCreate.
     */
    private static DemoHandler handler;
    public static boolean isLocationFaileTip;
    // 是否退出
    private boolean isHomeExit = false;
    public String exchange_url = "";
    public String load_shop = "";
    public String shop_config_url = "";
    public String businessId = "";
    public String orderAddress = "";

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化webview
        initPieWebView();
        //初始化获取设备唯一标识
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        miitHelper.getDeviceIds(getApplicationContext());
        CrashHandler.getInstance().init(getApplicationContext());
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), com.mivetia.oohla.view.IntentService.class);
        PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);
        // From here getApp returns this object, although getInstance stays null until the
        // assignment below.
        app = this;

        AppCache.init(this);
        SharedPreferencesUtiled.getInstance(getApplicationContext(), "NewWorld");

        MobSDK.init(this);
        // Built on the main thread with the no-argument constructor, so it binds to the main
        // looper.
        mHandler = new Handler();

        MobLink.setRestoreSceneListener(new SceneListener());
        // Reports to the Mob SDK that privacy consent has been granted before its features are
        // used.
        MobSDK.submitPolicyGrantResult(true, null);
        Twitter.initialize(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        instance = this;
        // A failure here is only printed, and startup continues; initNim then reads the current
        // user from this context and may find none.
        try {
            NMApplicationContext.getInstance().init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the application context holder is set up, because getLoginInfo and the auto
        // re-login read the saved user from it.
        initNim();

        ImageLoaderFactory.init(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Blanks the stored username, password and CharSequence entries each time the process
        // starts, so no value in them survives a restart.
        SharedPreferencesUtil.putString(getApplicationContext(), "username", "");
        SharedPreferencesUtil.putString(getApplicationContext(), "paswd", "");
        SharedPreferencesUtil.putString(getApplicationContext(), "CharSequence", "");

        // Created once per process; the null check keeps any handler that already exists.
        if (handler == null) {
            handler = new DemoHandler();
        }

        // 在Application中初始化
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }

    /**
     * Finishes the newest activities but always leaves at least one; for example, with four
     * activities and num 10, num is clamped to 3 and the three newest are finished, leaving the
     * oldest. With an empty stack num becomes -1, and a num of zero or less does nothing. The
     * later destroy callback's remove finds nothing, because the entries are already gone.
     */
    public static void finishActivity(int num) {
        lock.lock();
        if (num >= activityStack.size()) {
            num = activityStack.size() - 1;
        }
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                Activity activity = activityStack.get(activityStack.size() - 1);
                activity.finish();
                activityStack.remove(activityStack.size() - 1);
            }
        }
        lock.unlock();
    }

    public static Handler getMainHandler() {
        return mHandler;
    }

    /**
     * On Android 9 and later, WebView data directories can't be shared between processes, so every
     * process except the one named "com.oohla.newworld" gets a suffix. The suffix is its process
     * name, or "fM_webview" when the name is null or blank.
     */
    private void initPieWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(getApplicationContext());
            if (!"com.oohla.newworld".equals(processName)) {
                WebView.setDataDirectorySuffix(getString(processName, "fM_webview"));
            }
        }
    }
    /**
     * Returns the name of the running process whose pid matches this one, or null when the context
     * is null or no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Overloads Context.getString(int): a null or whitespace-only string yields the default, so
     * getString("  ", "x") returns "x", while getString("a", "x") returns "a".
     */
    public String getString(String string, String defaultValue) {
        if (isEmpty(string)) return defaultValue;
        return string;
    }

    public boolean isEmpty(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static OohlaApplication getInstance() {
        return instance;
    }

    public static OohlaApplication getApp() {
        return app;
    }

    /**
     * getTracker only ever uses APP_TRACKER as its cache key.
     */
    public static enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public boolean isStartService() {
        return isStartService;
    }

    public void setStartService(boolean startService) {
        isStartService = startService;
    }

    /**
     * Public field that is also exposed through isStartService and setStartService; both paths
     * change the same value.
     */
    public boolean isStartService = false;

    public boolean isHomeExit() {
        return this.isHomeExit;
    }

    public void setExitByHomeKey(boolean isExit) {
        this.isHomeExit = isExit;
    }

    private long lastExitTime;

    public long getLastExitTime() {
        return lastExitTime;
    }

    public void setLastExitTime(long lastExitTime) {
        this.lastExitTime = lastExitTime;
    }

    public static OohlaApplication app;

    /**
     * Cache of tracker objects, so each key gets at most one instance from GoogleAnalytics.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    // 获取到统计器Tracker对象。
    public synchronized Tracker getTracker() {
        String tid = getString(R.string.ga_trackingId);
        Tracker t;
        if (mTrackers.containsKey(TrackerName.APP_TRACKER)) {
            t = mTrackers.get(TrackerName.APP_TRACKER);
        } else {
            t = GoogleAnalytics.getInstance(this).newTracker(tid);
            //此方法为自动跟踪屏幕流量，即Activity被激活时自动发送http请求到GA服务器，
            t.enableAutoActivityTracking(false);
            //开启能获取用户广告主标识符功能
            t.enableAdvertisingIdCollection(true);
            //设置是否自动报告未捕获异常。
            t.enableExceptionReporting(true);

            mTrackers.put(TrackerName.APP_TRACKER, t);

        }
        return t;
    }

    /**
     * Turns push payloads into screen launches. Cases 0 and 1 do the same work, except that case 1
     * first logs the raw payload. A payload that isn't valid JSON is printed and dropped, and any
     * other msg.what value is ignored.
     */
    public class DemoHandler extends Handler {

        /**
         * Kept on the handler across messages but reassigned for each payload; -1 marks a payload
         * without a "type" key.
         */
        private int type;
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    String url = null;
                    String pid = null;
                    String areaId = null;
                    String id = null;
                    try {
                        JSONObject obj1 = new JSONObject(msg.obj.toString());
                        // optString returns an empty string for missing keys, so the extras below
                        // get "" rather than null.
                        id = obj1.optString("id");
                        url = obj1.optString("url");
                        obj1.optString("cid");
                        if (obj1.has("type")) {
                            type = obj1.optInt("type");
                        } else {
                            type = -1;
                        }
                        pid = obj1.optString("pid");
                        areaId = obj1.optString("areaId");
                        // If the app isn't in the foreground and the user didn't leave with the
                        // home key, MainActivity opens with isPushMes set so it handles the push.
                        // Otherwise the detail screen opens directly. For example, a background
                        // app after a home-key exit opens JpushDetailActivity.
                        if (!isAppActive(getApplicationContext()) && !OohlaApplication
                                .getInstance().isHomeExit()) {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                            IntentObjectPool.putBooleanExtra(intent, "isPushMes", true);
                            IntentObjectPool.putIntExtra(intent, "param_type", type);
                            IntentObjectPool.putStringExtra(intent, "param_id", id);
                            IntentObjectPool.putStringExtra(intent, "param_app_id", pid);
                            IntentObjectPool.putStringExtra(intent, "param_area_id", areaId);
                            IntentObjectPool.putStringExtra(intent, "param_title", title);
                            IntentObjectPool.putStringExtra(intent, "param_url", url);

                            // Starting an activity from the application context requires
                            // FLAG_ACTIVITY_NEW_TASK, because there is no calling activity task to
                            // join.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), JpushDetailActivity.class);
                            IntentObjectPool.putIntExtra(intent, "param_type", type);
                            IntentObjectPool.putStringExtra(intent, "param_id", id);
                            IntentObjectPool.putStringExtra(intent, "param_app_id", pid);
                            IntentObjectPool.putStringExtra(intent, "param_area_id", areaId);
                            IntentObjectPool.putStringExtra(intent, "param_title", title);
                            IntentObjectPool.putStringExtra(intent, "param_url", url);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Log.i("JSONObjectarray", msg.obj.toString());
                    try {
                        JSONObject obj1 = new JSONObject(msg.obj.toString());
                        // These locals are declared in case 0 but share the switch block's scope;
                        // a jump to case 1 skips their initializers, so each one is assigned here
                        // before it is read.
                        id = obj1.optString("id");
                        url = obj1.optString("url");
                        obj1.optString("cid");
                        if (obj1.has("type")) {
                            type = obj1.optInt("type");
                        } else {
                            type = -1;
                        }
                        pid = obj1.optString("pid");
                        areaId = obj1.optString("areaId");
                        if (!isAppActive(getApplicationContext()) && !OohlaApplication
                                .getInstance().isHomeExit()) {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            IntentObjectPool.putBooleanExtra(intent, "isPushMes", true);
                            IntentObjectPool.putIntExtra(intent, "param_type", type);
                            IntentObjectPool.putStringExtra(intent, "param_id", id);
                            IntentObjectPool.putStringExtra(intent, "param_app_id", pid);
                            IntentObjectPool.putStringExtra(intent, "param_area_id", areaId);
                            IntentObjectPool.putStringExtra(intent, "param_title", title);
                            IntentObjectPool.putStringExtra(intent, "param_url", url);

                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), JpushDetailActivity.class);
                            IntentObjectPool.putIntExtra(intent, "param_type", type);
                            IntentObjectPool.putStringExtra(intent, "param_id", id);
                            IntentObjectPool.putStringExtra(intent, "param_app_id", pid);
                            IntentObjectPool.putStringExtra(intent, "param_area_id", areaId);
                            IntentObjectPool.putStringExtra(intent, "param_title", title);
                            IntentObjectPool.putStringExtra(intent, "param_url", url);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public boolean isJPushOpen() {
        return isJPushOpen;
    }

    public void setJPushOpen(boolean JPushOpen) {
        isJPushOpen = JPushOpen;
    }

    private boolean isJPushOpen = false;

    private String title;

    /**
     * Stores the identifiers in the static oaid for getOaid and also persists them under
     * "IdsAvalid", so they can be read from shared preferences later.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            Log.i("IdsAvalid:",ids);
            oaid = ids;
            SharedPreferencesUtil.putString(OohlaApplication.this.getApplicationContext(),"IdsAvalid",ids);
        }
    };
    /**
     * Every restored deep-link scene opens MainActivity, whatever the scene holds; the other two
     * callbacks only log.
     */
    class SceneListener implements RestoreSceneListener {

        @Override
        public Class<? extends Activity> willRestoreScene(Scene scene) {

            return MainActivity.class;
        }

        @Override
        public void notFoundScene(Scene scene) {
            Log.i("SceneListener", "notFoundScene");
        }

        @Override
        public void completeRestore(Scene scene) {
            Log.i("SceneListener", "completeRestore");
            Log.i("SceneListener", "333");
        }

    }

    /**
     * Static nested class, so it holds no reference to the application; only the created and
     * destroyed callbacks act, keeping activityStack current.
     */
    private static class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            activityStack.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
        }
    }

    /**
     * DemoCache needs the context before NIMClient.init, and NIMClient.init runs in every process.
     * Only the main process sets up the UI kit, session and contact helpers, the message filter
     * and notifications. If the saved user has a non-empty server id, it also starts an
     * asynchronous re-login that uses the stored "pwd" value, and then watches the online status.
     */
    private void initNim() {
        DemoCache.setContext(this);
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        ExtraOptions.provide();
        AppCrashHandler.getInstance(this);
        if (inMainProcess()) {
            NimUIKit.init(this, NimSDKOptionConfig.getSDKOptions(this).userInfoProvider, contactProvider);
            SessionHelper.init();
            ContactHelper.init();
            registerIMMessageFilter();
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
            if (NMApplicationContext.getInstance().getCurrentUser() != null
                    && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                User user = new User();
                user.setCountryName(NMApplicationContext.getInstance().getCurrentUser().getCountryName());
                user.setCountryCode(NMApplicationContext.getInstance().getCurrentUser().getCountryCode());
                user.setPassword(SharedPreferencesUtil.getString(this.getApplicationContext(), "pwd", ""));
                user.setUserName(NMApplicationContext.getInstance().getCurrentUser().getUserName());
                UserBSLoginWithNim bs = new UserBSLoginWithNim(this.getApplicationContext(), user, true);
                bs.setOnSuccessHandler(loginSuccessHandler);
                bs.setOnFaultHandler(loginFaultHandler);
                bs.setOnCancelHandler(loginCancelHandler);
                bs.asyncExecute();
            }
            // The second argument registers the observer; it stays registered for the life of the
            // process.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
        }
    }

    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Logging out on KICKOUT clears the IM session when this account signs in elsewhere;
            // every other status is ignored.
            if (code.equals(StatusCode.KICKOUT)) {
                NIMClient.getService(AuthService.class).logout();
            }
        }
    };
    /**
     * Success, fault and cancel handlers for the startup re-login; success logs the returned data,
     * fault logs the error, and cancel does nothing.
     */
    private Service.OnSuccessHandler loginSuccessHandler = new Service.OnSuccessHandler() {

        @Override
        public void onSuccess(Service service, Object data) {

            Integer.valueOf(data.toString());
            Log.i("Loginmessage",data.toString());
        }
    };

    private Service.OnFaultHandler loginFaultHandler = new Service.OnFaultHandler() {

        @Override
        public void onFault(Service service, Exception exception) {
            LogUtil.error("登录失败!", exception);
        }
    };


    private Service.OnCancelHandler loginCancelHandler = new Service.OnCancelHandler() {

        @Override
        public void onCancel(Service service, Object data) {
        }
    };

    /**
     * Builds the IM account as "fm-" plus the server id. DemoCache gets a lower-cased copy, but
     * LoginInfo keeps the original case, so a server id "AB12" gives "fm-AB12" to LoginInfo and
     * "fm-ab12" to the cache. When no user is saved it returns null, so NIMClient.init starts
     * without automatic login.
     */
    private LoginInfo getLoginInfo() {
        User currentUser = NMApplicationContext.getInstance().getCurrentUser();
        if (currentUser != null) {
            String account = "fm-" + currentUser.getServerId();
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, "NIM_LOGIN_PASSWORD_PLACEHOLDER");
        }
        return null;
    }

    // 通知消息过滤器
    private void registerIMMessageFilter() {
        // When the ignore preference is on, team update notifications that change the team icon
        // are ignored; all other messages are kept. For example, an update that changes both name
        // and icon is ignored, while a name-only update is kept.
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                if (UserPreferences.getMsgIgnore() && message.getAttachment() != null) {
                    if (message.getAttachment() instanceof UpdateTeamAttachment) {
                        UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
                        for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
                            if (field.getKey() == TeamFieldEnum.ICON) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * The main process is the one whose name equals the package name; other processes of the app
     * return false.
     */
    public boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        return packageName.equals(processName);
    }

    /**
     * 通讯录提供者
     */
    private ContactProvider contactProvider = new ContactProvider() {
        @Override
        public List<UserInfo> getUserInfoOfMyFriends() {
            List<NimUserInfo> nimUsers = NimUserInfoCache.getInstance().getAllUsersOfMyFriend();
            List<UserInfo> users = new ArrayList<>(nimUsers.size());
            if (!nimUsers.isEmpty()) {
                users.addAll(nimUsers);
            }
            return users;
        }

        @Override
        public int getMyFriendsCount() {
            return FriendDataCache.getInstance().getMyFriendCounts();
        }

        @Override
        public String getUserDisplayName(String account) {
            return NimUserInfoCache.getInstance().getUserDisplayName(account);
        }

        // Always returns null, so no aliases are supplied for contacts.
        @Override
        public String getAlias(String account) {
            return null;
        }
    };


    /**
     * Entry point for push receivers. The message is handled on the main thread by DemoHandler,
     * and the call throws NullPointerException if onCreate hasn't yet created the handler.
     */
    public static void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    /**
     * Asks for the single most recent task and reports true only when that task exists and its top
     * activity belongs to this package; an empty task list yields false.
     */
    private boolean isAppActive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.size() > 0) {
            Log.d("PGApplication", "[MyReceiver] getPackageName==" + taskInfo.get(0).topActivity.getPackageName());
        }
        return !(taskInfo.size() <= 0 || !context.getPackageName().equals(taskInfo.get(0).topActivity.getPackageName()));
    }
}
