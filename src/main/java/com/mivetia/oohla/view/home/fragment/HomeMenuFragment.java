/*
 * Shows one home-menu tab as a pull-to-refresh list. Its header holds a banner carousel, a
 * scrolling recommendation ticker and shop, order and search entries, and menu types "6" and "9"
 * add one more header row each. onCreateView reads the arguments written by newInstance, starts
 * the ad-queue request, builds the UI and registers a broadcast receiver and an EventBus
 * subscriber, and onDestroy unregisters both. Each load runs LoadDataAsyncTask, which calls
 * updatecontent. Its success handler splits the page into banner rows and list rows, pairs
 * neighbouring rows, inserts matching ads from adList and fills mDatasBeans, the list the adapter
 * wraps. The page counter mEnditem, the last row id contentid and adList are shared by these
 * callbacks, and rows that carry audio are copied into AudioNews entries saved under
 * "audio_listed".
 */
package com.mivetia.oohla.view.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.util.BGASpaceItemDecoration;

import com.bumptech.glide.Glide;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.xw.banner.listener.OnBannerListener;
import com.xw.banner.loader.ImageLoaderInterface;
import com.xw.banner.view.RoundAngleImageView;
import com.mivetia.oohla.OohlaApplication;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.ad.Ad;
import com.mivetia.oohla.core.mode.ad.AdQueue;
import com.mivetia.oohla.core.mode.ad.service.biz.AdBSGetAll;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.mode.home_list.Commend;
import com.mivetia.oohla.core.mode.home_list.FocusDean;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSCommandmedialist;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSHomeCommend;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSInformationList;
import com.mivetia.oohla.core.mode.location.Count;
import com.mivetia.oohla.core.mode.location.biz.GetBSScoial_CircleList;
import com.mivetia.oohla.core.mode.location.biz.UnBSread_Count;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.library.ILoadingLayout;
import com.mivetia.oohla.library.PullToRefreshBase;
import com.mivetia.oohla.library.PullToRefreshListView;
import com.mivetia.oohla.utils.ToastUtils;
import com.mivetia.oohla.video.ParseContentsBeanUtils;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.activity.MyReceiver1;
import com.mivetia.oohla.view.activity.MyReceiverfead;
import com.mivetia.oohla.view.activity.PhoneGapBaseFragment;
import com.mivetia.oohla.view.audio.adapter.FocusGridViewAdapter;
import com.mivetia.oohla.view.home.adapter.NeteaseNewsAdapter;
import com.mivetia.oohla.view.home.adapter.SocialCircleViewAdapter;
import com.mivetia.oohla.view.home.widget.AutoScrollTextView;
import com.mivetia.oohla.view.home.widget.CountDownDialog;
import com.mivetia.oohla.view.home.widget.Publicjump;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.mivetia.oohla.view.home.widget.XBanner;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;
import com.mivetia.oohla.view.neteasecloudlive.fragment.ShoppingDetailActivity;
import com.mivetia.oohla.view.outlink.activity.ShoppingMainActivity;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.mivetia.oohla.view.web_view.UserWebActivity;
import com.mivetia.oohla.widget.AdView2;
import com.mivetia.oohla.widget.AdView3;
import com.mivetia.oohla.widget.PageControlView;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMenuFragment extends PhoneGapBaseFragment implements OnBannerListener, View.OnClickListener {
    /**
     * Menu id from the "menu_id" argument. It is sent with every page request, matched against the
     * second "_" segment of ad codes, and compared with "22" when a load starts.
     */
    private String mMenuId;

    /**
     * Loading dialog that AudioLoadingDialog builds on its first call and reuses on later calls.
     */
    private ZLoadingDialog audiodingdialog;
    private LinearLayout linear_video_public;
    private LinearLayout linear_Focus_on;
    private LinearLayout linear_gridview;
    /**
     * Horizontal list inside the type "6" header. getfocus fills it and makes it visible.
     */
    private RecyclerView recycler_view;

    private View rootView;
    private RelativeLayout round_layout;
    private LinearLayout layout_slide;

    private LocalBroadcastManager localBroadcastManager;
    private MyReceiver1 myReceiver;
    /**
     * Holds the one action, "com.mivetia.oohla", that mBroadcastReceiver is registered for.
     */
    private IntentFilter intentFilter;
    /**
     * Header carousel for banner rows. onResume starts its autoplay and onStop stops it.
     */
    XBanner bannerView;
    /**
     * Dot indicator under the carousel. loadBanner resizes it to the banner row count and selects
     * the dot of the page being bound.
     */
    private PageControlView pageControlView;
    MaterialSearchView searchView;
    private AdView2 adView;
    /**
     * Ticker filled by getCommerList. The position its click listener receives indexes
     * commendDatas.
     */
    private AutoScrollTextView text_banner;
    /**
     * json_param of the last clicked list row, with its scheme prefix removed before it is split
     * into a type id and a JSON body.
     */
    private String param;
    private int form;
    private PullToRefreshListView refresh_lv;
    /**
     * Horizontal list inside the type "9" header. It stays INVISIBLE until getSocialCircleList
     * returns at least one circle.
     */
    private RecyclerView circle_head_recycler_view;

    private CountDownDialog countDownDialog;
    public String menuid;
    public String site_type;

    /**
     * Adapter for the feed list. It is created on the UI thread in initUI. onGetMessage returns
     * early while it is still null.
     */
    private NeteaseNewsAdapter mHomeontentsAdapter;
    private SocialCircleViewAdapter socialCircleViewAdapter;
    /**
     * Banner rows of the loaded pages plus banner ads. A page-1 response clears it, later pages
     * append to it, and setSlide binds it to the carousel.
     */
    private List<ContentsBean.DatasBean> slideDatasBeanListed = new ArrayList<>();

    /**
     * List rows plus inserted ad rows, in display order. The adapter wraps this same list, so
     * changes show only after notifyDataSetChanged. The item click maps list positions onto it.
     */
    private ArrayList<ContentsBean.DatasBean> mDatasBeans = new ArrayList<>();
    /**
     * Non-banner rows of the latest page, before rows are paired. It is rebuilt for each response.
     */
    private ArrayList<ContentsBean.DatasBean> temp_datas = new ArrayList<>();
    /**
     * Reused list. Each successful getfocus call empties it and refills it.
     */
    private ArrayList<FocusDean.Focus> mfocus = new ArrayList<>();
    /**
     * AudioNews entries that are saved to preferences. showhomelist clears it first, and
     * showhomelisted appends to it.
     */
    private List<AudioNews> audiolist = new ArrayList<>();
    /**
     * Current page number. It is 1 for the first load and every pull-down, grows by one on each
     * pull-up, and the fault handler of updatecontent lowers it again when that page fails.
     */
    private Integer mEnditem = 1;
    private boolean isFirst = false;
    /**
     * Lets onResume start the automatic refresh for site type "4" only the first time. The delayed
     * runnable sets it to false.
     */
    private boolean Refresh = true;
    private boolean iscity = false;

    private String uid;


    private String type;
    private View view_count;
    private LinearLayout shop_down;
    /**
     * Ticker rows from getCommerList. They are indexed by the ticker click position.
     */
    private List<Commend.Recommend> commendDatas;
    /**
     * Ad queues from updateAdQueueCache. For site type "4" only codes containing "1_22" are kept.
     * updatecontent places entries from it into each loaded page.
     */
    private ArrayList<AdQueue> adList = new ArrayList<>();
    private AdQueue adQueue;
    private boolean scrollFlag = false;
    /**
     * First visible list position, written on every scroll callback.
     */
    private int lastVisibleItemPosition = 0;
    /**
     * Message code that makes MyHandler refresh the feed adapter.
     */
    private static final int UPDATE_AD = 10;
    private MyHandler myHandler = new MyHandler();
    private ListView refreshableView;
    /**
     * Static, so the last playlist id received by the broadcast receiver is shared by every
     * instance of this fragment.
     */
    private static String muiclistid = "";
    /**
     * Static play state from the last "Stateplay" broadcast extra. The receiver branches on "1",
     * "2" and "3".
     */
    private static String sIsPlay = "";
    /**
     * Id of the row most recently appended to mDatasBeans. Requests for page 2 and later send it
     * as their last argument, so each page continues after the rows already shown.
     */
    private String contentid;
    private static String isFirstRun = "";
    /**
     * Raw rows of the latest page response. A banner click passes them to showhomelisted before
     * navigating.
     */
    private List<ContentsBean.DatasBean> jsonDatasBeanList;
    private MyReceiverfead myReceiverfead;
    /**
     * onCreateView reads "menu_id", "menu_site_type" and "menu_type" straight from getArguments(),
     * so the fragment needs arguments set the way this method sets them.
     */
    public static HomeMenuFragment newInstance(String mMenuId, String menu_site_type, String menu_type) {
        Bundle args = new Bundle();
        args.putString("menu_id", mMenuId);
        args.putString("menu_site_type", menu_site_type);
        args.putString("menu_type", menu_type);
        HomeMenuFragment fragment = new HomeMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment, container, false);
        mMenuId = getArguments().getString("menu_id");
        site_type = getArguments().getString("menu_site_type");
        type = getArguments().getString("menu_type");
        // Starts the ad request before initUI queues the first page load. Ads join only the pages
        // whose success handler runs after this request has filled adList.
        updateAdQueueCache();
        initUI(rootView);
        myReceiver = new MyReceiver1();
        //注册过滤器
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivetia.oohla");
        // The not-exported flag keeps broadcasts from other apps out of the receiver. onDestroy
        // unregisters it from the same activity.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // EventBus throws if an already registered subscriber registers again, so a repeated
        // onCreateView must not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }


    private void initUI(View rootView) {
        // Header views are added before setAdapter runs, so the list counts them among its
        // positions. The item click handler subtracts 2, or 3 when a type header exists, to reach
        // the mDatasBeans index. For example, with type "6" the clicked position 3 maps to index
        // 0.
        refresh_lv = (PullToRefreshListView) rootView.findViewById(R.id.main_pull_refresh_lv);
        initHeadView();

        // Only menu types "6" and "9" get an extra header row: focus media for "6" and social
        // circles for "9". Other types keep only the common header.
        if (!TextUtil.isEmpty(type)) {
            if(type.equals("6")){
                refreshableView = refresh_lv.getRefreshableView();
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.audio_gridview, null, false);
                refreshableView.addHeaderView(view);
                intshableView(view);
            }else if(type.equals("9")){
                refreshableView = refresh_lv.getRefreshableView();
                View socialView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_head, null, false);
                refreshableView.addHeaderView(socialView);
                addCircleHeaderView(socialView);
            }
        }
        // First load. mEnditem is still 1 here, so the request sends an empty last-row id.
        LoadDataAsyncTask task = new LoadDataAsyncTask(getActivity());
        task.execute();

        // BOTH turns on both gestures: pulling down reloads page 1 and pulling up requests the
        // next page.
        refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_lv.getRefreshableView().setCacheColorHint(0);
        refresh_lv.getRefreshableView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // The first proxy covers the pull-down header and the second covers the pull-up footer,
        // each with its own labels.
        ILoadingLayout startLabels = refresh_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载中...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = refresh_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示

        // The adapter is created here, on the UI thread, before any page can arrive, and wraps
        // mDatasBeans itself. Rows added to that list later appear after notifyDataSetChanged.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 填充咨讯数据的adapter
                        mHomeontentsAdapter = new NeteaseNewsAdapter(getActivity(), mDatasBeans, type,true);
                        refresh_lv.setAdapter(mHomeontentsAdapter);
                        mHomeontentsAdapter.notifyDataSetChanged();
                    }

                });

        refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Only the counter resets here. mDatasBeans and the banner rows are cleared when
                // the page-1 response arrives, so the old rows stay visible until then.
                mEnditem = 1;

                if (!TextUtil.isEmpty(type)) {
                    if (type.equals("6")) {
                        getfocus(true);
                    }
                }

                // The login check runs on a new thread, so any change to views from here goes
                // through view_count.post.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != NMApplicationContext.getInstance().getCurrentUser() && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                            //已经登陆的先获取一次未完成订单。以防订单信息没有情况
                            getunorders();
                        } else {
                            // Not logged in, so the unread-order marker is hidden. The change is
                            // posted because this code runs on a worker thread.
                            view_count.post(() -> view_count.setVisibility(View.GONE));
                        }
                    }
                });
                thread.start();

                LoadDataAsyncTask task = new LoadDataAsyncTask(getActivity());
                task.execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page number grows before the request. If the request fails, the fault
                // handler of updatecontent lowers it again, so the next pull-up asks for the same
                // page.
                mEnditem = mEnditem + 1;
                LoadDataAsyncTask task = new LoadDataAsyncTask(getActivity());
                task.execute();
            }
        });

        refresh_lv.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // Positions that fall outside mDatasBeans, such as header rows, throw. The catch
                // below swallows that, so clicking a header row does nothing.
                if (type.equals("6") || type.equals("9")) {
                    param = mDatasBeans.get(position - 3).getJson_param();
                } else {
                    param = mDatasBeans.get(position - 2).getJson_param();
                }
                // Saves the audio rows of the current feed before the jump, so the player that
                // opens has the current list.
                showhomelist(mDatasBeans, mMenuId);
                if (param.startsWith("channel://")) {
                    param = param.substring(10);
                    form = 1;
                } else if (param.startsWith("list://")) {
                    param = param.substring(7);
                    form = 2;
                } else if (param.startsWith("detail://")) {
                    param = param.substring(9);
                    form = 3;
                }
                // There must be at least one character before the first slash, and Tool.getInt
                // must give a value above zero. Otherwise the click does nothing.
                int index = param.indexOf("/");
                if (index > 0) {
                    int typeid = Tool.getInt(param.substring(0, index));
                    if (typeid > 0) {
                        String bodystr = param.substring(index + 1);
                        JSONObject paming = new JSONObject(bodystr);
                        new Publicjump(getActivity(), typeid, paming, form);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The scroll callbacks only log the state and record the first visible row.
        refresh_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i("scrollState====", scrollState + "////" + "scrollState===" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItemPosition = firstVisibleItem;
            }
        });

        // When the "iscity" preference is true, the list is put into its refreshing state 200 ms
        // after setup.
        boolean b = SharedPreferencesUtil.getBoolean(getActivity(), "iscity", false);
        if (b == true) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refresh_lv.setRefreshing(true);
                }

            }, 200);
        }
    }

    /**
     * Builds the type "6" header: a horizontally scrolling focus list with 10 spacing and a
     * subscription entry.
     */
    private void intshableView(View view) {
        recycler_view = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.addItemDecoration(new BGASpaceItemDecoration(10));
        linear_video_public = view.findViewById(R.id.linear_video_public);
        linear_Focus_on = view.findViewById(R.id.linear_Focus_on);
        linear_Focus_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "add_focus" flag is set before the subscription page opens, so the entry
                // opens it once and later taps do nothing while the flag stays true.
                boolean add_focues = SharedPreferencesUtil.getBoolean(getActivity(), "add_focus", false);
                if (!add_focues) {
                    String url = "ListSubscription";
                    // The JSON {"uid":"","type":"0"} is encoded with DescPassUtils and sent as the
                    // "id" extra, along with page key "ListSubscription" and type "3".
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uid", "");
                        jsonObject.put("type", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String enstr = jsonObject.toString();
                    String des = DescPassUtils.encode(enstr);
                    Intent intent = new Intent(getActivity(), UserWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("id", des);
                    intent.putExtra("type", "3");
                    SharedPreferencesUtil.putBoolean(getActivity(), "add_focus", true);
                    getActivity().startActivity(intent);
                }
            }
        });

        linear_gridview = view.findViewById(R.id.linear_gridview);

        // Loads the focus list when the header is built. onPullDownToRefresh calls getfocus again
        // for type "6".
        if (type.equals("6")) {
            getfocus(true);
        }
    }

    /**
     * Builds the type "9" header. Tapping a circle opens "CircleHome" with an encoded
     * {"id":<id>,"type":"1"} string that is built by concatenation, and "more" opens
     * "CircleSearch".
     */
    private void addCircleHeaderView(View socialView) {
        circle_head_recycler_view = socialView.findViewById(R.id.circle_head_recycler_view);
        // INVISIBLE keeps the row's space while it has no data. getSocialCircleList makes it
        // visible once circles arrive.
        circle_head_recycler_view.setVisibility(View.INVISIBLE);
        socialCircleViewAdapter = new SocialCircleViewAdapter(getActivity(), null) {
            @Override
            protected void onItemClick(String id) {
                Intent intent = new Intent(getActivity(), H5YPActivity.class);
                intent.putExtra("id", DescPassUtils.encode("{\"id\":\"" + id + "\", \"type\":\"1\"} "));
                intent.putExtra("url", "CircleHome");
                startActivity(intent);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        circle_head_recycler_view.setLayoutManager(linearLayoutManager);
        circle_head_recycler_view.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize lets the list skip re-measuring itself when items change. Nested
        // scrolling is turned off so the horizontal list does not pass scrolls on to the list that
        // contains it.
        circle_head_recycler_view.setHasFixedSize(true);
        circle_head_recycler_view.setNestedScrollingEnabled(false);
        circle_head_recycler_view.setAdapter(socialCircleViewAdapter);

        socialView.findViewById(R.id.more_more_circle_tv).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), H5YPActivity.class);
            intent.putExtra("url", "CircleSearch");
            startActivity(intent);
        });
        if (type.equals("9")) {
            getSocialCircleList();
        }
    }

    /**
     * Adds the common header to every tab: carousel, dots, ticker, unread-order marker, shop
     * entry, order entry and search entry.
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header, null);
        refresh_lv.getRefreshableView().addHeaderView(headView);
        // The host activity must be a BaseActivity, because the cast here supplies the screen
        // width used for the carousel height.
        int screenWidth = ((BaseActivity) getActivity()).getScreenWidth();
        bannerView = headView.findViewById(R.id.banner);//XBANNER空间初始化
        pageControlView = headView.findViewById(R.id.pageView);
        pageControlView.setCircleMode();
        text_banner = (AutoScrollTextView) headView.findViewById(R.id.text_banner);
        view_count = headView.findViewById(R.id.view_count);
        shop_down = headView.findViewById(R.id.shop_down);
        // Any site type other than "4" hides the shop entry. With a null site type the entry keeps
        // the visibility set in the layout.
        if (null != site_type && !site_type.equals("4")) {
            shop_down.setVisibility(View.GONE);
        }
        getCommerList();
        round_layout = headView.findViewById(R.id.round_layout);
        ViewGroup.LayoutParams params = round_layout.getLayoutParams();
        // Example: a screen 1080 px wide at density 3 gives px2dip = 360, and 360 / 0.7 = 514.
        // That figure is used as the layout height, which is in pixels.
        params.height = (int) (px2dip(getActivity(), screenWidth) / 0.7);
        round_layout.setLayoutParams(params);
        layout_slide = headView.findViewById(R.id.layout_slide);
        //我的订单的响应
        RelativeLayout linear_order = headView.findViewById(R.id.linear_order);
        linear_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterOrderList();
            }
        });
        //商城入口
        LinearLayout linear_commend = headView.findViewById(R.id.linear_commend);
        linear_commend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to city id "398" when none is stored, so the shop always gets an
                // "app_id".
                String cityId1 = NMApplicationContext.getInstance().getCityId();
                if (StringUtil.isNullOrEmpty(cityId1)) {
                    cityId1 = "398";
                }
                Intent intent = new Intent(getActivity(), ShoppingMainActivity.class);
                IntentObjectPool.putStringExtra(intent, "app_id", cityId1);
                IntentObjectPool.putStringExtra(intent, "url", OohlaApplication.getInstance().shop_config_url);
                startActivity(intent);
            }
        });
        // The ticker click parses json_param with the same prefix and slash scheme as a list-row
        // click, reading the row at this position in commendDatas.
        text_banner.setClickLisener(position -> {
            String json_param = commendDatas.get(position).getJson_param();
            if (json_param.startsWith("channel://")) {
                json_param = json_param.substring(10);
                form = 1;
            } else if (json_param.startsWith("list://")) {
                json_param = json_param.substring(7);
                form = 2;
            } else if (json_param.startsWith("detail://")) {
                json_param = json_param.substring(9);
                form = 3;
            }
            int index = json_param.indexOf("/");
            if (index > 0) {
                int typeid = Tool.getInt(json_param.substring(0, index));
                if (typeid > 0) {
                    String bodystr = json_param.substring(index + 1);
                    try {
                        JSONObject paming = new JSONObject(bodystr);
                        Log.i("Openinformation", paming.toString());
                        new Publicjump(getActivity(), typeid, paming, form);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        RelativeLayout real_view = headView.findViewById(R.id.real_view);//搜索入口
        real_view.setVisibility(View.GONE);
        // The search entry shows only for types "9" and "0". Type "9" encodes {"type":"2"} and
        // type "0" encodes {"type":"1"}. Any other type would send no "id" extra.
        if(type.equals("9") || type.equals("0")){
            real_view.setVisibility(View.VISIBLE);
        }
        //打开搜索页
        real_view.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), H5YPActivity.class);
            if(type.equals("9")){
                intent.putExtra("id", DescPassUtils.encode("{\"type\":\"2\"}"));
            }else if(type.equals("0")){
                intent.putExtra("id", DescPassUtils.encode("{\"type\":\"1\"}"));
            }
            intent.putExtra("url", "SearchPage");
            getActivity().startActivity(intent);
        });

        // 设置切换动画
        bannerView.setPageTransformer(Transformer.Default);
        // setIsClipChildrenMode(true) turns on the carousel's clip-children display mode. Together
        // with the default transformer it sets how neighbouring pages appear while a page changes.
        bannerView.setIsClipChildrenMode(true);
        //设置轮播时间
        bannerView.setPageChangeDuration(5000); // 控制切换一页的时间
    }

    /**
     * Requests the focus media list and rebuilds the header list from it. Isfirst goes unchanged
     * to the grid adapter. A failure is ignored and leaves the header as it was.
     */
    private void getfocus(boolean Isfirst) {
        GETBSCommandmedialist service = new GETBSCommandmedialist(getActivity(), "1");
        service.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                if (data != null) {
                    if (mfocus != null) {
                        mfocus.clear();
                    }
                    // The reply's contents are copied into the shared mfocus list, which
                    // setfocusGriview then hands to a new adapter.
                    ArrayList<FocusDean.Focus> jsonfocus = (ArrayList<FocusDean.Focus>) data;
                    for (int index = 0; index < jsonfocus.size(); index++) {
                        FocusDean.Focus item = jsonfocus.get(index);
                        mfocus.add(item);
                    }
                    // The header views are changed only inside a runnable posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recycler_view.setVisibility(View.VISIBLE);
                            setfocusGriview(Isfirst, mfocus);
                        }
                    });
                }
            }
        });
        service.setOnFaultHandler((service1, e) -> {
        });
        service.asyncExecute();
    }
    /**
     * Loads the social circle row for type "9". An empty or null reply leaves the row invisible
     * with no data. A non-empty reply shows it and replaces the adapter data.
     */
    private void getSocialCircleList() {
        GetBSScoial_CircleList service = new GetBSScoial_CircleList(getActivity(), "1", "0", "1", "");
        service.setOnSuccessHandler((service1, data) -> {
            if (data == null) {
                return;
            }
            List circleList = (ArrayList) data;
            if (circleList.size() > 0) {
                circle_head_recycler_view.setVisibility(View.VISIBLE);
                socialCircleViewAdapter.replaceData(circleList);
            }
        });
        service.asyncExecute();

    }

    /**
     * Creates a new adapter on every call instead of updating the old one, so the Isfirst flag of
     * the latest call applies.
     */
    private void setfocusGriview(boolean Isfirst, ArrayList<FocusDean.Focus> mfocus) {
        FocusGridViewAdapter mFocusGridViewAdapter = new FocusGridViewAdapter(getActivity(), Isfirst, mfocus);
        recycler_view.setAdapter(mFocusGridViewAdapter);
        mFocusGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the banner param in mSlideParams by position and parses it with the same prefix and
     * slash scheme as a list-row click.
     */
    @Override
    public void OnBannerClick(int position) {
        String json_param = mSlideParams.get(position);
        if (json_param.startsWith("channel://")) {
            json_param = json_param.substring(10);
            form = 1;
        } else if (json_param.startsWith("list://")) {
            json_param = json_param.substring(7);
            form = 2;
        } else if (json_param.startsWith("detail://")) {
            json_param = json_param.substring(9);
            form = 3;
        }
        int index = json_param.indexOf("/");
        if (index > 0) {
            int typeid = Tool.getInt(json_param.substring(0, index));
            if (typeid > 0) {
                String bodystr = json_param.substring(index + 1);
                try {
                    JSONObject paming = new JSONObject(bodystr);
                    new Publicjump(getActivity(), typeid, paming, form);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Inflates menu_main into the context menu and hands its search item to searchView before the
     * base class handles the menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * An empty list leaves the banner area as it was, and bindBannerView returns at once. A
     * non-empty list shows the carousel, its frame and the dot indicator. The three string lists
     * start empty.
     */
    private void setSlide(List<ContentsBean.DatasBean> slideDatasBeanListed) {
        if (slideDatasBeanListed.size() > 0) {
            layout_slide.setVisibility(View.VISIBLE);
            round_layout.setVisibility(View.VISIBLE);
            pageControlView.setVisibility(View.VISIBLE);
        }

        List<String> ads = new ArrayList<>();
        List<String> iconUrlList = new ArrayList<>();
        List<String> resultIconUrlList = new ArrayList<>();

        List<ContentsBean.DatasBean> mData = slideDatasBeanListed;


        bindBannerView(mData, ads, iconUrlList, resultIconUrlList);
    }

    /**
     * Binds banner rows to the carousel. Ad rows with content type "8" or "11" play their AdQueue
     * in an AdView3 and cannot be clicked. Other rows show an image and a title, and a click
     * parses their json_param.
     */
    private void bindBannerView(List<ContentsBean.DatasBean> datas1, List<String> describeList, List<String> iconUrlList, List<String> resultIconUrlList) {
        if (bannerView != null) {
            if (datas1.size() == 0) {
                return;
            }
            bannerView.setBannerData(R.layout.bannerad, datas1);
            bannerView.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    ImageView image_ad = view.findViewById(R.id.image_ad);
                    TextView adview_title = view.findViewById(R.id.adview_title);
                    LinearLayout line = view.findViewById(com.hjq.shape.R.id.line);
                    AdView3 adView3 = view.findViewById(R.id.adView_hover);
                    // The dots are resized whenever their count differs from the banner row count,
                    // so rows added by later pages get dots as well.
                    if (pageControlView.getChildCount() != datas1.size()) {
                        pageControlView.addPage(datas1.size());
                    }
                    pageControlView.selectPageAt(position);
                    if (datas1.get(position).getContent_type().equals("8") || datas1.get(position).getContent_type().equals("11")) {
                        //添加广告
                        if (datas1.get(position).getTarget().equals("1")) {
                            adView3.setShowtype(1);
                        }
                        AdQueue adQueue = datas1.get(position).getAdQueue();
                        adView3.setAdQueue(adQueue);
                        adView3.play();
                        line.setVisibility(View.GONE);
                    } else {
                        // Uses the row icon when it is set. Otherwise it uses the cover of the
                        // first attached file, so a row must have either an icon or at least one
                        // file.
                        if (datas1.get(position).getIcon() != null && datas1.get(position).getIcon().length() > 0) {
                            Glide.with(getActivity()).load(datas1.get(position).getIcon()).into(image_ad);
                        } else {
                            Glide.with(getActivity()).load(datas1.get(position).getFiles().get(0).getCover()).into(image_ad);
                        }
                        adview_title.setText(datas1.get(position).getName());
                    }

                }
            });
            bannerView.setOnItemClickListener((banner, model, view, position) -> {
                // 广告项不做跳转
                if (!datas1.get(position).getContent_type().equals("8") && !datas1.get(position).getContent_type().equals("11")) {
                    String json_param = datas1.get(position).getJson_param();
                    if (json_param.startsWith("channel://")) {
                        json_param = json_param.substring(10);
                        form = 1;
                    } else if (json_param.startsWith("list://")) {
                        json_param = json_param.substring(7);
                        form = 2;
                    } else if (json_param.startsWith("detail://")) {
                        json_param = json_param.substring(9);
                        form = 3;
                    }
                    // Saves the audio entries from the latest page response before the banner
                    // click navigates away.
                    showhomelisted(jsonDatasBeanList);
                    int index = json_param.indexOf("/");
                    if (index > 0) {
                        int typeid = Tool.getInt(json_param.substring(0, index));
                        if (typeid > 0) {
                            String bodystr = json_param.substring(index + 1);
                            try {
                                JSONObject paming = new JSONObject(bodystr);
                                new Publicjump(getActivity(), typeid, paming, form);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Requests one page for the menu. The page number and the last-row id are sent as strings
     * after the fixed "0". The success handler rebuilds the list and banner data, and the fault
     * handler lowers the page counter.
     */
    private void updatecontent(String mMenuId, Integer mEnditem, String s) {

        GETBSInformationList service = new GETBSInformationList(getActivity(), "0", mEnditem + "", mMenuId, s);
        service.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                if (data != null) {
                    // The refresh indicator is closed and the adapter notified before the steps
                    // below change mDatasBeans.
                    jsonDatasBeanList = (ArrayList<ContentsBean.DatasBean>) data;
                    if (jsonDatasBeanList.size() == 0) {
                        refresh_lv.onRefreshComplete();
                        mHomeontentsAdapter.notifyDataSetChanged();
                    }
                    refresh_lv.onRefreshComplete();
                    mHomeontentsAdapter.notifyDataSetChanged();
                    // Shows the shop entry only for site type "4" when the application's load_shop
                    // value is "1". Every other non-null site type hides it.
                    if (null != site_type) {
                        if (site_type.equals("4")) {
                            if (OohlaApplication.getInstance().load_shop.equals("1")) {
                                shop_down.setVisibility(View.VISIBLE);
                            } else {
                                shop_down.setVisibility(View.GONE);
                            }
                        } else {
                            shop_down.setVisibility(View.GONE);
                        }
                    }
                    // Reads the field rather than the page argument, so the decision depends on
                    // the page counter when the response arrives. Page 1 replaces both lists, and
                    // later pages append to them.
                    if (HomeMenuFragment.this.mEnditem == 1) {
                        mDatasBeans.clear();
                        slideDatasBeanListed.clear();
                    }
                    temp_datas = new ArrayList<>();
                    for (int index = 0; index < jsonDatasBeanList.size(); index++) {
                        ContentsBean.DatasBean item = jsonDatasBeanList.get(index);
                        // Rows that ParseContentsBeanUtils marks as slide items go to the carousel
                        // list. All other rows wait in temp_datas for pairing.
                        if (ParseContentsBeanUtils.isSlideItemDelagate(item)) {
                            slideDatasBeanListed.add(item);
                        } else {
                            temp_datas.add(item);
                        }
                    }
                    // Two neighbouring showtype "4" rows, or two content type "13" rows whose
                    // content_json has showtype "4", become one entry. The second row is stored as
                    // DatasBean2 and skipped. For example, showtypes [4,4,4,1] add three entries:
                    // row0 holding row1, then row2 alone, then row3.
                    for (int index = 0; index < temp_datas.size(); index++) {
                        ContentsBean.DatasBean item = temp_datas.get(index);
                        if (item.getShowtype() != null && item.getShowtype().equals("4")) {
                            if (index + 1 < temp_datas.size()) {
                                ContentsBean.DatasBean item1 = temp_datas.get(index + 1);
                                if ("4".equals(item1.getShowtype())) {
                                    item.setDatasBean2(item1);
                                    index++;
                                } // if
                            } // if
                        } // if
                        if (item.getContent_type() != null && item.getContent_json() != null && item.getContent_type().equals("13") && "4".equals(item.getContent_json().getShowtype())) {
                            if (index + 1 < temp_datas.size()) {
                                ContentsBean.DatasBean item1 = temp_datas.get(index + 1);
                                if ("13".equals(item1.getContent_type()) && item1.getContent_json() != null && "4".equals(item1.getContent_json().getShowtype())) {
                                    item.setDatasBean2(item1);
                                    index++;
                                } // if
                            } // if
                        }
                        mDatasBeans.add(item);
                        int mid = mDatasBeans.size() - 1;
                        // contentid follows the last appended row, so the next pull-up continues
                        // from the end of this page.
                        contentid = mDatasBeans.get(mid).getId();
                    } // for
                    try {
                        // 将广告添加到datasBeanListed
                        for (int index = 0; index < adList.size(); index++) {
                            AdQueue item = adList.get(index);
                            // Ad codes are split on "_". The second segment selects the menu, and
                            // the segment count selects the target: 4 for the carousel, 3 for the
                            // list. If site_type is null or a code has fewer than two segments,
                            // the exception reaches the catch below, and the remaining queues are
                            // skipped for this page.
                            String[] codestr = item.getCode().split("_");
                            String adMenuId;
                            // Site type "4" matches ads to menu "22". Every other site type
                            // matches them to this tab's own menu id.
                            if (site_type.equals("4")) {
                                adMenuId = "22";
                            } else {
                                adMenuId = HomeMenuFragment.this.mMenuId;
                            }
                            if (codestr[1].equals(adMenuId)) {
                                /***去除重复的广告 start */
                                boolean isEqual = false;
                                // A queue whose code is already on an ad row in mDatasBeans is not
                                // added again, so ads stay single across pages and repeated loads.
                                for (int indexed = 0; indexed < mDatasBeans.size(); indexed++) {
                                    if (mDatasBeans.get(indexed).getAdQueue() != null && item.getCode().equals(mDatasBeans.get(indexed).getAdQueue().getCode())) {
                                        isEqual = true;
                                    }
                                }
                                /***去除重复的广告 end */

                                if (!isEqual) {
                                    ContentsBean.DatasBean datasBean = new ContentsBean.DatasBean();
                                    datasBean.setAdQueue(item);
                                    // Content source sets the row type: 0 gives "11", 1 gives "8"
                                    // ("9" when the first ad's source_type is "1"), 9 gives "10"
                                    // and 2 gives "12". Any other source leaves the type unset.
                                    if (item.getContentSource() == 0) {
                                        datasBean.setContent_type("11");
                                    } else if (item.getContentSource() == 1) {
                                        datasBean.setContent_type("8");
                                        if (item.getAds().size() > 0 && ((Ad) item.getAds().get(0)).getSource_type().equals("1")) {
                                            datasBean.setContent_type("9");
                                        }
                                    } else if (item.getContentSource() == 9) {
                                        datasBean.setContent_type("10");
                                    } else if (item.getContentSource() == 2) {
                                        datasBean.setContent_type("12");
                                    }


                                    if (codestr.length == 4) {
                                        datasBean.setTarget("1");
                                        // showAtPosition counts from 1, and a position one past
                                        // the end appends. With position 0 the index is -1 and add
                                        // throws, so the catch skips the remaining queues.
                                        if (item.getShowAtPosition() - 1 <= slideDatasBeanListed.size()) {
                                            /***去除重复的广告 start */
                                            boolean isEqualed = false;
                                            for (int indexed = 0; indexed < slideDatasBeanListed.size(); indexed++) {
                                                if (slideDatasBeanListed.get(indexed).getAdQueue() != null && item.getCode().equals(slideDatasBeanListed.get(indexed).getAdQueue().getCode())) {
                                                    isEqualed = true;
                                                }
                                            }
                                            /***去除重复的广告 end */
                                            if (!isEqualed) {
                                                slideDatasBeanListed.add(item.getShowAtPosition() - 1, datasBean);
                                            }
                                        }
                                    } else if (codestr.length == 3) {
                                        // Example: a code "x_22_y" for menu 22 with showAtPosition
                                        // 3 and 10 rows in mDatasBeans is inserted at index 2.
                                        // With showAtPosition 12 it is left out of this page.
                                        if (item.getShowAtPosition() - 1 <= mDatasBeans.size()) {
                                            mDatasBeans.add(item.getShowAtPosition() - 1, datasBean);
                                        }

                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Exception erro:", String.valueOf(e.getMessage()));
                    }

                    // Only site type "4" shows the carousel. For any other site type the slide
                    // rows are still collected but the banner area is hidden.
                    if (bannerView != null && site_type != null) {
                        if (site_type.equals("4")) {
                            setSlide(slideDatasBeanListed);
                        } else {
                            layout_slide.setVisibility(View.GONE);
                            round_layout.setVisibility(View.GONE);
                            pageControlView.setVisibility(View.GONE);
                        }
                    }
                    showhomelist(mDatasBeans, mMenuId);
                }
            }
        });
        service.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                refresh_lv.onRefreshComplete();
                // The counter is lowered only when the failed page is still the current one and is
                // above 1. equals compares the boxed values. For example, if page 3 fails while
                // mEnditem is 3, it becomes 2. If a pull-down has since reset it to 1, it stays 1.
                if (mEnditem > 1 && mEnditem.equals(HomeMenuFragment.this.mEnditem)) {
                    HomeMenuFragment.this.mEnditem = mEnditem - 1;
                }
            }
        });
        service.asyncExecute();
    }

    /**
     * Loads the ticker rows. The names become the ticker text. An empty list hides the ticker, and
     * the get(0) that follows throws into the catch, so scrolling never starts.
     */
    private void getCommerList() {
        GETBSHomeCommend service = new GETBSHomeCommend(getActivity());
        service.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                if (data != null) {
                    try {
                        Commend commend = (Commend) data;
                        commendDatas = commend.getDatas();
                        List<String> commeds = new ArrayList<>();
                        for (int index = 0; index < commendDatas.size(); index++) {
                            commeds.add(commendDatas.get(index).getName());
                        }
                        if (commeds.size() > 0) {
                            text_banner.setVisibility(View.VISIBLE);
                        } else {
                            text_banner.setVisibility(View.GONE);
                        }
                        text_banner.setText(commeds.get(0));
                        text_banner.setList(commeds);
                        text_banner.startScroll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        service.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
            }
        });
        service.asyncExecute();
    }

    /**
     * Loads every ad queue with version "0". An empty reply clears adList. A non-empty reply is
     * appended to what adList already holds, and updatecontent later skips codes that are already
     * placed.
     */
    private void updateAdQueueCache() {
        AdBSGetAll service = new AdBSGetAll(getActivity());
        service.setCurrentVersion("0");
        service.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                if (data == null) {
                    return;
                }

                AdBSGetAll.ServiceResult sData = (AdBSGetAll.ServiceResult) data;
                ArrayList<AdQueue> list = (ArrayList<AdQueue>) sData.getQueueList();

                if (list.size() <= 0) {
                    adList.clear();
                }
                for (int index = 0; index < list.size(); index++) {
                    adQueue = list.get(index);
                    if ("4".equals(site_type)) {
                        // For site_type "4", only queues whose code contains "1_22" anywhere are
                        // kept. For any other site_type, every queue is kept. A null site_type
                        // counts as another site_type.
                        if (list.get(index).getCode().contains("1_22")) {
                            adList.add(adQueue);
                        }
                    } else {
                        adList.add(adQueue);
                    }
                }
                Log.i("updateAdQueueCache", adList.toString());
            }
        });
        service.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                LogUtil.error("Get all ads fault", e);
            }
        });

        service.asyncExecute();
    }

    /**
     * Restarts the carousel. For site type "4" it puts the list into refreshing once, 200 ms
     * later, guarded by Refresh. It also checks unread orders on a worker thread when a user with
     * a server id is logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        bannerView.startAutoPlay();
        if (null != site_type && site_type.equals("4")) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (Refresh) {
                        refresh_lv.setRefreshing(true);
                    }
                    Refresh = false;
                }

            }, 200);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (null != NMApplicationContext.getInstance().getCurrentUser() && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                        getunorders();
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void onStart() {
        super.onResume();
    }

    /**
     * Stops the autoplay that onResume started.
     */
    @Override
    public void onStop() {
        super.onStop();
        bannerView.stopAutoPlay();
    }

    /**
     * Shows the unread-order marker when the returned count is above zero and hides it otherwise.
     * The count must be a decimal integer string, because it goes through Integer.parseInt.
     */
    private void getunorders() {
        UnBSread_Count service = new UnBSread_Count(getActivity());
        service.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                Count count = (Count) data;
                if (Integer.parseInt(count.getCount()) > 0) {
                    view_count.setVisibility(View.VISIBLE);
                } else {
                    view_count.setVisibility(View.GONE);
                }

            }
        });
        service.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                LogUtil.error("Get all ads fault", e);
            }
        });
        service.asyncExecute();
    }

    private List<String> mSlideParams = new ArrayList<>();


    /**
     * Returns true only for rows whose content type is exactly "1". An empty type gives false.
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
     * Removes the EventBus subscription and the broadcast receiver registered in onCreateView and
     * stops the ticker. The receiver is unregistered from the activity it was registered on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        text_banner.stopScroll();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Builds the dialog on the first call with a blue circle animation and the given title. Every
     * call then sets a non-null title, blocks cancelling and shows the dialog, so a null title
     * keeps the previous hint.
     */
    public void AudioLoadingDialog(String title) {
        if (null == audiodingdialog) {
            audiodingdialog = new ZLoadingDialog(getActivity());
            audiodingdialog.setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
                    .setLoadingColor(getActivity().getColor(R.color.pac_blue))//颜色
                    .setHintText(title)
                    .setHintTextSize(16)//设置字体大小 dp
                    .setHintTextColor(Color.BLACK)
                    .setDurationTime(0.5)//设置动画时间百分比 - 0.5倍
                    .show();
            // 点击Dialog外侧无反应
            audiodingdialog.setCanceledOnTouchOutside(false);
        }
        if (title != null) {
            audiodingdialog.setHintText(title);
        }
        // LoadingView的创建与配置结束，现在创建出一个ZLoadingDialog（Loading提示框）
        audiodingdialog.setCancelable(false);
        // 现在要让这个Loading显示出来
        audiodingdialog.create();
        audiodingdialog.show();
    }

    /**
     * Without a logged-in user holding a server id, this opens the login screen. Otherwise it
     * opens the order page from the configuration's order address, and an empty address shows a
     * failure toast.
     */
    private void enterOrderList() {
        if (null == NMApplicationContext.getInstance().getCurrentUser() || StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        } else {
            String mOrderUrl = NMApplicationContext.getInstance().getConfigurationMode().getOrderAddress();
            if (!StringUtil.isNullOrEmpty(mOrderUrl)) {
                Intent intent = new Intent(getActivity(), ShoppingDetailActivity.class);
                String token = NMApplicationContext.getInstance().getCurrentUser().getToken();
                String uuid = NMApplicationContext.getInstance().getIMEI();
                IntentObjectPool.putStringExtra(intent, "url", mOrderUrl);
                IntentObjectPool.putStringExtra(intent, "title", "我的訂單");
                getActivity().startActivity(intent);
            } else {
                ToastUtils.show("獲取訂單地址失敗");
            }

        }
    }

    /**
     * The view of this fragment comes from onCreateView, and this override returns null.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return null;
    }

    @Override
    protected String[] observeNotifications() {
        return new String[0];
    }

    @Override
    protected void processNotifications(String event, Object uuid) {
    }

    /**
     * Divides pixels by display density and rounds half up. For example, 1080 px at density 3.0
     * gives 360.5, which truncates to 360.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * When the tab becomes visible and rows are loaded, the audio entries are saved again, so the
     * saved list matches the tab being viewed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mDatasBeans != null && mDatasBeans.size() > 0) {
                showhomelist(mDatasBeans, mMenuId);
            }
        }

    }

    /**
     * Keeps rows of content type "1" or "9" whose audio_url is non-empty and converts each one to
     * an AudioNews marked content type "1". The list is saved under "audio_listed" only when it is
     * non-empty. Each kept row must carry a media object, because its fields are copied.
     */
    private void showhomelist(ArrayList<ContentsBean.DatasBean> dataList, String mMenuId) {
        List<ContentsBean.DatasBean> list = new ArrayList<>();
        for (int index = 0; index < dataList.size(); index++) {
            ContentsBean.DatasBean item = dataList.get(index);
            if (dataList.get(index).getContent_type() != null) {
                if (dataList.get(index).getContent_type().equals("1")) {
                    if (dataList.get(index).getAudio_url().length() > 0) {
                        list.add(item);
                    }
                } else if (dataList.get(index).getContent_type().equals("9")) {
                    if (dataList.get(index).getAudio_url().length() > 0) {
                        list.add(item);
                    }
                }
            }
        }

        audiolist.clear();
        for (int i = 0; i < list.size(); i++) {
            AudioNews audioNews = new AudioNews();
            audioNews.setId(list.get(i).getId());
            audioNews.setName(list.get(i).getName());
            audioNews.setDesc(list.get(i).getDesc());
            audioNews.setIcon(list.get(i).getIcon());
            audioNews.setAddtime(list.get(i).getTime());
            audioNews.setAudio_url(list.get(i).getAudio_url());
            audioNews.setContent_type("1");
            audioNews.setPlaylist_id(list.get(i).getPlaylist_id());
            audioNews.setTimedesc(list.get(i).getTimedesc());
            audioNews.setJson_param(list.get(i).getJson_param());
            audioNews.setAudio_commentcount(list.get(i).getAudio_commentcount());
            AudioNews.MediaBean media = new AudioNews.MediaBean();
            media.setUid(list.get(i).getMedia().getUid());
            media.setName(list.get(i).getMedia().getName());
            media.setJob(list.get(i).getMedia().getJob());
            media.setPhoto(list.get(i).getMedia().getPhoto());
            media.setFollow(list.get(i).getMedia().getFollow());
            media.setIs_media(list.get(i).getMedia().getIs_media());
            audioNews.setMedia(media);
            // audiolist is cleared before this loop, so it holds only the rows of this call.
            audiolist.add(audioNews);
        }
        if (audiolist.size() > 0) {
            SharedPreferencesUtiled.putListData("audio_listed", audiolist);
        }
    }

    /**
     * Keeps every row of content type "1" or "2", whatever its audio_url. Duplicates are removed,
     * and the rows are appended to audiolist without clearing it, so entries from earlier calls
     * are saved again.
     */
    private void showhomelisted(List<ContentsBean.DatasBean> jsonDatasBeanList) {
        List<ContentsBean.DatasBean> list = new ArrayList<>();
        for (int index = 0; index < jsonDatasBeanList.size(); index++) {
            ContentsBean.DatasBean item = jsonDatasBeanList.get(index);
            if (jsonDatasBeanList.get(index).getContent_type() != null) {
                if ((item.getContent_type().equals("1") || item.getContent_type().equals("2"))) {
                    list.add(item);
                }
            }
        }
        // 利用HashSet的特点，去除重复元素
        HashSet hs = new HashSet(list);
        // A HashSet keeps no insertion order, so the entries built below do not follow the feed
        // order. Equality comes from DatasBean's equals and hashCode.
        List<ContentsBean.DatasBean> list1 = new ArrayList<>(hs);

        for (int i = 0; i < list1.size(); i++) {

            AudioNews audioNews = new AudioNews();
            audioNews.setId(list1.get(i).getId());
            audioNews.setName(list1.get(i).getName());
            audioNews.setDesc(list1.get(i).getDesc());
            audioNews.setIcon(list1.get(i).getIcon());
            audioNews.setAddtime(list1.get(i).getTime());
            audioNews.setJson_param(list1.get(i).getJson_param());
            audioNews.setAudio_url(list1.get(i).getAudio_url());
            audioNews.setPlaylist_id(list1.get(i).getPlaylist_id());
            audioNews.setTimedesc(list1.get(i).getTimedesc());
            audioNews.setAudio_commentcount(list1.get(i).getAudio_commentcount());
            AudioNews.MediaBean media = new AudioNews.MediaBean();
            media.setUid(list1.get(i).getMedia().getUid());
            media.setName(list1.get(i).getMedia().getName());
            media.setJob(list1.get(i).getMedia().getJob());
            media.setPhoto(list1.get(i).getMedia().getPhoto());
            media.setFollow(list1.get(i).getMedia().getFollow());
            media.setIs_media(list1.get(i).getMedia().getIs_media());
            audioNews.setMedia(media);
            audiolist.add(audioNews);
        }
        // 存到本地
        if (audiolist.size() > 0) {
            SharedPreferencesUtiled.putListData("audio_listed", audiolist);
        }
    }

    /**
     * Runs on the main thread and does nothing until the adapter exists and rows are loaded. A
     * COMMENTS event adds one to a row's comment count, and a LOGIN event only redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap msg) {
        if (mHomeontentsAdapter == null) {
            return;
        }
        if (mDatasBeans == null || mDatasBeans.size() <= 0) {
            return;
        }
        if (msg.type == MessageWrap.MessageWrapEnum.COMMENTS) {
            for (int i = 0; i < mDatasBeans.size(); i++) {
                // A comment event matches a row by its id (ad rows have none). Only the first match is updated.
                if (msg.message.message.equals(mDatasBeans.get(i).getId())) {
                    // A count of "5" becomes "6". An empty count or "0" becomes "1". The count
                    // must otherwise be a decimal integer string.
                    if (!TextUtil.isEmpty(mDatasBeans.get(i).getComment_count()) && !mDatasBeans.get(i).getComment_count().equals("0")) {
                        mDatasBeans.get(i).setComment_count("" + (Integer.parseInt(mDatasBeans.get(i).getComment_count()) + 1));
                    } else {
                        mDatasBeans.get(i).setComment_count("1");
                    }
                    mHomeontentsAdapter.notifyDataSetChanged();
                    break;
                }
            }

        }
        if (msg.type == MessageWrap.MessageWrapEnum.LOGIN) {
            mHomeontentsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Each load uses a new task, because an AsyncTask instance can run only once. doInBackground
     * only starts the asynchronous page request, so "success" does not mean the page has arrived.
     * The constructor ignores the activity.
     */
    private class LoadDataAsyncTask extends AsyncTask<Void, Void, String> {

        public LoadDataAsyncTask(FragmentActivity activity) {
        }

        @Override
        protected String doInBackground(Void... params) {

            // Page 1 sends an empty last-row id. Later pages send contentid, the id of the last
            // row already shown.
            if (mEnditem > 1) {
                updatecontent(mMenuId, mEnditem, contentid);
            } else {
                updatecontent(mMenuId, mEnditem, "");
            }

            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        /**
         * This no-argument overload forwards to the standard execute. It also logs a stack trace
         * every time a load starts for menu "22".
         */
        public void execute() {
            super.execute();
            if ("22".equals(mMenuId)) {
                Log.i("HomeMenuFragment", "trace:", new Exception());
            }
        }
    }

    /**
     * Handles the app's "com.mivetia.oohla" broadcast. States "1" and "2" close the refresh
     * indicator, redraw the list and update the shop entry. State "3" updates follow flags in type
     * "6" tabs.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.mivetia.oohla")){
                // Both extras go into static fields, so every instance sees the most recent
                // values.
                sIsPlay = intent.getStringExtra("Stateplay");
                muiclistid = intent.getStringExtra("muiclistid");
                String mtype = intent.getStringExtra("mtype");
                if (sIsPlay.equals("2")) {
                    refresh_lv.onRefreshComplete();
                    mHomeontentsAdapter.notifyDataSetChanged();
                    if(null != site_type){
                        if(site_type.equals("4")){
                            if(OohlaApplication.getInstance().load_shop.equals("1")){
                                shop_down.setVisibility(View.VISIBLE);
                            }else {
                                shop_down.setVisibility(View.GONE);
                            }
                        }else {
                            shop_down.setVisibility(View.GONE);
                        }
                    }
                } else if (sIsPlay.equals("1")) {
                    refresh_lv.onRefreshComplete();
                    mHomeontentsAdapter.notifyDataSetChanged();
                    if(null != site_type){
                        if(site_type.equals("4")){
                            if(OohlaApplication.getInstance().load_shop.equals("1")){
                                shop_down.setVisibility(View.VISIBLE);
                            }else {
                                shop_down.setVisibility(View.GONE);
                            }
                        }else {
                            shop_down.setVisibility(View.GONE);
                        }
                    }

                } else if (sIsPlay.equals("3")) {//关注状态变化
                    // For state "3", rows of content type "1" or "2" whose media uid matches
                    // muiclistid become followed ("1") when mtype is "1" and unfollowed ("0") when
                    // mtype is "2".
                    for (int i = 0; i < mDatasBeans.size(); i++) {
                        if (type.equals("6")) {
                            if (mDatasBeans.get(i).getContent_type().equals("1") || mDatasBeans.get(i).getContent_type().equals("2")) {
                                if (mDatasBeans.get(i).getMedia().getUid().equals(muiclistid)) {
                                    if (mtype.equals("1")) {
                                        mDatasBeans.get(i).getMedia().setFollow("1");
                                    } else if (mtype.equals("2")) {
                                        mDatasBeans.get(i).getMedia().setFollow("0");
                                    }
                                    refresh_lv.onRefreshComplete();
                                    mHomeontentsAdapter.notifyDataSetChanged();
                                    if(null != site_type){
                                        if(site_type.equals("4")){
                                            if(OohlaApplication.getInstance().load_shop.equals("1")){
                                                shop_down.setVisibility(View.VISIBLE);
                                            }else {
                                                shop_down.setVisibility(View.GONE);
                                            }
                                        }else {
                                            shop_down.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Redraws the feed list when it receives UPDATE_AD. Other message codes are ignored. It is
     * bound to the looper of the thread that creates the fragment.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_AD:
                    mHomeontentsAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Image loader for the banner library. Glide loads any model object into a newly created
     * RoundAngleImageView.
     */
    private class CustomRoundedImageLoader implements ImageLoaderInterface<RoundAngleImageView> {
        @Override
        public void displayImage(Context context, Object o, RoundAngleImageView roundAngleImageView) {
            Glide.with(context).load(o).into(roundAngleImageView);
        }

        @Override
        public RoundAngleImageView createImageView(Context context) {
            return new RoundAngleImageView(context);
        }
    }

}
