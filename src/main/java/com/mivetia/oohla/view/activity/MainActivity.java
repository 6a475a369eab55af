/*
 * Hosts the home screen: a ViewPager of four fragments driven by a bottom RadioGroup, plus the
 * start-up work that runs once when the main view is built. onCreateMainView calls a fixed
 * sequence of loaders. They fetch remote configuration, ad queue data and the language list, open
 * the first-run or startup screen, forward push extras, and start and bind the playback services.
 * While a track plays, the playback service calls the OnPlayerEventListener methods, which record
 * listening history in a local database, merge related audios into the shared play list and
 * broadcast the play state. The activity also answers web page file-chooser requests by offering a
 * gallery pick or a camera shot and delivering the result to whichever upload callback is pending.
 * Unread message counts and EventBus login messages keep the message tab's icon up to date.
 */
package com.mivetia.oohla.view.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.githang.statusbar.StatusBarCompat;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.umeng.socialize.UMShareAPI;
import com.mivetia.oohla.OohlaApplication;
import com.mivetia.oohla.core.analysis.service.JpushIdBSSend;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.Languages.Language;
import com.mivetia.oohla.core.mode.Languages.biz.GetBSLanguaList;
import com.mivetia.oohla.core.mode.ad.AdQueueCache;
import com.mivetia.oohla.core.mode.ad.service.biz.AdQueueCacheBSLoad;
import com.mivetia.oohla.core.mode.app.AppBSDoFirstStart;
import com.mivetia.oohla.core.mode.app.AppBSIsFirstStart;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.biz.GetBSAudioDetail;
import com.mivetia.oohla.core.mode.home.api.ConfigurationMode;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.mode.home.api.ContentsBean.DatasBean;
import com.mivetia.oohla.core.mode.home.api.HomeMenu;
import com.mivetia.oohla.core.mode.home.api.LunguagesMenu;
import com.mivetia.oohla.core.mode.home.api.biz.AudioMenuBSGetAll;
import com.mivetia.oohla.core.mode.home.api.biz.IsLiveBSGetAll;
import com.mivetia.oohla.core.mode.home.api.biz.LanguagesBSGetAll;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSInformationListProxy;
import com.mivetia.oohla.core.mode.user.api.db.UserDBDeleteAll;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.jpush.JpushDetailActivity;
import com.mivetia.oohla.utils.MyAdvertisementView;
import com.mivetia.oohla.utils.MyToast;
import com.mivetia.oohla.utils.SystemUtils;
import com.mivetia.oohla.utils.WebAdvertisementView;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.OnPlayerEventListener;
import com.mivetia.oohla.view.audio.service.PlayService;
import com.mivetia.oohla.view.audio.service.PlayServiceConnection;
import com.mivetia.oohla.view.audio.widget.AudioPopWindow;
import com.mivetia.oohla.view.firststart.FirstStartActivity;
import com.mivetia.oohla.view.firststart.StartupActivity;
import com.mivetia.oohla.view.home.activity.LanguageChoiceActivity;
import com.mivetia.oohla.view.home.activity.PublishInfoActivity;
import com.mivetia.oohla.view.home.adapter.MyFragmentPagerAdapter.MainFragmentAdapter;
import com.mivetia.oohla.view.home.fragment.AudioFragment;
import com.mivetia.oohla.view.home.fragment.ContactFragment;
import com.mivetia.oohla.view.home.fragment.MeFragment;
import com.mivetia.oohla.view.home.fragment.MessageFragment;
import com.mivetia.oohla.view.home.service.LiveServiceConnection;
import com.mivetia.oohla.view.home.service.PlayLiveService;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.model.AudioHistoryTableModel;
import com.mivetia.oohla.view.model.smartmodelmanager.SmartManager;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;
import com.mivetia.oohla.widget.ConfirmPopWindow;
import com.mivetia.oohla.widget.cameralibrary.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OpenFileChooserCallBack so a web chrome client can hand it upload callbacks, and
 * OnPlayerEventListener so the play service can report track and state changes once setplayservice
 * registers it.
 */
