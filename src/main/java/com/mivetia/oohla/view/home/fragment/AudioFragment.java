/*
 * Hosts the audio home screen: a tab strip bound to a ViewPager whose pages are HomeMenuFragment
 * instances, one per selected menu entry. getMenuData fetches the menu list, filters it, picks
 * which entries become tabs (saved user list or default entries), rebuilds the child fragments and
 * hands both lists to MyFragmentPagerAdapter, after which initTabView styles the tabs and persists
 * the tab list. Several local and global broadcast receivers trigger that reload, and a separate
 * receiver chooses an ad format from a stored content-source number and shows it. Receivers
 * registered in createView are released in onDestroyView and those registered in onStart are
 * released in onStop. A version check runs three seconds after the view is created.
 */
package com.mivetia.oohla.view.home.fragment;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.common.service.Service.OnFaultHandler;
import com.oohla.android.common.service.Service.OnSuccessHandler;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.ResUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.common.service.biz.URLResourceBSDownload;
import com.mivetia.oohla.core.mode.ad.Ad;
import com.mivetia.oohla.core.mode.ad.AdQueueCache;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.mode.home.api.HomeMenu;
import com.mivetia.oohla.core.mode.home.api.HomeMenuv3;
import com.mivetia.oohla.core.mode.home.api.biz.AudioMenuBSGetAll;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSInformationListProxy;
import com.mivetia.oohla.core.mode.live.LivePurview;
import com.mivetia.oohla.core.mode.live.LiveStatus;
import com.mivetia.oohla.core.mode.live.biz.LiveBSGetPurviewByServer;
import com.mivetia.oohla.core.mode.live.biz.LiveBSGetStatusByServer;
import com.mivetia.oohla.core.mode.oohla.AllCityInfo;
import com.mivetia.oohla.core.mode.oohla.CheckCityInfoVersion;
import com.mivetia.oohla.core.mode.oohla.YPLocationInfo;
import com.mivetia.oohla.core.mode.updatecode.UpdateInfo;
import com.mivetia.oohla.core.mode.updatecode.biz.AppVersionBSUpdate;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.ImageLoaderFactory;
import com.mivetia.oohla.utils.MessageBean;
import com.mivetia.oohla.utils.MyAdvertisementView;
import com.mivetia.oohla.utils.NetCheckUtil;
import com.mivetia.oohla.utils.ToastUtils;
import com.mivetia.oohla.utils.WebAdvertisementView;
import com.mivetia.oohla.utils.ZipUtils;
import com.mivetia.oohla.view.ZXingCode.ScanActivity;
import com.mivetia.oohla.view.audio.activity.AllChannelActivity;
import com.mivetia.oohla.view.activity.BaseFragment;
import com.mivetia.oohla.view.activity.MyReceiver;
import com.mivetia.oohla.view.activity.MyReceiverfead;
import com.mivetia.oohla.view.home.adapter.MyFragmentPagerAdapter;
import com.mivetia.oohla.view.home.popuwindow.HomeAddPoPuWindow;
import com.mivetia.oohla.view.home.widget.AnimUtil;
import com.mivetia.oohla.view.home.widget.CountDownDialog;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;
import com.mivetia.oohla.view.recording.UpdateDialogActivity;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class AudioFragment extends BaseFragment {

    /**
     * Local action whose receiver (registerMessageReceiver1) reloads the menus only when the
     * stored "menu_list" and "user_list" differ.
     */
    private static final String BROADCAST = "android.intent.action.MENUS";
    /**
     * Latest menu list from AudioMenuBSGetAll, with the entry matching a fixed name removed; it is
     * also saved under the "menus" preference key and is the source for default tabs.
     */
    private ArrayList<HomeMenuv3.MenusItem> menus = new ArrayList<HomeMenuv3.MenusItem>();
    private TextView mTabItemName;
    /**
     * Reassigned every time a tab view is styled, so it only ever refers to the last tab touched.
     */
    private ViewHolder holder;
    /**
     * Kept so initTabView can remove the previous listener before adding a new one; otherwise
     * every menu reload would stack another listener on the TabLayout.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ImageView add_image,image_users;
    private PopupWindow mPopupWindow;
    private AnimUtil animUtil;
    private RelativeLayout real_view;
    private Button btn_refresh;
    private LinearLayout lin_language;
    private ImageView img_scan;
    /**
     * DURATION, START_ALPHA and END_ALPHA drive toggleBright: the animator runs from 0.7 to 1 over
     * 500 ms.
     */
    private static final long DURATION = 500;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;

    /**
     * Current window alpha; bright decides which direction the next toggleBright animation goes
     * and is flipped when each animation ends.
     */
    private float bgAlpha = 1f;
    private boolean bright = false;
    /**
     * Message code for mHandler to dismiss myAdvertisementView.
     */
    private static final int MSG_DISMISS_DIALOG = 0;
    private ViewPager viewPager;
    private TabLayout tableLayout;
    private View view;
    /**
     * Parallel to homeMenuArrayList: index i is the page for menu i, and the adapter receives both
     * lists together.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Menus shown as tabs; seeded from the "user_list" preference, possibly rebuilt from default
     * entries, and written back as "menu_list" in initTabView.
     */
    private List<HomeMenuv3.MenusItem> homeMenuArrayList = new ArrayList<HomeMenuv3.MenusItem>();
    private ZLoadingDialog zLoadingDialog;
    private MyReceiverfead myReceiverfead;
    /**
     * Collects one JSON string per content item accepted by setaudiomend. In expression position
     * the name List refers to this field, while in type position it still names java.util.List.
     */
    private ArrayList<String> List = new ArrayList<>();
    private CountDownDialog countDownDialog;
    private InterstitialAd mInterstitialAd;
    private ImageLoader imageLoader;
    /**
     * Set true by the reload receivers and ad paths; while it is true onTabSelected neither
     * restyles nor persists the selected tab, and onTabUnselected resets it to false.
     */
    private boolean hasLoaded = false;
    private MyAdvertisementView myAdvertisementView;
    private AdQueueCache adQueueCache;
    private WebAdvertisementView webAdvertisementView;
    private RewardedAd gameOverRewardedAd;
    /**
     * The content-source 5 ad branch appends the zip file name to this path; MyDownloadAnsy writes
     * the download there and onPostExecute unzips from it.
     */
    private String zipStoragePath = Config.H5_CORVER_AD_ZIP_PATH;
    /**
     * Local action whose receiver announces the current city, if one is stored, and then reloads
     * the menus.
     */
    private static final String INTENT_BROADCAST = "android.intent.action.MEDICAL_BROADCAST";
    /**
     * The content-source 5 branch appends the zip name without extension and a trailing slash; the
     * archive is unpacked here and index.html is loaded from it.
     */
    private String adUnZipPath = Config.H5_CORVER_AD_ZIP_PATH;
    private String action = "";
    /**
     * The leading zero makes this an octal literal whose value is 1, which keeps it distinct from
     * MSG_DISMISS_DIALOG (0) so mHandler can tell the two dismissals apart.
     */
    private static int MSG_DISMISS_DIALOG_WEB = 001;
    /**
     * Customer id of the first queued ad, passed to the WebAdvertisementView built after the zip
     * download.
     */
    private String lable = "";
    /**
     * Display time in whole seconds for ad dialogs: a positive value n keeps the dialog for n + 3
     * seconds, empty or negative uses 8 seconds, and "0" suppresses the dialog.
     */
    private String time = "";
    private boolean iscity = false, isfind = false;
    private ArrayList<LivePurview> livePurviews = new ArrayList<>();
    /**
     * livePersonDisplay starts at "0" and is overwritten from the live status response in
     * checkLiveStatus.
     */
    private String roomId,livePersonDisplay="0",site_type,onemenuid;
    private LivePurview purview;
    protected boolean isCreated = false;
    private IntentFilter intentFilter;
    private MyReceiver myReceiver;
    /**
     * Set true when EventBus delivers a MessageBean whose text is "CountDown".
     */
    private boolean isshowCount=false;
    private MsgReceiver msgReceiver;
    /**
     * Every local receiver registered through trackLocalReceiver is recorded here so onDestroyView
     * can unregister all of them and clear the list.
     */
    private ArrayList<BroadcastReceiver> localReceivers = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_audio, container, false);
        // Keeps the soft keyboard hidden with pan adjustment and clears fullscreen so the status
        // bar is visible on this screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // EventBus rejects a second registration of the same subscriber, so the check lets the
        // view be recreated without an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These three local receivers are all tracked for removal in onDestroyView.
        registerMessageReceiver();
        registerMessageReceiver1();
        registerMessageReceivermenu();
        // Registered on the activity's global context for BROADCAST_ACTION; that instance field is
        // initialized at construction, so it already holds its value here. Unregistered in
        // onDestroyView.
        msgReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        getActivity().registerReceiver(msgReceiver, filter);
        // Must run before the network check below, because btn_refresh is only assigned inside
        // initView.
        initView(view);
        imageLoader = ImageLoaderFactory.getImageLoader();
        // With a connection the menus are fetched and the retry button hidden; without one the
        // button is shown so the user can retry later.
        if (NetCheckUtil.checkNet(getActivity())) {
            getMenuData();
            btn_refresh.setVisibility(View.GONE);
        } else {
            btn_refresh.setVisibility(View.VISIBLE);
        }
        // The Handler is bound to the calling thread's looper, so forceUpdateApp runs 3000 ms
        // later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                forceUpdateApp();
            }
        }, 3000);
        return view;
    }


    /**
     * Returns the installed versionCode, or 0 when the package lookup fails; forceUpdateApp
     * compares the server's code with this value, so 0 makes any positive server code look newer.
     */
    public static int VersionCode(Context context) {
        int VERSION_Code = 0;
        try {
            VERSION_Code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return VERSION_Code;
    }


    private void registerMessageReceiver() {
        // 创建接收器对象(局部变量)
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // 创建动态广播过滤器并指定接收的消息
        IntentFilter mFilter = new IntentFilter();
        // INTENT_BROADCAST is delivered only through LocalBroadcastManager, so only senders inside
        // this app reach this receiver.
        mFilter.addAction(INTENT_BROADCAST);
        mLocalBroadcastManager.registerReceiver(trackLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Raised before the reload so that, while it stays true, onTabSelected skips
                // persisting and restyling; the next onTabUnselected clears it.
                hasLoaded = true;
                CheckCityInfoVersion checkCityInfoVersion = new CheckCityInfoVersion(getActivity());
                // loadCities may return null, and the current city may be null; only when both
                // exist is the city toast shown and "iscity" stored as true.
                AllCityInfo allCityInfo = checkCityInfoVersion.loadCities();
                if (allCityInfo != null) {
                    YPLocationInfo locationInfo = allCityInfo.getCurrentCityInfo();
                    if (locationInfo != null) {
                        showToastMessage(getString(R.string.send_out_city) + locationInfo.getZhName());
                        SharedPreferencesUtil.putBoolean(getActivity(), "iscity", true);
                    }
                }
                // Reloads whether or not a city was found.
                getMenuData();
            }
        }), mFilter);
    }

    /**
     * Records the receiver for later unregistration and returns it unchanged so registration calls
     * can wrap the receiver inline.
     */
    private BroadcastReceiver trackLocalReceiver(BroadcastReceiver receiver) {
        localReceivers.add(receiver);
        return receiver;
    }

    private void registerMessageReceiver1() {
        // 创建接收器对象(局部变量)
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // 创建动态广播过滤器并指定接收的消息
        IntentFilter mFilter = new IntentFilter();
        // The MENUS action reaches this receiver, which decides whether a reload is needed at all.
        mFilter.addAction(BROADCAST);
        mLocalBroadcastManager.registerReceiver(trackLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hasLoaded = true;
                List<HomeMenu> menuList = SharedPreferencesUtiled.getListData("menu_list", HomeMenu.class);
                List<HomeMenu> userList = SharedPreferencesUtiled.getListData("user_list", HomeMenu.class);
                // Compares the tabs last shown ("menu_list", written by initTabView) with the
                // user's chosen channels ("user_list"); a reload only happens when they differ in
                // size or id order.
                if (channelListChanged(menuList, userList)) {
                    getMenuData();
                }
            }
        }), mFilter);
    }
    private static final String BROADCAST_ID = "android.intent.action.MENUS_ID";
    private void registerMessageReceivermenu() {
        // 创建接收器对象(局部变量)
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // 创建动态广播过滤器并指定接收的消息
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BROADCAST_ID);
        mLocalBroadcastManager.registerReceiver(trackLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unlike the MENUS receiver, this one always reloads the menus.
                hasLoaded = true;
                SharedPreferencesUtiled.getListData("menu_list", HomeMenu.class);
                SharedPreferencesUtiled.getListData("user_list", HomeMenu.class);
                getMenuData();
            }
        }), mFilter);
    }

    /**
     * Subscribes to the single notification name that processNotifications compares against.
     */
    @Override
    protected String[] observeNotifications() {
        return new String[]{"com.mivetia.oohla.notification.HOME_SAULE"};
    }

    @Override
    protected void processNotifications(String name, Object result) {
        if (name.equals("com.mivetia.oohla.notification.HOME_SAULE")) {
        }
    }

    private void initView(View view) {
        // Resets "isAudio_open" to false each time the view is built; showCountDown shows its
        // dialog only while this flag is false.
        SharedPreferencesUtil.putBoolean(getActivity(), "isAudio_open", false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        lin_language = (LinearLayout) view.findViewById(R.id.lin_language);
        real_view = (RelativeLayout) view.findViewById(R.id.real_view);
        tableLayout = (TabLayout) view.findViewById(R.id.tableLayout);
        add_image = (ImageView) view.findViewById(R.id.add_image);
        // The popup and animator are used by showPop and toggleBright to dim and restore the
        // window.
        mPopupWindow = new PopupWindow(getActivity());
        animUtil = new AnimUtil();
        // add_image and lin_language both open AllChannelActivity.
        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllChannelActivity.class);
                startActivity(intent);
            }
        });

        img_scan = (ImageView) view.findViewById(R.id.img_scan);
        img_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanActivity.class);
                startActivity(intent);
            }
        });
        image_users = (ImageView) view.findViewById(R.id.image_users);
        image_users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built by HomeAddPoPuWindow and anchored to image_users.
                HomeAddPoPuWindow.create(getActivity())
                        .apply().showAtLocation(image_users);
            }
        });
        lin_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllChannelActivity.class);
                startActivity(intent);
            }
        });
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
        // Retry button: repeats the network check from createView, fetching and hiding itself only
        // when a connection is available.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetCheckUtil.checkNet(getActivity())) {
                    getMenuData();
                    btn_refresh.setVisibility(View.GONE);
                } else {
                    btn_refresh.setVisibility(View.VISIBLE);
                }
            }
        });
        // White ripple on tab touches.
        tableLayout.setTabRippleColor(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.white)));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            HomeMenuFragment homeMenuFragment = null;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns true when the two lists differ in size or in the ordered sequence of ids. Ids are
     * concatenated into one string per list, so order matters: ids 3,5 against 5,3 give "35" and
     * "53", hence true. Both lists must be non-null because size() is called on each.
     */
    boolean channelListChanged(List<HomeMenu> menuList, List<HomeMenu> userList) {
        String menuIds = "";
        String userIds = "";
        Log.i("channelListChanged : ", menuList + ", " + userList);
        if (menuList.size() != userList.size()) {
            return true;
        }
        for (int i = 0; i < menuList.size(); i++) {

            menuIds = menuIds + menuList.get(i).getId();
        }
        for (int j = 0; j < userList.size(); j++) {
            userIds = userIds + userList.get(j).getId();
        }
        Log.i("channelListChanged", menuIds + "===" + userIds);
        return !menuIds.equals(userIds);
    }

    /**
     * Linear search using HomeMenu.equals; returns true at the first match and false for an empty
     * list.
     */
    private static boolean contain(HomeMenu tag, List<HomeMenu> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(tag))
                return true;
        }
        return false;
    }



    private void getMenuData() {
        // Shows (or reuses) the loading dialog before the request; both the success and the fault
        // handler dismiss it.
        ZLoadingDialog("正在加載");
        // Starts from the saved "user_list"; if that is empty, default entries are chosen in the
        // success handler.
        homeMenuArrayList = SharedPreferencesUtiled.getListData("user_list", HomeMenuv3.MenusItem.class);
        AudioMenuBSGetAll bs = new AudioMenuBSGetAll(getActivity());
        bs.setOnSuccessHandler(new OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                zLoadingDialog.dismiss();
                if (data != null) {
                    btn_refresh.setVisibility(View.GONE);
                    // clear() empties the previous list object; the field then points at the list
                    // the service returned, cast unchecked to ArrayList.
                    menus.clear();
                    menus = (ArrayList<HomeMenuv3.MenusItem>) data;
                    // Finds the entry whose name matches the fixed label (the last one if several
                    // match) and removes it; when nothing matches, a fresh item that is not in the
                    // list is passed to remove.
                    HomeMenuv3.MenusItem menusItems = new HomeMenuv3.MenusItem();
                    for (HomeMenuv3.MenusItem items : menus) {
                        if (items.getName().equals("分类信息")) {
                            menusItems = items;
                        }
                    }
                    menus.remove(menusItems);
                    // The filtered list is saved under "menus".
                    SharedPreferencesUtiled.putListData("menus", menus);

                    // With "main_menus" true (the default), a saved user list is kept as-is and
                    // only an empty one is filled with entries whose isdefault is "0". Otherwise
                    // tabs are always rebuilt from those entries; for isdefault values "0","1","0"
                    // the tabs are the first and third entries.
                    if (SharedPreferencesUtil.getBoolean(getActivity(), "main_menus", true)) {
                        if (homeMenuArrayList.size()<=0) {
                            //默认在列表中的算出来,,可能会修改顺序
                            for (int i = 0; i < menus.size(); i++) {
                                if (menus.get(i).getIsdefault().equals("0")) {
                                    HomeMenuv3.MenusItem item = menus.get(i);
                                    homeMenuArrayList.add(item);
                                }
                            }
                        }

                    } else {
                        homeMenuArrayList.clear();
                        //更多菜单
                        for (int i = 0; i < menus.size(); i++) {
                            if (menus.get(i).getIsdefault().equals("0")) {
                                HomeMenuv3.MenusItem item = menus.get(i);
                                homeMenuArrayList.add(item);
                            }
                        }
                    }
                    // Old pages are removed and committed synchronously so they are gone before
                    // the new adapter is set; state loss is allowed because this callback can
                    // arrive after the activity saved its state.
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    if (fragments.size() > 0) {
                        for (int i = 0; i < fragments.size(); i++) {
                            fragmentTransaction.remove(fragments.get(i));
                        }
                        fragmentTransaction.commitNowAllowingStateLoss();
                    }
                    fragments.clear();
                    // One HomeMenuFragment per tab, created from the menu id, site_type and type.
                    // Menus whose site_type is "4" also trigger setaudiomend with their id and
                    // type 1.
                    for (int i = 0; i < homeMenuArrayList.size(); i++) {
                        HomeMenuFragment homeMenuFragment = HomeMenuFragment.newInstance(homeMenuArrayList.get(i).getId() + "", homeMenuArrayList.get(i).getSite_type(), homeMenuArrayList.get(i).getType());
                        fragments.add(homeMenuFragment);
                        if("4".equals(homeMenuArrayList.get(i).getSite_type())){
                           setaudiomend(homeMenuArrayList.get(i).getId()+"",1);
                        }

                    }
                    // ViewPager clamps an offscreen limit below 1 up to 1, so one page on each
                    // side is still retained.
                    viewPager.setOffscreenPageLimit(0);
                    MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), homeMenuArrayList, fragments);
                    viewPager.setAdapter(pagerAdapter);
                    // setupWithViewPager creates one tab per adapter page, which is why
                    // initTabView can use getTabAt(i) for homeMenuArrayList index i.
                    tableLayout.setupWithViewPager(viewPager);
                    initTabView();
                }
            }

        });
        bs.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {

                // On failure the dialog is dismissed and the retry button shown.
                zLoadingDialog.dismiss();
                btn_refresh.setVisibility(View.VISIBLE);

            }
        });
        bs.asyncExecute();
    }

    private void setaudiomend(String name,Integer type) {
        // Requests the content list for the given menu id with type passed as a string, for
        // example type 1 becomes "1".
        GETBSInformationListProxy mainBSGetMediaAllInfoProxy = new GETBSInformationListProxy(getActivity(), "0",""+type,name,"");
        mainBSGetMediaAllInfoProxy.setOnSuccessHandler(new OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                if (data != null) {
                    ArrayList<ContentsBean.DatasBean> list = (ArrayList<ContentsBean.DatasBean>) data;
                    for (int i = 0; i < list.size(); i++) {
                        ContentsBean.DatasBean items = list.get(i);
                        // Keeps only items whose content type is exactly "1" and whose target is
                        // not "1".
                        if(SlideItemDelagate(items)&&!items.getTarget().equals("1")){
                            // Each kept item becomes a flat JSON object of its fields plus a
                            // nested "media" object, serialized and appended to List.
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("id", items.getId());
                            jsonObject.addProperty("name", items.getName());
                            jsonObject.addProperty("desc", items.getDesc());
                            jsonObject.addProperty("icon", items.getIcon());
                            jsonObject.addProperty("addtime", items.getTime());
                            jsonObject.addProperty("audio_url", items.getAudio_url());
                            jsonObject.addProperty("view_count", items.getVideocount());
                            jsonObject.addProperty("playlist_id", items.getPlaylist_id());
                            jsonObject.addProperty("timedesc", items.getTimedesc());
                            jsonObject.addProperty("audio_commentcount", items.getAudio_commentcount());
                            JsonObject jsonObjects = new JsonObject();
                            jsonObjects.addProperty("uid", items.getMedia().getUid());
                            jsonObjects.addProperty("name", items.getMedia().getName());
                            jsonObjects.addProperty("job", items.getMedia().getJob());
                            jsonObjects.addProperty("photo", items.getMedia().getPhoto());
                            jsonObjects.addProperty("follow", items.getMedia().getFollow());
                            jsonObjects.addProperty("is_media", items.getMedia().getIs_media());
                            jsonObject.add("media", jsonObjects);
                            List.add(jsonObject.toString());
                        }

                    }
                }
            }

        });
        mainBSGetMediaAllInfoProxy.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception fault) {

            }
        });
        mainBSGetMediaAllInfoProxy.asyncExecute();
    }



    /**
     * The dialog is always constructed with the given list but is only shown while "isAudio_open"
     * is false; it cannot be dismissed by touching outside.
     */
    private void showCountDown(Context context, ArrayList<String> list) {
        boolean isAudioOpen = SharedPreferencesUtil.getBoolean(getActivity(), "isAudio_open", false);
        countDownDialog = new CountDownDialog(context, R.style.MyDialog, list);
        countDownDialog.setCanceledOnTouchOutside(false);
        if (!isAudioOpen) {
            countDownDialog.show();
        }
    }
    /**
     * True only when the content type is exactly "1"; an empty type, as judged by
     * TextUtil.isEmpty, or any other value such as "2" gives false.
     */
    public static boolean SlideItemDelagate(ContentsBean.DatasBean item) {
        if (TextUtil.isEmpty(item.getContent_type())) {
            return false;
        }
        if ("1".equals(item.getContent_type())) {
            return true;
        }
        return false;
    }
    /**
     * Serializes six menu fields to JSON, encodes them with DescPassUtils.encode and appends the
     * result to an asset page URL. url is assigned only after every put succeeds, so a
     * JSONException returns "".
     */
    private String getUrlByMenu(HomeMenu homeMenu, boolean back) {
        String url = "";
            JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("site_type", homeMenu.getSite_type());
            jsonObject.put("site_id", homeMenu.getSite_id());
            jsonObject.put("media_id", homeMenu.getMedia_id());
            jsonObject.put("type_id", homeMenu.getType_id());
            jsonObject.put("type", homeMenu.getType());
            jsonObject.put("name", homeMenu.getName());
            url = "file:///android_asset/VideoPage/index.html#audio-home?data=";
            url = url + DescPassUtils.encode(jsonObject.toString());
            Log.i("recommend", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }
    private void initTabView() {
        // Stores the tabs being shown as "menu_list"; the MENUS receiver compares this with
        // "user_list".
        SharedPreferencesUtiled.putListData("menu_list", homeMenuArrayList);
        // A non-empty "menu_id" picks the tab with that id; an empty one picks tabs whose
        // site_type is "4". In either case the chosen id is saved as "homeMenuArrayID" and the
        // pager moves there, so with several matches the last one wins.
        String menuId= SharedPreferencesUtil.getString(getActivity(),"menu_id","");;
        for (int i = 0; i < homeMenuArrayList.size(); i++) {
            TabLayout.Tab tab = tableLayout.getTabAt(i);
            // Each tab gets the item_home_tabview layout, and the holder locates its text view so
            // the name and style can be set.
            tab.setCustomView(R.layout.item_home_tabview);
            holder = new ViewHolder(tab.getCustomView());
            holder.mTabItemName.setText(homeMenuArrayList.get(i).getName());
            if(homeMenuArrayList.get(i).getType().equals("6")){
            }

           if(!menuId.equals("")){
               if(homeMenuArrayList.get(i).getId().equals(menuId)){
                   SharedPreferencesUtil.putString(getActivity(),"homeMenuArrayID",homeMenuArrayList.get(i).getId());
                   // The tab matched by "menu_id" is moved to but styled like an unselected tab:
                   // 16 sp, grey, normal weight.
                   holder.mTabItemName.setSelected(false);
                   holder.mTabItemName.setTextSize(16);
                   holder.mTabItemName.setTextColor(0xFF808080);
                   holder.mTabItemName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                   viewPager.setCurrentItem(tab.getPosition());
               }
          }else{
               if("4".equals(homeMenuArrayList.get(i).getSite_type())){
                   SharedPreferencesUtil.putString(getActivity(),"homeMenuArrayID",homeMenuArrayList.get(i).getId());
                   // Selected style: 18 sp, black, bold.
                   holder.mTabItemName.setSelected(true);
                   holder.mTabItemName.setTextSize(18);
                   holder.mTabItemName.setTextColor(getResources().getColor(R.color.black));
                   holder.mTabItemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                   // Runs before this call's listener is attached below.
                   viewPager.setCurrentItem(tab.getPosition());
               }
            }
        }
        // Removes the listener from a previous reload so only one remains attached.
        if (tabSelectedListener != null) {
            tableLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Acts only while hasLoaded is false: saves the selected tab's id as
                // "homeMenuArrayID", applies the selected style and clears "iscity".
                if (!hasLoaded) {
                    SharedPreferencesUtil.putString(getActivity(),"homeMenuArrayID", homeMenuArrayList.get(tab.getPosition()).getId());
                    holder = new ViewHolder(tab.getCustomView());
                    holder.mTabItemName.setSelected(true);
                    holder.mTabItemName.setTextSize(18);
                    holder.mTabItemName.setTextColor(getResources().getColor(R.color.black));
                    holder.mTabItemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    SharedPreferencesUtil.putBoolean(getActivity(), "iscity", false);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected style and clears hasLoaded, so the next selection is
                // styled and persisted normally.
                holder = new ViewHolder(tab.getCustomView());
                holder.mTabItemName.setSelected(false);
                holder.mTabItemName.setTextSize(16);
                holder.mTabItemName.setTextColor(0xFF808080);
                holder.mTabItemName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                hasLoaded = false;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tableLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Picks each channel from 0 to 255, writes it as uppercase hex and pads it to two digits (10
     * becomes "A", then "0A"). A six-digit string makes Color.parseColor return an opaque color.
     */
    public static int getRandColor() {
        Random random = new Random();
        String r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String b = Integer.toHexString(random.nextInt(256)).toUpperCase();
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        return Color.parseColor("#" + r + g + b);
    }


    /**
     * Looks up the name text view and container in one tab's custom view.
     */
    public class ViewHolder {
        TextView mTabItemName;
        LinearLayout linear_tab;
        ViewHolder(View v) {
            mTabItemName = (TextView) v.findViewById(R.id.tab_item_name);
            linear_tab = (LinearLayout) v.findViewById(R.id.linear_tab);
        }
    }


    /**
     * Forwards the ad unit id to showAdmobInterstititalAd.
     */
    private void initInterstitialAd(String URL) {
        showAdmobInterstititalAd(URL);
    }

    /**
     * 根据广告内容加载广告图片
     *
     * @param adContent 广告内容
     */
    private void loadAdImageByAd(Ad adContent) {
        // Looks up the disk-cache file for the ad's vertical image and downloads it only when that
        // file does not exist yet.
        File file = ImageLoaderFactory.getDiscCacheImageFile(adContent.getVerticalImageURL());
        if (!file.exists()) {
            //如果文件不存在， 则进行下载
            downloadAdImageByAd(adContent);
        }
    }

    /**
     * 执行广告图片下载操作
     */
    private void downloadAdImageByAd(Ad adContent) {
        final Ad ad = adContent;
        File file = ImageLoaderFactory.getDiscCacheImageFile(ad.getVerticalImageURL());
        // With a cache file, the image is downloaded straight to that path. Without one, it is
        // loaded through the image loader with no listener.
        if (file != null) {
            URLResourceBSDownload bs = new URLResourceBSDownload(this.getActivity());
            bs.setHttpMethod(2);
            bs.setStoragePath(file.getPath());
            bs.setUrl(ad.getVerticalImageURL());
            bs.setOnSuccessHandler(new OnSuccessHandler() {
                @Override
                public void onSuccess(Service service, Object data) {
                    LogUtil.debug("Download ad image success at " + ad.getVerticalImageStoragePath());
                }
            });

            bs.setOnFaultHandler(new OnFaultHandler() {
                @Override
                public void onFault(Service service, Exception e) {
                    LogUtil.error("Download ad image fault", e);
                }
            });
            bs.asyncExecute();
        } else {
            imageLoader.loadImage(ad.getVerticalImageURL(), null);
        }
    }

    /**
     * 显示Admob插页广告
     */
    private void showAdmobInterstititalAd(String URL) {
        // A new interstitial is created on each call, so only the latest one is referenced by
        // mInterstitialAd.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(URL);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                Log.i("AdRequest", "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i("AdRequest", "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("AdRequest", "onAdLoaded");
                // The ad is shown as soon as it finishes loading, with no separate trigger.
                mInterstitialAd.show();
            }
        });
    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the "refresh_home" extra equals "refresh_home". Senders must
            // include that extra: getStringExtra returns null without it and the equals call would
            // throw.
            if (intent.getAction().equals(BROADCAST_ACTION)) {
                if (intent.getStringExtra("refresh_home").equals("refresh_home")) {
                    hasLoaded = true;
                    getMenuData();
                }
            }

        }
    }

    //1.创建广播接收者
    private BroadcastReceiver mBroadcastReceiverfead = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on "com.mivetia.oohlafead" with the "isFirstRun" extra equal to
            // "isFirstRun"; that extra must be present for the same null reason.
            String action = intent.getAction();
            if (action.equals("com.mivetia.oohlafead")) {
                String flatdInfo = intent.getStringExtra("isFirstRun");
                if (flatdInfo.equals("isFirstRun")) {
                    // Logs the current time as HH:mm:ss.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    Date date = new Date(System.currentTimeMillis());
                    String ad_time = sdf.format(date);
                    Log.i("ad_time", ad_time);
                    // "fundAd" defaults to "2"; only "1" enables ads.
                    String isKai = SharedPreferencesUtil.getString(getActivity(), "fundAd", "2");
                    if (isKai.equals("1")) {
                        // "ContentSource" (default 1) selects the ad format: 1 AdMob or native
                        // dialog, 3 web page, 5 downloaded zip page, 7 rewarded ad, 0 image with
                        // target link. The queue is read from the "Ad_code" preferences.
                        int contentSource = SharedPreferencesUtil.getInt(getActivity(), "ContentSource", 1);
                        adQueueCache = SharedPreferencesUtil.getBeanByFastJson(getActivity(), "Ad_code", "adQueueCache", AdQueueCache.class);
                        if (contentSource == 1) {
                            String URL = adQueueCache.getAdQueue().getGoogleAdCode().trim();
                            // A code containing "ca-app-pub" is treated as an AdMob unit id and
                            // shown as an interstitial; anything else shows the native
                            // advertisement dialog.
                            if (URL.contains("ca-app-pub")) {
                                initInterstitialAd(URL);
                            } else {
                                //初始化并下载广告资源
                                myAdvertisementView = new MyAdvertisementView(getActivity(), adQueueCache.getAdQueue());
                                // The timing rule: "5" shows the dialog and dismisses it after (5
                                // + 3) * 1000 = 8000 ms. Empty or negative values use 8000 ms, and
                                // "0" returns before hasLoaded is set. A non-numeric value would
                                // make parseInt throw.
                                if (!StringUtil.isNullOrEmpty(time) && Integer.parseInt(time) > 0) {
                                    myAdvertisementView.showDialog();
                                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, (Integer.parseInt(time) + 3) * 1000);
                                } else if (StringUtil.isNullOrEmpty(time) || Integer.parseInt(time) != 0) {
                                    myAdvertisementView.showDialog();
                                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8 * 1000);
                                } else {
                                    return;
                                }
                                hasLoaded = true;
                            }
                        } else if (contentSource == 3) {
                            //初始化并下载广告资源
                            SharedPreferencesUtil.putInt(getActivity(),"adtype",adQueueCache.getAdQueue().getContentSource());
                            String apiUrl = adQueueCache.getAdQueue().getGoogleAdCode();
                            webAdvertisementView = new WebAdvertisementView(getActivity(), apiUrl);
                            if (!StringUtil.isNullOrEmpty(time) && Integer.parseInt(time) > 0) {
                                webAdvertisementView.showDialog();
                                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG_WEB, (Integer.parseInt(time) + 3) * 1000);
                            } else if (StringUtil.isNullOrEmpty(time) || Integer.parseInt(time) != 0) {
                                webAdvertisementView.showDialog();
                                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG_WEB, 8 * 1000);
                            } else {
                                return;
                            }
                            hasLoaded = true;
                        } else if (contentSource == 5) {
                            SharedPreferencesUtil.putInt(getActivity(),"adtype",adQueueCache.getAdQueue().getContentSource());
                            // Content source 5: the zip name is the text after the last "/" of the
                            // first ad's v_url, for example "pkg.zip". Its folder is the part
                            // before the first dot, so "a.b.zip" unpacks to "a/".
                            String v_url = adQueueCache.getAdQueue().getAds().get(0).getV_url();
                            String zipName = v_url.substring(v_url.lastIndexOf("/") + 1);
                            zipStoragePath = zipStoragePath + zipName;
                            // The queue's position id and the first ad's customer id are stored
                            // for the WebAdvertisementView built after the download.
                            AudioFragment.this.action = adQueueCache.getAdQueue().getPositionid();
                            if (adQueueCache.getAdQueue().getAds().size() > 0) {
                                lable = adQueueCache.getAdQueue().getAds().get(0).getCustomer_id();
                            }
                            String[] names = zipName.split("\\.");
                            adUnZipPath = adUnZipPath + "/" + names[0] + "/";
                            File verticalImageStorageFile = new File(adUnZipPath);
                            // The unzip folder is created before the download starts;
                            // MyDownloadAnsy unzips into it and shows the page when it finishes.
                            verticalImageStorageFile.mkdirs();
                            new MyDownloadAnsy().execute(new String[]{v_url});
                        } else if (contentSource == 7) {
                            SharedPreferencesUtil.putInt(getActivity(),"adtype",adQueueCache.getAdQueue().getContentSource());
                            String s = adQueueCache.getAdQueue().getGoogleAdCode().trim();
                            // Content source 7: loads a rewarded ad, which createAndLoadRewardedAd
                            // shows as soon as it loads.
                            gameOverRewardedAd = createAndLoadRewardedAd(s);
                        } else if (contentSource == 0) {
                            SharedPreferencesUtil.putInt(getActivity(),"adtype",adQueueCache.getAdQueue().getContentSource());
                            // Content source 0: shows the first ad's vertical image, with its
                            // target URL plus Ad.getURLAppendParam as the link, using the same
                            // timing rule.
                            String links = adQueueCache.getAdQueue().getAds().get(0).getVerticalImageURL();
                            String URL = adQueueCache.getAdQueue().getAds().get(0).getTargetUrl() + Ad.getURLAppendParam(getActivity());
                            webAdvertisementView = new WebAdvertisementView(getActivity(), links, URL, adQueueCache.getAdQueue().getAds().get(0));
                            if (!StringUtil.isNullOrEmpty(time) && Integer.parseInt(time) > 0) {
                                webAdvertisementView.showDialog();
                                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG_WEB, (Integer.parseInt(time) + 3) * 1000);
                            } else if (StringUtil.isNullOrEmpty(time) || Integer.parseInt(time) != 0) {
                                webAdvertisementView.showDialog();
                                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG_WEB, 8 * 1000);
                            } else {
                                return;
                            }
                            hasLoaded = true;
                        }
                    }
                }
            }

        }
    };


    /**
     * Bound to the looper of the thread that constructs the fragment. It dismisses whichever ad
     * view the message code names, and the null checks cover views that were never created.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_DISMISS_DIALOG == msg.what) {
                if (myAdvertisementView != null) {
                    myAdvertisementView.dismiss();
                }
            } else if (MSG_DISMISS_DIALOG_WEB == msg.what) {
                if (webAdvertisementView != null) {
                    webAdvertisementView.dismiss();
                    if(isshowCount){
                    }
                }
            }
        }


    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // AudioReceiver and mBroadcastReceiverfead are registered on each start and unregistered
        // in onStop, so the two calls must stay paired.
        myReceiver = new MyReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("onPageFinished");
        getActivity().registerReceiver(AudioReceiver, intentFilter);
        myReceiverfead = new MyReceiverfead();
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivetia.oohlafead");
        getActivity().registerReceiver(mBroadcastReceiverfead, intentFilter);


    }

    private BroadcastReceiver AudioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onPageFinished")) {
                // The loading dialog is always dismissed three seconds after "onPageFinished"
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zLoadingDialog.dismiss();
                    }
                }, 3000);
                String s = null;
                try {
                    // When the "onPageStarted" extra exists, the comparison is true: the dialog
                    // closes at once, a toast appears and the retry button is shown. A missing
                    // extra leaves s null, the call throws, and the catch only logs it.
                    s = intent.getStringExtra("onPageStarted");
                    if (s.equals(s)) {
                        zLoadingDialog.dismiss();
                        ToastUtils.show("请稍后再试");
                        btn_refresh.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    public void onStop() {
        super.onStop();
        //取消注册广播
        Log.i("audioonStop", "onStop");
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so
        // these calls rely on onStart having registered both.
        getActivity().unregisterReceiver(mBroadcastReceiverfead);
        getActivity().unregisterReceiver(AudioReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // msgReceiver is set to null after unregistering, so a second pass cannot unregister it
        // twice.
        if (msgReceiver != null) {
            getActivity().unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Releases every local receiver registered in createView; clearing the list lets the next
        // createView start empty.
        for (BroadcastReceiver localReceiver : localReceivers) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
        localReceivers.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in createView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    public void ZLoadingDialog(String s) {
        // The dialog is built once, and the builder chain already shows it on that first call.
        // Later calls update the hint text, make it non-cancelable, then create and show the same
        // instance again.
        if (zLoadingDialog == null) {
            zLoadingDialog = new ZLoadingDialog(getActivity());
            zLoadingDialog.setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
                    .setLoadingColor(getActivity().getColor(R.color.pac_blue))//颜色
                    .setHintText(s)
                    .setHintTextSize(16) // 设置字体大小 dp
                    .setHintTextColor(Color.BLACK)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .show();
            zLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (s != null) {
            zLoadingDialog.setHintText(s);
        }
        zLoadingDialog.setCancelable(false);
        zLoadingDialog.create();
        zLoadingDialog.show();
    }

    /**
     * 检查是否需要版本升级
     */
    private void forceUpdateApp() {
        // Fetches UpdateInfo and opens UpdateDialogActivity only when the installed code is lower.
        // For example, installed 41 and server 42 opens it, while equal codes do nothing. The info
        // and current version are passed through IntentObjectPool.
        AppVersionBSUpdate bs = new AppVersionBSUpdate(getActivity());
        bs.setOnSuccessHandler(new OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                if (data != null) {
                    UpdateInfo updateInfo = (UpdateInfo) data;
                    LogUtil.debug("updateInfo==" + updateInfo.toString());
                    Log.i("forceUpdateApp", VersionCode(getActivity()) + "===" + updateInfo.getVersionCode());
                    if (VersionCode(getActivity()) < updateInfo.getVersionCode()) {
                        //启动更新提示框
                        Intent intent = new Intent(getActivity(), UpdateDialogActivity.class);
                        IntentObjectPool.putObjectExtra(intent, "param_update_info", updateInfo);
                        IntentObjectPool.putIntExtra(intent, "param_current_version", VersionCode(getActivity()));
                        startActivity(intent);

                    }
                }
            }
        });
        bs.setOnFaultHandler(new OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                LogUtil.error("版本更新异常,", e);
            }
        });
        bs.asyncExecute();
    }

    /**
     * 激励视屏广告
     */

    RewardedAdCallback adCallback =
            new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // User earned reward.
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display
                }
            };


    /**
     * Creates the rewarded ad for the given unit id and starts loading it. The object is returned
     * at once, before loading ends; the load callback shows it with adCallback and sets hasLoaded.
     */
    public RewardedAd createAndLoadRewardedAd(String URL) {
        RewardedAd rewardedAd = new RewardedAd(getActivity(), URL);
        RewardedAdLoadCallback adLoadCallback =
                new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        // Ad successfully loaded.
                        rewardedAd.show(getActivity(), adCallback);
                        hasLoaded = true;
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        // Ad failed to load.
                    }
                };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }


    /**
     * Downloads urls[0] to zipStoragePath and returns 1 after a complete copy of an HTTP 200
     * response, otherwise 0.
     */
    class MyDownloadAnsy extends AsyncTask<String, Integer, Integer> {
        int isDownloadSuccess = 0;

        //在执行实际的后台操作前，被UI 线程调用
        protected void onPreExecute() {
            // UI prepare
            super.onPreExecute();
        }

        //在onPreExecute 完成后立即调用，用于执行较为费时的操作，通过 publishProgress 方法动态更新进度，publishProgress 方法会调用onProgressUpdate.
        protected Integer doInBackground(String... urls) {
            HttpURLConnection connection = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                // Waits at most 20 seconds to connect.
                connection.setConnectTimeout(20000);
                // Any status other than 200 skips the copy and ends with 0.
                if (connection.getResponseCode() == 200) {
                    //获取文件总长度
                    long total = connection.getContentLength();
                    //根据URL 输入流获取文件
                    input = connection.getInputStream();
                    //利用FileOutputStream，把input 输入流中的字节写到output 输出流中去
                    output = new FileOutputStream(zipStoragePath);
                    //缓冲区
                    byte[] buffer = new byte[1024 * 1024 * 10];
                    //记录读取的长度
                    long readTotalLength = 0;
                    int len = 0;
                    //记录进度
                    int progress = 0;
                    //记录当前的进度（解决当读取服务器的文件总长度很小的情况，读取的很快，当不足10时，progress只会被显示一次）
                    int currProgress = 0;
                    //将input 缓存到buffer 中，循环会在读完即len==-1 的时候结束
                    while ((len = input.read(buffer)) != -1) {
                        //记录总共读取的字节数
                        readTotalLength += len;
                        //计算当前百分比
                        if (total > 0) {
                            // The percentage is computed in long arithmetic: 5 MB read of 20 MB
                            // gives 25. When the length is unknown (-1), total is not positive,
                            // progress stays 0 and nothing is published.
                            progress = (int) ((readTotalLength * 100) / total);
                        }
                        //如果进度与之前进度相等，则不更新，如果更新太频繁，否则会造成界面卡顿
                        if (progress != currProgress) {
                            //调用 publishProgress 公布进度，最后onProgressUpdate 方法将被执行
                            publishProgress(progress);
                            // Progress is published only when the percentage changes, so at most
                            // about 100 updates are sent however many reads occur.
                            currProgress = progress;
                        }
                        //将buffer 写到output中指定大小
                        output.write(buffer, 0, len);
                    }
                    isDownloadSuccess = 1;
                    //下载成功，返回1
                    return 1;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing and disconnecting run on success, failure and exception alike; close
                // errors are only logged.
                try {
                    //关闭资源
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            //下载失败，返回0
            return isDownloadSuccess;
        }

        // 该方法运行在UI 线程中,可更新一个进度条。
        protected void onProgressUpdate(Integer... progress) {
            // Progress is only logged.
            Log.d("===", progress[0] + "");
            super.onProgressUpdate(progress);
        }

        //在doInBackground方法执行结束之后在运行，并且运行在UI线程当中 可以对UI空间进行设置
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                hasLoaded = true;
                try {
                    // An unzip failure is logged, and the page is still opened from the unzip
                    // folder. For a folder ".../pkg/", the URL ends with "pkg/index.html".
                    ZipUtils.UnZipFolder(zipStoragePath, adUnZipPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String url = "file:///" + adUnZipPath + "index.html";
                webAdvertisementView = new WebAdvertisementView(getActivity(), url, action, lable);
                // Same timing rule as the other web ads, but "0" simply shows nothing.
                if (!StringUtil.isNullOrEmpty(time) && Integer.parseInt(time) > 0) {
                    webAdvertisementView.showDialog();
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG_WEB, (Integer.parseInt(time) + 3) * 1000);
                } else if (StringUtil.isNullOrEmpty(time) || Integer.parseInt(time) != 0) {
                    webAdvertisementView.showDialog();
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG_WEB, 8 * 1000);
                }
            }
        }
    }

    private void getLivePurviewFromServer() {
        LiveBSGetPurviewByServer bs = new LiveBSGetPurviewByServer(getActivity());
        bs.setOnSuccessHandler(new OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                if (data != null) {
                    livePurviews = (ArrayList<LivePurview>) data;
                    // Only the first purview is used, so the response must contain at least one
                    // entry.
                    purview = livePurviews.get(0);
                    checkLiveStatus(purview);
                }
            }

        });
        bs.setOnFaultHandler(new OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception fault) {
            }

        });
        bs.asyncExecute();
    }
    private void checkLiveStatus(final LivePurview purview) {
        String cid = purview.getCid();//获取频道Id
        String contentId = purview.getContent_id();//获取频道内容Id
        // The progress dialog is shown before the status request; both the success and the fault
        // handler hide it.
        showProgressDialog(getString(R.string.entering), true);
        LiveBSGetStatusByServer livebsGetStatusByServer = new LiveBSGetStatusByServer(getActivity(), cid, contentId);//获取频道的状态并开启对应操作
        livebsGetStatusByServer.asyncExecute();
        livebsGetStatusByServer.setOnSuccessHandler(new OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                hideDialog();
                LiveStatus status = (LiveStatus) data;
                livePersonDisplay = status.getLive_person_display();
                // Status "0" records the purview's room id; any other status shows the
                // "current_living" message.
                if (status.getStatus().equals("0")) {//频道状态
                    roomId = purview.getRoomid();
                    if (NMApplicationContext.getInstance().hasCurrentUser()) {//检查是否登陆
                        NIMClient.getStatus().equals(StatusCode.LOGINED);
                    }
                } else {
                    showToastMessage(ResUtil.getString(getActivity(), "current_living"));
                }
            }
        });
        livebsGetStatusByServer.setOnFaultHandler(new OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception fault) {
                hideDialog();

            }
        });
    }

    //弹起菜单
    private void showPop() {
        mPopupWindow.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.pop_add, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background lets outside touches dismiss the popup. It drops 100 px to the
        // left of image_users, and dismissal animates the window brightness.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(image_users, -100, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });
    }

    private void toggleBright() {
        //三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //在一次动画结束的时候，翻转状态
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    private void backgroundAlpha(float alpha) {
        // Applies the alpha to the activity window and enables dimming behind it.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * Action of the global refresh broadcast handled by MsgReceiver; an instance field, so it is
     * set before createView registers the filter.
     */
    private String BROADCAST_ACTION = "com.M_xang.refresh_home";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageBean bean) {
        // Only the text "CountDown" sets isshowCount; that flag is checked when the web ad is
        // dismissed.
        if (bean.text.equals("CountDown")) {
            isshowCount=true;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message.type != MessageWrap.MessageWrapEnum.LOGIN) {
        }
    }

    public void showPopwindow(String language, String btnY) {
    }

}