public class MainActivity extends BaseActivity implements
        SystemWebChromeClient.OpenFileChooserCallBack, View.OnClickListener, OnPlayerEventListener {
    /**
     * Filled only by getLanguageList's success handler, which reads the entry at the index stored
     * under "default".
     */
    private ArrayList<Language.landata> landata = new ArrayList<>();
    private final static String BROADCAST = "android.intent.action.MEDICAL_LANGUA";
    private PlayerControllerHolder mPlayerControllerHolder;
    /**
     * Message code sent to handler after a language's settings JSON has been stored; both settings
     * threads in initdate use it.
     */
    private final static int COMPLETED = 0;
    /**
     * Pending callback from the single-Uri chooser overload; it is answered at most once and then
     * cleared, either in onActivityResult or in ReOnCancelListener.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending callback from the Uri[] chooser overload; when set, it is answered instead of
     * mUploadMsg.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * File path the camera is told to write to; showOptions sets it before the capture starts and
     * onActivityResult reads it back when REQUEST_CODE_PICK_IMAGE returns.
     */
    private String photoPath;
    /**
     * showOptions sends the camera capture with this code, so its result is read from photoPath
     * rather than from the returned intent.
     */
    private final static int REQUEST_CODE_PICK_IMAGE = 0;
    /**
     * showOptions sends the gallery pick with this code, so its result is read from the content
     * Uri in the returned intent.
     */
    private final static int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private Context context;
    /**
     * Radio button ids in page order: index i of this array stands for pager page i, and
     * initListener maps both ways through it.
     */
    private int[] rbs = {R.id.rb_home, com.hjq.shape.R.id.message, R.id.rb_bar, R.id.rb_me};

    /**
     * 底部导航对应的Fragment
     */
    private List<Fragment> mFragments;
    /**
     * 底部导航对应的按钮
     */
    private RadioGroup rg;
    /**
     * Last id relayed by mBroadcastReceiver; starts empty.
     */
    public String id = "";
    private AudioPopWindow audioPopWindow;
    /**
     * Cleared the first time onRestart sees the autolive setting equal to "1"; nothing here sets
     * it back to true.
     */
    private boolean isFirst = true;
    /**
     * Read from the launching intent in openJpush; true only when that intent carried isPushMes as
     * true.
     */
    private boolean isPush = false;
    private boolean isanimator = false;
    private LinearLayout linear_audiostate;
    private RewardedAd gameOverRewardedAd;
    private InterstitialAd mInterstitialAd;

    /**
     * Language picker built when the language list loads; its item listener switches the app
     * language.
     */
    private ConfirmPopWindow PopWindow;
    private boolean isOrder = true;
    /**
     * Language entries from LanguagesBSGetAll; the first entry becomes the default language when
     * none is saved yet.
     */
    private ArrayList<LunguagesMenu> LunguagesList = new ArrayList<>();
    /**
     * Track last reported by the play service, replaced by the detail object once AudioDetailNean
     * succeeds.
     */
    private AudioNews audioNews;
    private AudioNews maudioNew;
    /**
     * Shared play list: rebuilt from the play service cache in initData, extended with related
     * audios in AudioDetailNean and handed back to the service; showPopwindow also passes it to
     * AudioPopWindow.
     */
    private List<AudioNews> list = new ArrayList<>();
    /**
     * Related audios of the last detail fetched, replaced by each AudioDetailNean result.
     */
    private List<AudioNews> audiolist = new ArrayList<>();
    /**
     * Starts as "2" and is set by onChange, onPlayerStart and onPlayerPause before each broadcast.
     */
    private String Stateplay = "2";
    /**
     * Id of the first slide item found by setaudiomend; keeps its previous value when a call finds
     * no slides.
     */
    private String mainid;
    /**
     * One JSON string per audio or video item whose target is not "1", built in setaudiomend;
     * entries are only ever added.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private boolean isList = true;
    private List<DatasBean> slideDatasBeanList = new ArrayList<>();
    private WebAdvertisementView webAdvertisementView;
    /**
     * Id of the track last passed to onChange; sent as muiclistid and used for the delayed detail
     * fetch.
     */
    private String musicIdX;


    private TextView text_channel;
    private ArrayList<DatasBean> mDatasBeans = new ArrayList<>();

    /**
     * Last ad queue loaded by initCationData; null when the load returned nothing.
     */
    private AdQueueCache adQueueCache;

    private MyAdvertisementView myAdvertisementView;

    /**
     * Message tab button, looked up in chooseServerUrl; updateData and onGetMessage change its top
     * icon.
     */
    RadioButton message;

    /**
     * Switches the window to fullscreen in landscape and to forced non-fullscreen in portrait;
     * other orientations leave the flags alone. Each branch clears the flag the other one adds, so
     * the two are never left set together.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // 竖屏：退出全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // 横屏：开启硬件加速并全屏
                getWindow().setFlags(
                        16777216,
                        16777216
                );
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen and runs the start-up steps in a fixed order. initView must come before
     * inData_vp and initListener, which use the viewPager and rg it looks up. chooseServerUrl must
     * run before onResume, because it finds the message button that updateData uses there. Most
     * loaders run asynchronously, so their results arrive after this method returns.
     */
    @Override
    protected void onCreateMainView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.main_home_activity);
        // 更改状态栏的颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // The status bar color call is followed by clearing FLAG_FULLSCREEN so the window starts
        // out of fullscreen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered here and unregistered in onDestroy; onGetMessage receives MessageWrap posts
        // on the main thread.
        EventBus.getDefault().register(this);
        context = this;

        isLive();
        initdate();
        initView();
        registerMessageReceiver();
        // Runs a synchronous first-start check on this thread before the later steps, then opens
        // FirstStartActivity or StartupActivity on top of this screen.
        checkFirstStartUp();
        openJpush();
        bindSer();
        initCationData();
        inData_vp();
        initListener();
        // Registers with the play service if one already exists and replays its current track
        // through onChange.
        setplayservice();
        sendJpushId();
        chooseServerUrl();
        // The history database is opened last; onChange writes through mSmartManager and onDestroy
        // closes it through destory.
        String filePath = Config.LIST_ADFILE;
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(filePath, null);
        mSmartManager = new SmartManager(db);
    }

    /**
     * Labels listed in the server dialog; the index chosen there, not the text, is what gets
     * saved.
     */
    private String[] serverPaths = {"http://192.168.0.39:9000", "https://api.example"};
    /**
     * Index picked in the open server dialog; the confirm handler compares it with the saved
     * index.
     */
    private int curServerSelected = 0;

    /**
     * Shows the server switch only when Config.LOG_LEVEL is 4 or 2 and hides it otherwise. It also
     * looks up the message radio button, so it must run even when the switch stays hidden.
     */
    private void chooseServerUrl() {
        TextView changeServerTV = (TextView) findViewById(R.id.changeServerTV);
        message = (RadioButton) findViewById(com.hjq.shape.R.id.message);
        // Read once when the screen is built; each dialog opens with this index checked.
        final int savedLevel = Config.getServerPathIndex(context);
        if (Config.LOG_LEVEL == 4 || Config.LOG_LEVEL == 2) {
            changeServerTV.setVisibility(View.VISIBLE);
            changeServerTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    curServerSelected = savedLevel;
                    new AlertDialog.Builder(context)
                            .setTitle("选择接口地址")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // curServerSelected starts at the saved index each time the
                                    // dialog opens, so confirming without tapping an item keeps
                                    // the current server.
                                    if (savedLevel == curServerSelected) {
                                        showToastMessage("当前服务器地址已经是" + serverPaths[savedLevel]);
                                        Log.i("changeServer", curServerSelected + "");

                                    } else {
                                        // A switch saves the index twice, under curServerSelected
                                        // in shared preferences and through
                                        // Config.saveServerPathIndex, and clears stored versions
                                        // before the cache wipe starts.
                                        SharedPreferencesUtil.putString(context, "curServerSelected", curServerSelected + "");
                                        Config.cleanVersions(context);
                                        Config.saveServerPathIndex(context, curServerSelected);
                                        showProgressDialog("正在清理缓存，清理结束后将关闭应用，请重启");
                                        // The cleanup runs off the main thread while the progress
                                        // dialog shows: it resets the main_menus flag, marks cache
                                        // files for deletion and deletes the stored users. The
                                        // finally block ends the process whether or not the user
                                        // delete throws.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SharedPreferencesUtil.putBoolean(MainActivity.this, "main_menus", false);
                                                File externalCacheDir = new File(Config.PATH_SYSTEM_CACHE);
                                                deleteFilesInFolder(externalCacheDir);
                                                try {
                                                    UserDBDeleteAll operator = new UserDBDeleteAll();
                                                    operator.syncExecute();
                                                } catch (Exception e) {
                                                } finally {
                                                    System.exit(-1);
                                                }
                                            }
                                        }).start();
                                    }

                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Cancelling resets the pending choice. The next dialog
                                    // starts again from the saved index.
                                    curServerSelected = 0;
                                    dialog.dismiss();
                                }
                            })
                            .setSingleChoiceItems(serverPaths, savedLevel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    curServerSelected = which;
                                }
                            })
                            .create()
                            .show();
                }
            });
        } else {
            changeServerTV.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches configuration and copies the exchange URL, load_shop and shop config URL into the
     * application singleton; a null result leaves the previous values in place.
     */
    private void isLive() {
        IsLiveBSGetAll mBSGetAll = new IsLiveBSGetAll(this);
        mBSGetAll.setOnSuccessHandler(new Service.OnSuccessHandler() {

            @Override
            public void onSuccess(Service service, Object result) {
                // Casting null is allowed in Java, so the null check after the cast still guards
                // every getter.
                ConfigurationMode mMode = (ConfigurationMode) result;
                if (result != null) {
                    OohlaApplication.getInstance().exchange_url = mMode.getExchange_url();
                    OohlaApplication.getInstance().load_shop = mMode.getLoad_shop();
                    OohlaApplication.getInstance().shop_config_url = mMode.getShop_config_url();

                }
            }
        });
        mBSGetAll.asyncExecute();
    }

    /**
     * Loads the ad queue of type 17 and records the outcome in shared preferences. fundAd becomes
     * "1" when a queue arrives, and its content source and show length are saved with it. fundAd
     * becomes "2" when the result is null or the load fails.
     */
    private void initCationData() {
        AdQueueCacheBSLoad me = new AdQueueCacheBSLoad(this);
        me.setAdQueueType(17);
        me.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                adQueueCache = (AdQueueCache) result;
                if (adQueueCache != null) {
                    // The whole queue is stored as JSON under Ad_code/adQueueCache, next to the
                    // separate ContentSource and Showlong values.
                    SharedPreferencesUtil.saveBeanByFastJson(MainActivity.this, "Ad_code", "adQueueCache",
                            adQueueCache);
                    SharedPreferencesUtil.putString(MainActivity.this, "fundAd", "1");
                    SharedPreferencesUtil.putInt(MainActivity.this, "ContentSource",
                            adQueueCache.getAdQueue().getContentSource());
                    SharedPreferencesUtil.putString(MainActivity.this, "Showlong",
                            adQueueCache.getAdQueue().getShowlong());
                } else {
                    SharedPreferencesUtil.putString(MainActivity.this, "fundAd", "2");
                }
            }
        });

        me.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                Log.i("showCountDown", "Exception");
                SharedPreferencesUtil.putString(MainActivity.this, "fundAd", "2");
            }
        });
        me.asyncExecute();


    }


    /**
     * Fetches the audio menu and, for each entry whose site_type is "4", loads page mEnditem of
     * that entry's list through setaudiomend; a null result changes nothing.
     */
    private void getMenuData() {
        AudioMenuBSGetAll mBSGetAll = new AudioMenuBSGetAll(this);
        mBSGetAll.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                if (result != null) {
                    menus = (ArrayList<HomeMenu>) result;
                    for (int i = 0; i < menus.size(); i++) {
                        if (menus.get(i).getSite_type().equals("4")) {
                            setaudiomend(menus.get(i).getId() + "", mEnditem);

                        }

                    }
                }
            }

        });
        mBSGetAll.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
            }
        });
        mBSGetAll.asyncExecute();
    }


    /**
     * Set to true by the receiver registered in registerMessageReceiver.
     */
    private boolean hasLoaded = false;
    private ArrayList<HomeMenu> menus = new ArrayList<>();
    /**
     * Page index passed to the list request; starts at 1 and nothing here changes it.
     */
    private Integer mEnditem = 1;

    private void setaudiomend(final String mID, Integer mEnditem) {

        GETBSInformationListProxy mBS = new GETBSInformationListProxy(this,
                "0", mEnditem + "", mID,
                "");
        mBS.setOnSuccessHandler(new Service.OnSuccessHandler() {



            @Override
            public void onSuccess(Service service, Object result) {
                if (result != null) {

                    List<DatasBean> mLists = (ArrayList<DatasBean>) result;
                    for (int i = 0; i < mLists.size(); i++) {
                        DatasBean mbean = mLists.get(i);
                        // SlideItemDelagate passes only content types "1" and "2", so every other
                        // item is dropped before the target check.
                        if (SlideItemDelagate(mbean)) {
                            if (!mbean.getTarget().equals("1")
                                    ) {
                                if (mbean.getJson_param().contains("detail://20/")
                                        || mbean.getJson_param().contains("detail://21/")) {
                                    slideDatasBeanList.add(mbean);
                                }
                                // The JSON uses its own key names: the item's time is written as
                                // addtime and videocount as view_count, with the media fields
                                // nested under media.
                                JsonObject mjson = new JsonObject();
                                mjson.addProperty("id", mbean.getId());
                                mjson.addProperty("name", mbean.getName());
                                mjson.addProperty("desc", mbean.getDesc());
                                mjson.addProperty("icon", mbean.getIcon());
                                mjson.addProperty("addtime", mbean.getTime());
                                mjson.addProperty("audio_url", mbean.getAudio_url());
                                mjson.addProperty("view_count", mbean.getVideocount());
                                mjson.addProperty("playlist_id", mbean.getPlaylist_id());
                                mjson.addProperty("timedesc", mbean.getTimedesc());
                                mjson.addProperty("audio_commentcount", mbean.getAudio_commentcount());
                                JsonObject mjsons = new JsonObject();
                                mjsons.addProperty("uid", mbean.getMedia().getUid());
                                mjsons.addProperty("name", mbean.getMedia().getName());
                                mjsons.addProperty("job", mbean.getMedia().getJob());
                                mjsons.addProperty("photo", mbean.getMedia().getPhoto());
                                mjsons.addProperty("follow", mbean.getMedia().getFollow());
                                mjsons.addProperty("is_media", mbean.getMedia().getIs_media());
                                mjson.add("media", mjsons);
                                mList.add(mjson.toString());
                            }
                        }

                    }

                    // The whole accumulated list is saved each time, including items kept by
                    // earlier calls, since slideDatasBeanList is not cleared here.
                    SharedPreferencesUtiled.putListData("home_list", slideDatasBeanList);

                    // Converts every entry of slideDatasBeanList, including any kept by an earlier
                    // call, into an AudioNews appended to list.
                    if (slideDatasBeanList != null) {
                        for (int i = 0; i < slideDatasBeanList.size(); i++) {
                            DatasBean mDatasBean = slideDatasBeanList.get(i);
                            AudioNews mAudionews = new AudioNews();
                            mAudionews.setId(mDatasBean.getId());
                            mAudionews.setName(mDatasBean.getName());
                            mAudionews.setDesc(mDatasBean.getDesc());
                            mAudionews.setIcon(mDatasBean.getIcon());
                            mAudionews.setAddtime(mDatasBean.getTime());
                            // Content type "1" stores its audio_url and "2" its video_url, both in
                            // the audio_url field; SlideItemDelagate already limited entries to
                            // these two types.
                            if (mDatasBean.getContent_type().equals("1")) {
                                mAudionews.setAudio_url(mDatasBean.getAudio_url());
                                mAudionews.setContent_type("1");
                            } else if (mDatasBean.getContent_type().equals("2")) {
                                mAudionews.setAudio_url(mDatasBean.getVideo_url());
                                mAudionews.setContent_type("2");
                            }
                            mAudionews.setPlaylist_id(mDatasBean.getPlaylist_id());
                            mAudionews.setTimedesc(mDatasBean.getTimedesc());
                            mAudionews.setAudio_commentcount(mDatasBean.getAudio_commentcount());
                            AudioNews.MediaBean mMediaBeans = new AudioNews.MediaBean();
                            mMediaBeans.setUid(mDatasBean.getMedia().getUid());
                            mMediaBeans.setName(mDatasBean.getMedia().getName());
                            mMediaBeans.setJob(mDatasBean.getMedia().getJob());
                            mMediaBeans.setPhoto(mDatasBean.getMedia().getPhoto());
                            mMediaBeans.setFollow(mDatasBean.getMedia().getFollow());
                            mMediaBeans.setIs_media(mDatasBean.getMedia().getIs_media());
                            mAudionews.setMedia(mMediaBeans);
                            list.add(mAudionews);


                        }

                    }

             
                    // The first slide becomes mainid; with no slides the previous value stays.
                    if (slideDatasBeanList != null && !slideDatasBeanList.isEmpty()) {
                        mainid = slideDatasBeanList.get(0).getId();

                    }



                }

            }
        });

        mBS.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
            }
        });
        mBS.asyncExecute();


    }

    /**
     * Handling HOME_SAULE has no effect; the end of the first-run guide opens the language choice.
     */
    @Override
    protected void processNotifications(String notification, Object data) {
        notification.equals("com.mivetia.oohla.notification.HOME_SAULE");
        if (notification.equals("com.mivetia.oohla.notification.first_start_finish")) {
            startActivity(new Intent(this, LanguageChoiceActivity.class));
        }
    }

    /**
     * The names returned here must match the strings compared in processNotifications, or those
     * notifications never reach it.
     */
    @Override
    protected String[] observeNotifications() {
        return new String[]{"com.mivetia.oohla.notification.HOME_SAULE", "com.mivetia.oohla.notification.first_start_finish"};
    }

    /**
     * Replaces list with the play service's cached music when the service exists and its cache is
     * non-empty. That list is then set back as both the current show list and the audio news list.
     * With no service or an empty cache, list keeps its contents.
     */
    private void initData() {
        if (AppCache.getPlayService() != null) {
            if (AppCache.getPlayService().getCacheMusicList().size() > 0) {


                if (list != null) {
                    list.clear();
                }

                list.addAll(AppCache.getPlayService().getCacheMusicList());


                AppCache.getPlayService().setCacheCurrentShowList(list);

                AppCache.getPlayService().setAudioNews(list);

            }
        }
    }

    /**
     * Called from onCreateMainView and from each onResume, so the listener is registered again
     * whenever the screen returns; onChange ignores a null playing track.
     */
    private void setplayservice() {
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().setOnPlayEventListener(this);
            onChange(AppCache.getPlayService().getPlayingMusic());
        }


    }

    /**
     * Returns true only for content type "1" or "2"; an empty or any other type gives false, so
     * "2" passes and "3" does not.
     */
    public static boolean SlideItemDelagate(DatasBean mlist) {

        if (TextUtil.isEmpty(mlist.getContent_type())) {
            return false;
        }
        if ("1".equals(mlist.getContent_type())) {
            // 音频
            return true;
        } else if ("2".equals(mlist
                .getContent_type())) {
            // 视频
            return true;
        } else {
            return false;
        }

    }

    /**
     * 格式化时间
     */
    private String formatTime(long time) {

        return SystemUtils.formatTime("mm:ss", time);
    }

    /**
     * Forwards a push launch. When the launching intent has isPushMes true, the type, id, app id,
     * area id, title and url extras are copied unchanged into an intent for JpushDetailActivity; a
     * missing type is passed on as -1.
     */
    private void openJpush() {

        isPush = IntentObjectPool.getBooleanExtra(getIntent(),
                "isPushMes", false);
        LogUtil.debug("isPush =   " + isPush);
        Intent mIntent;

        if (isPush) {

            //  转发推送传过来的参数
            mIntent = new Intent(this, JpushDetailActivity.class);
            int type = IntentObjectPool.getIntExtra(getIntent(),
                    "param_type", -1);
            String id = IntentObjectPool.getStringExtra(getIntent(),
                    "param_id");
            String app_id = IntentObjectPool.getStringExtra(getIntent(),
                    "param_app_id");
            String area_id = IntentObjectPool.getStringExtra(getIntent(),
                    "param_area_id");
            String title = IntentObjectPool.getStringExtra(getIntent(),
                    "param_title");
            String url = IntentObjectPool.getStringExtra(getIntent(),
                    "param_url");

            IntentObjectPool.putIntExtra(mIntent,
                    "param_type", type);
            IntentObjectPool.putStringExtra(mIntent,
                    "param_id", id);
            IntentObjectPool.putStringExtra(mIntent,
                    "param_app_id", app_id);
            IntentObjectPool.putStringExtra(mIntent,
                    "param_area_id", area_id);
            IntentObjectPool.putStringExtra(mIntent,
                    "param_title", title);
            IntentObjectPool.putStringExtra(mIntent,
                    "param_url", url);
            startActivity(mIntent);

        }

    }

    /**
     * 把推送的ClientId提交给后台
     */
    boolean hasSendPushId = false;

    /**
     * Sends the push client id to the backend at most once per activity instance. The flag is set
     * before the empty check, so when no client id is available yet nothing is sent and later
     * calls return at once.
     */
    private void sendJpushId() {
        if (hasSendPushId) return;
        hasSendPushId = true;
        String ClientId = PushManager.getInstance().getClientid(this);
        if (StringUtil.isNullOrEmpty(ClientId)) return;

        // The first argument is passed empty; only the client id is filled.
        JpushIdBSSend mSend = new JpushIdBSSend(context,
                "", ClientId);

        mSend.asyncExecute();


    }

    /**
     * Starting and binding happen inside checkService, which does nothing when a play service is
     * already cached or the app has already started its services.
     */
    private void bindSer() {
        checkService();

    }

    /**
     * 加载语言列表
     */
    private void initdate() {
        // Loads the language list and then settles the app language. With no saved language, the
        // first entry is saved and applied; otherwise the saved one is applied. The settings JSON
        // of the matching entry is then fetched on a new thread and stored before handler gets
        // COMPLETED.
        LanguagesBSGetAll mBSGetAll = new LanguagesBSGetAll(context);
        mBSGetAll.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                if (result != null) {
                    LunguagesList = (ArrayList<LunguagesMenu>) result;
                    // The picker is rebuilt after each successful load; its listener is attached
                    // further down.
                    PopWindow = new ConfirmPopWindow(context, LunguagesList);
                    if (StringUtil.isNullOrEmpty(SharedPreferencesUtil.getString(context, "language",
                            ""))) {

                        SharedPreferencesUtil.putString(context, "language", LunguagesList.get(0).getIdX());
                        NMApplicationContext.getInstance().setLanguage(LunguagesList.get(0).getIdX());
                    } else {
                        NMApplicationContext.getInstance()
                                .setLanguage(SharedPreferencesUtil.getString(context, "language", ""));
                    }

                    // Each entry whose id matches the saved language starts one fetch thread; with
                    // no match, no settings are fetched.
                    for (int i = 0; i < LunguagesList.size(); i++) {
                        if (LunguagesList.get(i).getIdX()
                                .equals(SharedPreferencesUtil.getString(context, "language", ""))) {
                            final int languageIndex = i;

                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String result =
                                                getString(LunguagesList.get(languageIndex).getSetting_url());
                                        // The JSON is parsed off the main thread; a network or
                                        // parse failure is only printed, and handler then gets no
                                        // message.
                                        JSONObject mJsonObject = new JSONObject(result);

                                        if (mJsonObject != null) {
                                            NMApplicationContext.getInstance().setSetting(mJsonObject);
                                            Message message = new Message();
                                            message.what = COMPLETED;
                                            handler.sendMessage(message);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }.start();
                        }
                    }

                    //  设置弹窗的OnItemListener 回调
                    PopWindow.setOnItemMyListener(new ConfirmPopWindow.OnItemListener() {
                        @Override
                        public void OnItemListener(int position, final LunguagesMenu typeSelect) {
                            // Selecting a language clears the pager's views, saves and applies the
                            // new id, and fetches its settings on a new thread. It then sends the
                            // "radio" broadcast with type "1" without waiting for those settings.
                            viewPager.removeAllViews();
                            SharedPreferencesUtil.putString(context, "language", typeSelect.getIdX());
                            NMApplicationContext.getInstance().setLanguage(typeSelect.getIdX());

                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String result = getString(typeSelect.getSetting_url());
                                        JSONObject mJsonObject = new JSONObject(result);
                                        if (mJsonObject != null) {

                                            NMApplicationContext.getInstance().setSetting(mJsonObject);
                                            Message message = new Message();
                                            message.what = COMPLETED;
                                            handler.sendMessage(message);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                            Intent mIntent = new Intent();
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mIntent.setAction("radio");
                            mIntent.putExtra("type", "1");
                            context.sendBroadcast(mIntent);

                        }
                    });
                }
            }
        });

        mBSGetAll.asyncExecute();
    }

    /**
     * Reads the whole response body of urlPath as UTF-8 text, line by line. Each line gets a
     * trailing newline, so a body "a\r\nb" comes back as "a\nb\n". An error while reading lines is
     * printed and the text read so far is returned.
     */
    public static String getString(String urlPath) {
        URL url = null;
        try {
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String line;
        InputStream inStream = null;
        //利用HttpURLConnection对象,我们可以从网络中获取网页数据.
        HttpURLConnection conn = null;
        try {
            // Connect and read timeouts are each 60 * 1000 ms, one minute.
            conn = (HttpURLConnection) url.openConnection();
            //设置连接和读取的超时
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            inStream = conn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(inStream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //通过BufferedReader逐行读取InputStream的文本内容
        BufferedReader bufr = new BufferedReader(isr);

        StringBuilder builder = new StringBuilder("");
        try {
            while ((line = bufr.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();

    }

    /**
     * Decides whether this is the first run on the calling thread and starts the first-start
     * bookkeeping in the background when it is. It then always opens one of two screens:
     * StartupActivity for a repeat run, FirstStartActivity for a first run. The play type is reset
     * to empty before any of this.
     */
    private void checkFirstStartUp() {
        NMApplicationContext.getInstance().setPlayType("");
        AppBSIsFirstStart isFirstStart = new AppBSIsFirstStart(context);
        isFirstStart.setContext(this);
        try {
            //  同步执行，等待结果后再往下执行
            Object result = isFirstStart.syncExecute();
            // A null result fails the unboxing into the boolean field and lands in the catch, so
            // it also counts as a first run.
            isFirstRun = (Boolean) result;
            if (isFirstRun) {
                AppBSDoFirstStart doFirstStart = new AppBSDoFirstStart(this);
                doFirstStart.asyncExecute();
            }
        } catch (Exception e) {
            //  出现异常默认按首次启动处理
            e.printStackTrace();
            isFirstRun = true;
        }
        Intent mIntent;

        if (!isFirstRun) {
            mIntent = new Intent(MainActivity.this, StartupActivity.class);
        } else {
            mIntent = new Intent(MainActivity.this, FirstStartActivity.class);
        }


        startActivity(mIntent);
    }

    /**
     * Adds one custom tab per image, inflated from item_main_menu with the title and icon at the
     * same index; tabTitles needs at least as many entries as tabImages.
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, String[] tabTitles,
            int[] tabImages) {
        for (int i = 0; i < tabImages.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.item_main_menu, null);
            tab.setCustomView(view);
            TextView txt_tab = view.findViewById(R.id.txt_tab);
            txt_tab.setText(tabTitles[i]);
            ImageView img_tab = view.findViewById(R.id.img_tab);
            img_tab.setImageResource(tabImages[i]);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Back goes to exitByClick; for every key, back included, the method returns false without
     * calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitByClick();
                break;
        }

        return false;
    }

    /**
     * Looks up the pager and radio group used by inData_vp and initListener and resets add_focus
     * to false. It also wires the publish button: with no current user or an empty server id it
     * opens LoginActivity; otherwise it opens PublishInfoActivity with empty id and name and
     * content_scope "0".
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        SharedPreferencesUtil.putBoolean(this, "add_focus", false);
        rg = (RadioGroup) findViewById(R.id.rg);
        findViewById(R.id.publish_info_lin).setOnClickListener(v -> {
            Intent intent;
            if (NMApplicationContext.getInstance().getCurrentUser() == null
                    || StringUtil.isNullOrEmpty(
                    NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                // 未登陆
                intent = new Intent(MainActivity.this, LoginActivity.class);
            } else {
                // 已登陆
                intent = new Intent(MainActivity.this, PublishInfoActivity.class);
                intent.putExtra("id", "");
                intent.putExtra("name", "");
                intent.putExtra("content_scope", "0");
            }
            startActivity(intent);
        });

    }

    /**
     * Needs two back presses within two seconds to exit. The first shows a toast and sets isExit,
     * and a Timer clears it after 2000 ms on its own thread. A second press before then saves
     * isFirstRun false and Taiwan true, finishes, and ends the process with System.exit(0).
     */
    private void exitByClick() {
        if (!isExit) {
            isExit = true;
            MyToast.makeText(context, R.string.back_again_to_exit, Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            Log.i("finish", "finish");
            SharedPreferencesUtil.putBoolean(this, "isFirstRun", false);
            SharedPreferencesUtil.putBoolean(this, "Taiwan", true);
            finish();
            System.exit(0);
        }
    }

    /**
     * Passes every result to UMShareAPI first, then hands picker and camera results to the pending
     * web upload callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or camera answers the pending upload callback with null and returns.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                new ReOnCancelListener().onCancel(null);
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                // When both upload callbacks are set, the Uri[] callback is answered first and the
                // single-Uri one is left unanswered. Both are cleared, so a later cancel answers
                // neither again.
                if (mUploadMessageForAndroid5 != null) {
                    // photoPath was set in showOptions before the capture, and the camera received
                    // a Uri for that file as EXTRA_OUTPUT, so the image is read from there rather
                    // than from data.
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{Uri.fromFile(new File(photoPath))});
                } else if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(Uri.fromFile(new File(photoPath)));
                }
                mUploadMessageForAndroid5 = null;
                mUploadMsg = null;
                break;
            case REQUEST_CODE_IMAGE_CAPTURE:
                // Only the first row is read. The path comes from the DATA column of the picked
                // item; without such a path the content Uri itself is handed on.
                String path = FileUtil.getFilePathFromContentUri(data.getData(), this);
                Uri picked = path != null ? Uri.fromFile(new File(path)) : data.getData();
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{picked});
                } else if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(picked);
                }
                mUploadMessageForAndroid5 = null;
                mUploadMsg = null;
                break;
        }

    }

    /**
     * Called for the single-Uri upload form; the callback waits in mUploadMsg until a result or a
     * cancel answers it.
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg,
            String acceptType) {
        mUploadMsg = uploadMsg;
        showOptions();
    }

    /**
     * Called for the Uri[] upload form; showOptions then lets the user choose gallery or camera.
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMessageForAndroid5 = filePathCallback;
        showOptions();
    }

    /**
     * Creates the four tab fragments in the same order as the rbs ids and attaches a
     * MainFragmentAdapter built from the support fragment manager.
     */
    private void inData_vp() {
        mFragments = new ArrayList<>();
        AudioFragment fragmentaudio = new AudioFragment();
        MessageFragment fragmentfa = new MessageFragment();
        ContactFragment fragmentme = new ContactFragment();
        MeFragment fragmentMe = new MeFragment();
        mFragments.add(fragmentaudio);
        mFragments.add(fragmentfa);
        mFragments.add(fragmentme);
        mFragments.add(fragmentMe);
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // An offscreen limit of 4 keeps up to four pages on each side of the current one alive
        // instead of recreating them on each swipe.
        viewPager.setOffscreenPageLimit(4);
    }


    /**
     * Keeps the radio group and the pager in step. Checking a button moves the pager to that
     * button's index in rbs, and selecting a page checks the matching button. This does not loop,
     * because checking the already checked button or setting the current page again fires no
     * further callback. The final check selects the first tab and page.
     */
    private void initListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup,
                    int checkId) {

                for (int i = 0; i < rbs.length; i++) {
                    if (rbs[i] == checkId) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                rg.check(rbs[position]);
            }
        });
        rg.check(rbs[0]);

    }

    /**
     * Runs when the playing track changes; a null track is ignored. Otherwise the track becomes
     * audioNews and its history row is replaced. Its id is saved as moadid, and 100 ms later its
     * detail is fetched unless audioNews is marked expanded. The play state is then read from the
     * service and broadcast.
     */
    @Override
    public void onChange(AudioNews music) {
        if (music == null) {
            return;
        }

        audioNews = music;
        musicIdX = music.getId();
        AudioHistoryTableModel mAudioHistoryTableModel = new AudioHistoryTableModel();
        try {
            // addtime holds the day in yyyy-MM-dd form and scantime the epoch seconds from
            // getCurTimeLong.
            mAudioHistoryTableModel.addtime = getCurDate("yyyy-MM-dd");
            mAudioHistoryTableModel.scantime = String.valueOf(getCurTimeLong());
            mAudioHistoryTableModel.id = musicIdX;
            mAudioHistoryTableModel.data = audioNews;
            // Deleting by id before inserting leaves one history row per track, holding the latest
            // play time. Any exception here is printed and skipped, so the broadcast below still
            // goes out.
            mSmartManager.delete(AudioHistoryTableModel.class, "id=?", new String[]{musicIdX + ""});
            mSmartManager.insert(mAudioHistoryTableModel);
            Log.i("AudioHistoryTableModel",
                    "所有数据:" + mSmartManager.queryObjects(AudioHistoryTableModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferencesUtil.putString(this, "moadid", musicIdX);


        refresh();


        // The delayed check reads audioNews when it runs, so a newer onChange or detail result
        // within those 100 ms decides whether the fetch happens.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!audioNews.isIsexpand()) {
                    AudioDetailNean(musicIdX);
                }


            }
        }, 100);
        // A pausing service maps to "2"; any other state maps to "1".
        if (AppCache.getPlayService().isPausing()) {
            Stateplay = "2";
        } else {
            Stateplay = "1";
        }
        sendBroadcast();

    }

    /**
     * Schedules the same delayed detail fetch as onChange, then records the playing state "1" both
     * in the field and in shared preferences under Stateplay before broadcasting it.
     */
    @Override
    public void onPlayerStart() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!audioNews.isIsexpand()) {
                    AudioDetailNean(musicIdX);
                }


            }
        }, 100);

        Stateplay = "1";
        SharedPreferencesUtil.putString(this, "Stateplay", "1");
        sendBroadcast();
        notifyAdapter();
    }

    /**
     * Records "2" in the field and in preferences and broadcasts it, so receivers learn of the
     * pause from the broadcast.
     */
    @Override
    public void onPlayerPause() {
        Log.i("audioonChanges", "onPlayerPause");

        Stateplay = "2";
        SharedPreferencesUtil.putString(this, "Stateplay", "2");
        sendBroadcast();

    }


    @Override
    public void onPublish(int progress) {

        Log.i("onChangehome", "onPublish");
        refresh();

    }

    @Override
    public void onBufferingUpdate(int percent) {


    }

    @Override
    public void onTimer(long remain) {


    }

    @Override
    public void onCompletionListener() {

    }

    @Override
    public void onMusicListUpdate() {


    }

    /**
     * This broadcasts app-wide under the action "com.mivetia.oohla", carrying the current track id as
     * "muiclistid" and "Stateplay" ("1" playing, "2" paused).
     */
    private void sendBroadcast() {

        Intent pIntent = new Intent();
        pIntent.setAction("com.mivetia.oohla");

        pIntent.putExtra("muiclistid", musicIdX);
        pIntent.putExtra("Stateplay", Stateplay);
        sendBroadcast(pIntent);
    }


    /**
     * 获取当前时间的时间戳（秒）
     */

    public long getCurTimeLong() {
        // Integer division drops the milliseconds: 5,999 ms gives 5.
        long time = System.currentTimeMillis() / 1000;
        return time;
    }

    /**
     * 获取当前时间
     */
    public static String getCurDate(String pattern) {
        //设置日期格式
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        // A new SimpleDateFormat with the default locale is built on every call, so no formatter
        // is shared between callers.
        return df.format(new Date());// new Date()为获取当前系统时间
    }


    /**
     * Fetches the detail of track id, merges its related audios into list next to that track, and
     * hands list to the play service. initData runs first, so when the service cache is non-empty
     * the merge starts from the service's cached list rather than from setaudiomend's entries.
     */
    private void AudioDetailNean(final String id) {
        GetBSAudioDetail mBS = new GetBSAudioDetail(context,
                id);

        mBS.setOnSuccessHandler(new Service.OnSuccessHandler() {

            @Override
            public void onSuccess(Service service, Object result) {
                if (result != null) {
                    initData();
                    if (audiolist != null) {
                        audiolist.clear();
                    }
                    audioNews = (AudioNews) result;
                    audiolist = audioNews.getAudios();
                    // Only entries whose id equals the requested id receive related audios; the
                    // index loop sees the inserted items as list grows.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().equals(id)) {


                            for (int m = 0; m < audiolist.size(); m++) {

                                boolean bb = false;
                                for (int k = 0; k < list.size(); k++) {
                                    if (list.get(k).getId().equals(audiolist.get(m).getId())) {
                                        bb = true;
                                        break;
                                    } else {
                                        bb = false;
                                    }
                                }
                                if (!bb) {
                                    // Related audios are inserted right after the item whose id
                                    // matched, in the order the detail returns them, and ids
                                    // already in list are skipped. The slot is i + m + 1, capped at
                                    // the list end, even when an earlier m was skipped. Example: list [x, y], id x, audios
                                    // [p, y, q] gives [x, p, y, q]. p goes to slot 1, y is skipped
                                    // as already present, and q goes to slot 3.
                                    list.add(Math.min(i + m + 1, list.size()), audiolist.get(m));
                                }

                            }


                        }

                    }

                    // Runs after any non-null result, even when no entry matched id and list is
                    // unchanged.
                    AppCache.getPlayService().setAudioNews(list);


                }
            }
        });

        mBS.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
            }
        });
        mBS.asyncExecute();

    }

    /**
     * Removes, in place, every later entry whose id equals an earlier one, keeping the first
     * occurrence, and returns the same list. Example: ids [a, b, a, c, b] lose index 2 while i is
     * 0, then the last b while i is 1, giving [a, b, c].
     */
    public static List<AudioNews> removeDuplicate(List<AudioNews> pList) {
        for (int i = 0; i < pList.size() - 1; i++) {
            for (int j = pList.size() - 1; j > i; j--) {
                if (pList.get(j).getId().equals(pList.get(i).getId())) {
                    pList.remove(j);
                }
            }
        }
        return pList;
    }


    /**
     * Starts both the play and live services, then binds to them one second later on the main
     * thread. The whole step is skipped when a play service is already cached or the application
     * flag says services were started.
     */
    private void checkService() {
        if (AppCache.getPlayService() == null && !OohlaApplication.getApp().isStartService()) {
            startService();
            startLiveService();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindService();
                    bindLiveService();

                }
            }, 1000);
        }
    }

    /**
     * From Android O on the service is started with startForegroundService, before that with
     * startService; either way the application flag is set, so checkService does not start it
     * again.
     */
    private void startService() {
        Intent intent = new Intent(OohlaApplication.getApp().getApplicationContext(), PlayService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        OohlaApplication.getApp().setStartService(true);

    }


    /**
     * Same start pattern for the live service; it sets the same application flag as startService.
     */
    private void startLiveService() {
        Intent intent = new Intent(OohlaApplication.getApp().getApplicationContext(), PlayLiveService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        OohlaApplication.getApp().setStartService(true);

    }

    /**
     * Set only when binding happens; onDestroy unbinds only the connections that are non-null.
     */
    private ServiceConnection mPlayServiceConnection, LiveServiceConnection;

    private void bindService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
    }

    private void bindLiveService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayLiveService.class);
        LiveServiceConnection = new LiveServiceConnection();
        bindService(intent, LiveServiceConnection, BIND_AUTO_CREATE);
    }


    /**
     * Touch callback that fragments can register through registerMyOnTouchListener.
     */
    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    // 保存MyOnTouchListener接口的列表
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(
            10);

    /**
     * 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
     *
     * @param listener
     */
    public void registerMyOnTouchListener(MyOnTouchListener listener) {
        // Adding the same listener twice keeps two entries; unregister removes one entry at a
        // time, matched with equals.
        onTouchListeners.add(listener);
    }

    /**
     * 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
     *
     * @param listener
     */
    public void unregisterMyOnTouchListener(MyOnTouchListener listener) {
        onTouchListeners.remove(listener);
    }


    /**
     * Closes the history database, unbinds whichever service connections were created, then drops
     * the EventBus registration made in onCreateMainView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSmartManager != null) {
            mSmartManager.destory();
        }
        if (LiveServiceConnection != null) {
            unbindService(LiveServiceConnection);

        }
        if (mPlayServiceConnection != null) {
            unbindService(mPlayServiceConnection);
        }

        EventBus.getDefault().unregister(this);

    }

    private SmartManager mSmartManager;

    /**
     * Attaches to the play service again and reloads list from its cache. It then registers
     * mBroadcastReceiver for radiolist, refreshes the message tab icon and starts observing recent
     * contacts. The observer is removed in onStop, so unread changes update the icon only between
     * onResume and onStop.
     */
    @Override
    protected void onResume() {
        setScreenName("首页");
        setplayservice();
        initData();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("radiolist");


        registerReceiver(mBroadcastReceiver, mFilter);
        updateData();


        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);

        super.onResume();

    }

    /**
     * Each recent-contact change recomputes the icon from the total unread count.
     */
    Observer<List<RecentContact>> messageObserver = list -> updateData();

    @Override
    protected void onStop() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, false);
        super.onStop();
    }

    /**
     * Shows the dotted message icon when the total unread count is above 0 and the plain one
     * otherwise, as the top drawable of the message button.
     */
    private void updateData() {

        Drawable drawable = NIMClient.getService(MsgService.class).getTotalUnreadCount() > 0 ?
                getResources().getDrawable(R.drawable.tebbar_mains_message_dot) :
                getResources().getDrawable(R.drawable.tebbar_mains_message);

        message.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
    }
    /**
     * Runs on the main thread for each MessageWrap post; a LOGIN message recomputes the message
     * icon from the unread count in the same way as updateData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap msg) {
        if (msg.type == MessageWrap.MessageWrapEnum.LOGIN || message == null) {
            Drawable drawable = NIMClient.getService(MsgService.class).getTotalUnreadCount() > 0 ?
                    getResources().getDrawable(R.drawable.tebbar_mains_message_dot) :
                    getResources().getDrawable(R.drawable.tebbar_mains_message);

            message.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        }

    }


    /**
     * Relays a radiolist broadcast: its id is stored in the id field and sent again as a "radio"
     * broadcast carrying that id.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("radiolist")) {
                id = intent.getStringExtra("id");
                Intent pIntent = new Intent();
                pIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pIntent.setAction("radio");
                pIntent.putExtra("id", id);
                context.sendBroadcast(pIntent);

            }
        }
    };

    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * Reads autolive from the configuration mode; when it is "1" and isFirst is still set, isFirst
     * becomes false. A missing mode or an empty autolive leaves isFirst as it was.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (NMApplicationContext.getInstance().getConfigurationMode() != null) {
            if (!StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getConfigurationMode()
                    .getAutolive())) {
                if (NMApplicationContext.getInstance().getConfigurationMode().getAutolive()
                        .equals("1")) {
                    if (isFirst == true) {
                        isFirst = false;

                    }
                }

            }
        }


    }


    /**
     * Returns null here, while onResume sets the screen name directly through setScreenName.
     */
    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * Builds a new AudioPopWindow on each call with the given item and page and the current list,
     * shown anchored on the pager.
     */
    public void showPopwindow(String item, String page) {
        audioPopWindow = new AudioPopWindow(this, item, page, list);

        audioPopWindow.showPopupWindow(viewPager);
    }


    private boolean isFirstRun;

    /**
     * Walks the folder depth first and registers each child before its parent with deleteOnExit
     * instead of deleting at once. A missing folder is skipped, and a plain file has no listing,
     * so only the file itself is registered.
     */
    void deleteFilesInFolder(File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    deleteFilesInFolder(f);
                }
            }
            folder.deleteOnExit();
        }
    }


    /**
     * Requests the language list for a key made of the default locale's string, an underscore and
     * the configuration's country; for locale en_US this gives en_US_US. On success it picks the
     * entry at the index saved under default, 0 when none is saved.
     */
    private void getLanguageList() {

        String substring =
                Locale.getDefault().toString() + "_" + getResources().getConfiguration().locale
                        .getCountry();
        GetBSLanguaList mGetBSLanguaList = new GetBSLanguaList(this,
                substring);
        mGetBSLanguaList.setOnSuccessHandler(new Service.OnSuccessHandler() {

            @Override
            public void onSuccess(Service service, Object result) {
                if (result != null) {

                    int mInt = SharedPreferencesUtil.getInt(context, "default", 0);
                    landata = (ArrayList<Language.landata>) result;
                    String name_uniqueID = landata.get(mInt).getName();
                    String icon = landata.get(mInt).getIcon();
                    String currentcityicon =
                            SharedPreferencesUtil.getString(MainActivity.this, "lang_icon", "");
                    String currentcityname =
                            SharedPreferencesUtil.getString(MainActivity.this, "lang_name", "");

                }
            }
        });

        mGetBSLanguaList.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
            }
        });
        mGetBSLanguaList.asyncExecute();

    }

    /**
     * Registers a local receiver for BROADCAST that stores a fixed city name under city_name on
     * each broadcast.
     */
    private void regislanguaReceiver() {

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST);
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferencesUtil.putString(MainActivity.this, "city_name",
                        "洛杉矶");
                SharedPreferencesUtil.getString(MainActivity.this, "lang_name", "");
                SharedPreferencesUtil.getString(MainActivity.this, "lang_icon", "");

            }

        }, intentFilter);
    }

    /**
     * Local broadcast action whose arrival triggers the city toast in registerMessageReceiver.
     */
    private final static String INTENT_BROADCAST = "android.intent.action.MEDICAL_BROADCAST";


    /**
     * On each INTENT_BROADCAST local broadcast, marks hasLoaded and shows send_out_city followed
     * by the stored city name, or a fixed default when none is stored. It then sets iscity to
     * true.
     */
    private void registerMessageReceiver() {

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_BROADCAST);
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                hasLoaded = true;
                String Client_Name = SharedPreferencesUtil.getString(MainActivity.this, "city_name",
                        "洛杉矶");
                showToastMessage(MainActivity.this.getString(R.string.send_out_city) + Client_Name);
                SharedPreferencesUtil.putBoolean(MainActivity.this, "iscity", true);

            }

        }, intentFilter);


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }


    }

    /**
     * 下一个
     */
    private void next() {
        // next, prev and play all require AppCache to hold the play service already.
        AppCache.getPlayService().next();
    }


    /**
     * 上一个
     */
    private void prev() {
        AppCache.getPlayService().prev();
    }


    /**
     * 设置播放/暂停
     */
    private void play() {
        // The toggle runs on a new thread, so play returns before the service has switched state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppCache.getPlayService().playPause();
            }
        }).start();
    }

    private void notifyAdapter() {
    }


    private void refresh() {
    }

    /**
     * Answers any pending upload callback with null and clears it, so the web page's chooser
     * completes and no second answer can follow. The dialog argument is not used, which lets
     * onActivityResult call onCancel with null.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (null != mUploadMsg) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;

            }
            if (null != mUploadMessageForAndroid5) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }


        }
    }

    /**
     * Offers gallery or camera for a web upload. Gallery starts ACTION_PICK for images with
     * REQUEST_CODE_IMAGE_CAPTURE. Camera creates a timestamped target, stores its path in
     * photoPath, and starts ACTION_IMAGE_CAPTURE with REQUEST_CODE_PICK_IMAGE. Cancelling the
     * dialog answers the pending callback with null.
     */
    public void showOptions() {
        CharSequence[] options = {"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择图片");
        builder.setItems(options, (dialog, which) -> {
            if (which == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
            } else {
                // The photo is named by a timestamp to the second, so two shots taken in the same
                // second get the same name.
                Uri mUri;
                //创建文件
                String timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date());
                // On Android 10 and later the target Uri comes from FileUtil and photoPath is read
                // back from it. Below that, the path is built under the SD path plus STORE_PATH
                // and IMAGE, and the folder is created if missing. Either way onActivityResult
                // later reads the photo through photoPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 适配android 10
                    mUri = FileUtil.getImgeUriAboveQ(context, timestamp);

                    photoPath = FileUtil.getFilePathFromContentUri(mUri, context);
                } else {
                    //Android 10以下，原有方式
                    photoPath = FileUtil.getSDPath(context)
                            + Config.STORE_PATH + Config.IMAGE + File.separator
                            + timestamp + ".jpg";
                    File mFile = new File(photoPath);
                    File mDir = new File(FileUtil.getSDPath(context)
                            + Config.STORE_PATH + Config.IMAGE);
                    if (!mDir.exists())
                        mDir.mkdirs();
                    mUri = Uri.fromFile(mFile);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                intent.putExtra("android.intent.extra.sizeLimit", 0.1);
                System.gc();
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
        builder.show();
    }


}
