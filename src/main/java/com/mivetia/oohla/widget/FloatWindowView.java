/*
 * Shows a floating audio panel on top of an activity and keeps it in step with the shared play
 * service held by AppCache. At construction it builds a default playlist from the cached
 * "home_list" items and registers itself as the service's player listener. Clicks open the history
 * dialog, the subscription web page or the audio detail screen, or toggle playback. Each track
 * change is written to a SQLite history table, mirrored into shared preferences and sent out as a
 * broadcast. Each play start fetches the track's detail and splices its related audios into the
 * playlist right after the current item.
 */
package com.mivetia.oohla.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.biz.GetBSAudioDetail;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.mode.home.api.HomeMenu;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSInformationListProxy;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.SystemUtils;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.OnPlayerEventListener;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.home.widget.Audio_List_Dialog;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.mivetia.oohla.view.model.AudioHistoryTableModel;
import com.mivetia.oohla.view.model.smartmodelmanager.SmartManager;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;
import com.mivetia.oohla.view.web_view.UserWebActivity;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮窗口
 */

public class FloatWindowView extends LinearLayout implements
        View.OnClickListener, OnPlayerEventListener {

    /**
     * Height is set by showlinrear and chowlinrear.
     */
    private RelativeLayout bt_listen_news;
    /**
     * Hidden by floatsetVisibility.
     */
    private RelativeLayout lin_Report;


    private TextView text_audioname;

    private SurfaceView surfaceView;//声明SurfaceView对象
    private SurfaceHolder holder;//声明SurfaceHolder对象
    /**
     * Shown only while the current audio has content type "2"; a null content type leaves it as it
     * was.
     */
    private RoundRectLayout round_layout;

    /**
     * Shows the start prompt until the first onChange hides it and shows the time labels instead.
     */
    private TextView text_welcome;
    private TextView text_startime;
    private TextView text_stoptime;
    private TextView text_line;

    /**
     * Artwork target for Glide; the first cached item's icon goes here first, then the playing
     * track's icon.
     */
    private ImageView rotationCircleImageView;
    /**
     * Play/pause toggle; it shows the play icon while paused and the pause icon while playing.
     */
    private ImageView image_audiostate;


    private LinearLayout popw_misiclist;
    private LinearLayout linear_fotuled;
    private LinearLayout add_focus;


    /**
     * 播放相关
     */

    private String Stateplay = "2";

    private ArrayList<HomeMenu> menus = new ArrayList<>();

    /**
     * Default playlist built from the cached home items; AudioDetailNean inserts related audios
     * into it, and it is handed to the play service.
     */
    private List<AudioNews> list = new ArrayList<>();
    /**
     * Reused twice: for the deduplicated history shown by the list dialog, and for the related
     * audios from a detail response.
     */
    private List<AudioNews> audiolist = new ArrayList<>();
    /**
     * JSON strings, one per item, appended by setaudiomend; sent as the "arrayList" extra when
     * nothing is playing.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Cached home items read in getMenuData; setaudiomend appends matching items from the server.
     */
    private List<ContentsBean.DatasBean> slideDatasBeanList = new ArrayList<>();
    /**
     * Id of the first cached home item.
     */
    private String mainid;
    /**
     * Current audio, set in onChange and replaced by the detail response in AudioDetailNean; its
     * isexpand flag decides artwork, uid and detail lookups.
     */
    private AudioNews audioNews;
    /**
     * Id of the current audio; it is broadcast and saved under "moadid".
     */
    private String musicIdX;
    /**
     * Writes the play history into the database file at Config.LIST_ADFILE.
     */
    private SmartManager mSmartManager;
    /**
     * "1" for expanded items and "2" for all others; saved under "extension_type".
     */
    private String extension_type;
    private String extension_id;
    private Activity activity;
    /**
     * Navigation bar height in pixels, or 0 when there is none.
     */
    private int linearheight;
    /**
     * Expanded height of bt_listen_news as set by showlinrear; chowlinrear derives its height from
     * it.
     */
    private int mheight;

    /**
     * An Activity is needed, not just a Context, because it is used to start screens, send
     * broadcasts, feed Glide and check isFinishing.
     */
    public FloatWindowView(Activity activity) {
        super(activity);
        this.activity = activity;
        initView(activity);
    }

    public FloatWindowView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = context;
        initView(context);
    }

    public FloatWindowView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = context;
        initView(context);
    }



    /**
     * Order matters: intview must find the views first, because getMenuData and setplayservice
     * (through onChange) write to them.
     */
    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
        intview();
        getMenuData();
        listener();
        setplayservice();
        // Opens the database file at that path, creating it if it does not exist.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(Config.LIST_ADFILE, null);
        mSmartManager = new SmartManager(database);

    }


    private void intview() {

        bt_listen_news = findViewById(R.id.bt_listen_news);
        lin_Report = findViewById(R.id.lin_Report);
        // Measured once here so showlinrear can add it to the panel height.
        linearheight = getNavigationBarHeight(activity);  //获取虚拟按键区域高度
        text_audioname = (TextView) findViewById(R.id.text_audioname);


        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);// 获取SurfaceView对象
        holder = surfaceView.getHolder();// 获取holder对象
        // The callback hands the surface to the play service once it exists, so video output can
        // be drawn here.
        holder.addCallback(new MyCallBack());// 添加CallBack回调函数
        round_layout = (RoundRectLayout) findViewById(R.id.round_layout);

        text_welcome = (TextView) findViewById(R.id.text_welcome);
        text_startime = (TextView) findViewById(R.id.text_startime);
        text_line = (TextView) findViewById(R.id.text_line);
        text_stoptime = (TextView) findViewById(R.id.text_stoptime);


        rotationCircleImageView = (ImageView) findViewById(R.id.rotationCircleImageView1);

        image_audiostate = (ImageView) findViewById(R.id.image_audiostate);

        popw_misiclist = (LinearLayout) findViewById(R.id.popw_misiclist);
        linear_fotuled = (LinearLayout) findViewById(R.id.linear_fotuled);
        add_focus = (LinearLayout) findViewById(R.id.add_focus);

    }

    public void floatsetVisibility() {
        lin_Report.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the view's layout params support margins; otherwise it sets all four
     * margins and asks for a new layout.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Rounds to the nearest pixel: 55 dp at density 2.75 gives 151.25 + 0.5, which truncates to
     * 151.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The reverse rounding: 151 px at density 2.75 gives 54.9 + 0.5, which truncates to 55.
     */
    public int Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }


    /**
     * Expanded height is the navigation bar height plus 55 dp; for example, a 126 px bar at
     * density 3 gives 126 + 165 = 291 px.
     */
    public void showlinrear() {
        ViewGroup.LayoutParams params = bt_listen_news.getLayoutParams();
        mheight = linearheight + Dp2Px(activity, 55);
        // Set only on a change: the global-layout listeners that call this would otherwise lay
        // the screen out again without end.
        if (params.height != mheight) {
            params.height = mheight;
            bt_listen_news.setLayoutParams(params);
        }

    }

    /**
     * Collapsed height is 120 px less than the last expanded height, so 291 becomes 171; it relies
     * on showlinrear having set mheight, and it also sets the height only when it changes.
     */
    public void chowlinrear() {
        ViewGroup.LayoutParams params = bt_listen_news.getLayoutParams();

        if (params.height != mheight - 120) {
            params.height = mheight - 120;
            bt_listen_news.setLayoutParams(params);
        }
    }

    // 设置点击事件
    private void listener() {
        popw_misiclist.setOnClickListener(this);
        image_audiostate.setOnClickListener(this);
        linear_fotuled.setOnClickListener(this);
        add_focus.setOnClickListener(this);
    }

    // 添加播放监听
    public void setplayservice() {
        // Without a service nothing is registered; otherwise the panel syncs at once with whatever
        // is playing, and onChange ignores a null track.
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().setOnPlayEventListener(this);
            onChange(AppCache.getPlayService().getPlayingMusic());
        }
    }

    /**
     * Fills in the name, the current position and the duration, the last two as mm:ss; it does
     * nothing while there is no service or no playing track. onPublish calls it on every progress
     * tick.
     */
    public void refresh() {

        if (AppCache.getPlayService() != null) {
            if (AppCache.getPlayService().getPlayingMusic() != null) {
                text_audioname.setText(AppCache.getPlayService().getPlayingMusic().getName());
                text_startime.setText(formatTime(AppCache.getPlayService().getCurrentPosition()));
                text_stoptime.setText(formatTime(AppCache.getPlayService().getPlayingMusic().getDuration()));


            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Reads the history stored under "audio_listed", dedupes it in place, saves it as
            // "audiolist_data" and shows it; when the history is empty the default playlist is
            // saved and shown instead.
            case R.id.popw_misiclist:
                audiolist = SharedPreferencesUtiled.getListData("audio_listed",
                        AudioNews.class);

                audiolist = removeDuplicate(audiolist);
                if (audiolist.size() > 0) {
                    SharedPreferencesUtiled.putListData("audiolist_data", audiolist);

                } else {
                    SharedPreferencesUtiled.putListData("audiolist_data", list);
                }

                if (audiolist.size() > 0) {
                    new Audio_List_Dialog(activity, audiolist).show();
                } else {
                    new Audio_List_Dialog(activity, list).show();
                }
                break;
            case R.id.add_focus:
                /*
                 * 点击关注跳转js
                 * */
                if (!SharedPreferencesUtil.getBoolean(activity, "add_focus", false)) {
                    // Builds a payload with an empty uid and type "0", encodes it with
                    // DescPassUtils and sends it as the "id" extra; the "add_focus" flag is saved
                    // before launch, so the page opens only while that preference is still false.
                    JSONObject jsonstr_aud = new JSONObject();
                    try {

                        jsonstr_aud.put("uid", "");
                        jsonstr_aud.put("type", "0");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String id_user = DescPassUtils.encode(jsonstr_aud.toString());
                    Intent intent = new Intent(activity, UserWebActivity.class);
                    intent.putExtra("url", "ListSubscription");
                    intent.putExtra("id", id_user);
                    intent.putExtra("type", "3");
                    SharedPreferencesUtil.putBoolean(activity, "add_focus", true);
                    activity.startActivity(intent);
                }
                break;
            case R.id.linear_fotuled:

                /**
                 * 携带新的id进入音频详情页面
                 */
                if (AppCache.getPlayService() != null && AppCache.getPlayService().getPlayingMusic() != null) {
                    // With a track playing, the detail screen gets the current audio's id, the
                    // playing track's id as "mainid", and a uid that is empty for expanded items
                    // and the media uid otherwise.
                    Intent intent = new Intent(activity, AudioDetailActivity.class);
                    intent.putExtra("id", audioNews.getId());
                    intent.putExtra("mainid", AppCache.getPlayService().getPlayingMusic().getId());
                    intent.putExtra("url", "audio-details");
                    intent.putExtra("channles", "channles");
                    if (audioNews.isIsexpand()) {
                        intent.putExtra("uid", "");
                    } else {
                        intent.putExtra("uid", AppCache.getPlayService().getPlayingMusic().getMedia().getUid());
                    }
                    IntentObjectPool.putBooleanExtra(intent, "isAudio", true);
                    activity.startActivity(intent);
                } else {
                    // With nothing playing, the screen opens with type "5" only when mList has
                    // entries; mList.toString() joins the JSON strings as "[a, b]".
                    if (mList.size() > 0) {
                        Intent intent = new Intent(activity, AudioDetailActivity.class);
                        intent.putExtra("type", "5");
                        intent.putExtra("url", "audio-details");
                        intent.putExtra("arrayList", mList.toString());
                        activity.startActivity(intent);
                    }
                }

                break;


            case R.id.image_audiostate:

                if (AppCache.getPlayService() == null) {
                    break;
                }
                // No current track: the default playlist is loaded into the service, the "Taiwan"
                // flag is cleared and playback starts from index 0.
                if (AppCache.getPlayService().getPlayingMusic() == null) {
                    SharedPreferencesUtil.putBoolean(activity, "Taiwan", false);
                    AppCache.getPlayService().setAudioNews(list);
                    AppCache.getPlayService().analeysisAudioStay();
                    AppCache.getPlayService().play(0);  //播放歌曲
                } else {
                    // playPause flips the state, so the icon set afterwards is the one for the new
                    // state: resuming shows pause, pausing shows play.
                    if (AppCache.getPlayService().isPausing()) {
                        AppCache.getPlayService().playPause();
                        image_audiostate.setImageResource(androidx.leanback.R.drawable.lb_ic_pause);
                    } else {
                        AppCache.getPlayService().playPause();
                        image_audiostate.setImageResource(androidx.leanback.R.drawable.lb_ic_play);
                    }

                }
                break;
            default:
                break;
        }
    }




    /**
     * Turns each cached home item into an AudioNews with its media block. Content type "1" takes
     * the audio URL and "2" takes the video URL; any other type gets neither a URL nor a content
     * type.
     */
    private void getMenuData() {
        slideDatasBeanList = SharedPreferencesUtiled.getListData("home_list", ContentsBean.DatasBean.class);
        if(slideDatasBeanList.size()>0){
            for (int i = 0; i < slideDatasBeanList.size(); i++) {
                ContentsBean.DatasBean datas = slideDatasBeanList.get(i);
                AudioNews audioNews = new AudioNews();
                audioNews.setId(datas.getId());
                audioNews.setName(datas.getName());
                audioNews.setDesc(datas.getDesc());
                audioNews.setIcon(datas.getIcon());
                audioNews.setAddtime(datas.getTime());
                if ("1".equals(datas.getContent_type())) {
                    audioNews.setAudio_url(datas.getAudio_url());
                    audioNews.setContent_type("1");
                } else if ("2".equals(datas.getContent_type())) {
                    audioNews.setAudio_url(datas.getVideo_url());
                    audioNews.setContent_type("2");
                }
                audioNews.setPlaylist_id(datas.getPlaylist_id());
                audioNews.setTimedesc(datas.getTimedesc());
                audioNews.setAudio_commentcount(datas.getAudio_commentcount());
                AudioNews.MediaBean mediaBean = new AudioNews.MediaBean();
                mediaBean.setUid(datas.getMedia().getUid());
                mediaBean.setName(datas.getMedia().getName());
                mediaBean.setJob(datas.getMedia().getJob());
                mediaBean.setPhoto(datas.getMedia().getPhoto());
                mediaBean.setFollow(datas.getMedia().getFollow());
                mediaBean.setIs_media(datas.getMedia().getIs_media());
                audioNews.setMedia(mediaBean);
                list.add(audioNews);
            }
        }

        // Previews the first cached item with a start prompt and a play icon; a missing icon falls
        // back to the default logo.
        if (slideDatasBeanList.size() > 0) {
            text_audioname.setText(slideDatasBeanList.get(0).getName());
            text_welcome.setText("點擊開始收聽");
            image_audiostate.setVisibility(VISIBLE);
            image_audiostate.setImageResource(androidx.leanback.R.drawable.lb_ic_play);
            mainid = slideDatasBeanList.get(0).getId();

            if (!StringUtil.isNullOrEmpty(slideDatasBeanList.get(0).getIcon())) {
                Glide.with(activity).load(slideDatasBeanList.get(0).getIcon()).into(rotationCircleImageView);
            } else {
                Glide.with(activity).load(R.mipmap.default_logo_rect).into(rotationCircleImageView);
            }

        }

    }

    /**
     * Requests an item list with "0", the position as text and the target. On success it keeps
     * only items that pass SlideItemDelagate and whose target is not "1", adding each to
     * slideDatasBeanList and as a JSON string to mList. Failures are ignored.
     */
    private void setaudiomend(String target, Integer position) {
        GETBSInformationListProxy getBSInformationListProxy = new GETBSInformationListProxy(activity, "0", position + "", target, "");
        getBSInformationListProxy.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object object) {
                if (object != null) {
                    List<ContentsBean.DatasBean> list;
                    // The proxy's result object is treated as a list of home items.
                    list = (ArrayList<ContentsBean.DatasBean>) object;
                    for (int i = 0; i < list.size(); i++) {
                        ContentsBean.DatasBean datas = list.get(i);
                        if (SlideItemDelagate(datas)) {
                            if (!datas.getTarget().equals("1")) {
                                slideDatasBeanList.add(datas);
                                JsonObject jsonstrdatas = new JsonObject();
                                jsonstrdatas.addProperty("id", datas.getId());
                                jsonstrdatas.addProperty("name", datas.getName());
                                jsonstrdatas.addProperty("desc", datas.getDesc());
                                jsonstrdatas.addProperty("icon", datas.getIcon());
                                jsonstrdatas.addProperty("addtime", datas.getTime());
                                jsonstrdatas.addProperty("audio_url", datas.getAudio_url());
                                jsonstrdatas.addProperty("view_count", datas.getVideocount());
                                jsonstrdatas.addProperty("playlist_id", datas.getPlaylist_id());
                                jsonstrdatas.addProperty("timedesc", datas.getTimedesc());
                                jsonstrdatas.addProperty("audio_commentcount", datas.getAudio_commentcount());
                                JsonObject jsonmedia = new JsonObject();
                                jsonmedia.addProperty("uid", datas.getMedia().getUid());
                                jsonmedia.addProperty("name", datas.getMedia().getName());
                                jsonmedia.addProperty("job", datas.getMedia().getJob());
                                jsonmedia.addProperty("photo", datas.getMedia().getPhoto());
                                jsonmedia.addProperty("follow", datas.getMedia().getFollow());
                                jsonmedia.addProperty("is_media", datas.getMedia().getIs_media());
                                jsonstrdatas.add("media", jsonmedia);
                                mList.add(jsonstrdatas.toString());
                            }

                        }
                    }
                }
            }
        });
        getBSInformationListProxy.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception ex) {

            }
        });
        getBSInformationListProxy.asyncExecute();

    }

    /**
     * True only when the content type is exactly "1"; empty, "2" or any other value gives false.
     */
    public static boolean SlideItemDelagate(ContentsBean.DatasBean item) {
        if (TextUtil.isEmpty(item.getContent_type())) {
            return false;
        } else {
            if ("1".equals(item.getContent_type()))
                return true;
        }
        return false;

    }




    @Override
    public void onChange(AudioNews music) {
        // A null track is ignored, so the panel keeps its previous state.
        if (music == null) return;
        audioNews = music;
        Log.i("onChangefow", music.getName());
        if (audioNews.getContent_type() != null) {
            if (audioNews.getContent_type().equals("2")) {
                round_layout.setVisibility(VISIBLE);
            } else {
                round_layout.setVisibility(GONE);
            }
        }
        musicIdX = music.getId();
        // Deleting by id before inserting keeps one history row per audio, carrying the newest
        // times; addtime is the date as yyyy-MM-dd and scantime is epoch seconds. Any failure here
        // is only logged.
        AudioHistoryTableModel mAudioHistoryTableModel = new AudioHistoryTableModel();
        try {
            mAudioHistoryTableModel.addtime = getCurDate("yyyy-MM-dd");
            mAudioHistoryTableModel.scantime = String.valueOf(getCurTimeLong());
            mAudioHistoryTableModel.id = musicIdX;
            mAudioHistoryTableModel.data = audioNews;
            mSmartManager.delete(AudioHistoryTableModel.class, "id=?", new String[]{musicIdX + ""});
            mSmartManager.insert(mAudioHistoryTableModel);
            Log.i("AudioHistoryTableModel", "所有数据:" + mSmartManager.queryObjects(AudioHistoryTableModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil.putString(activity, "moadid", musicIdX);
        // Once a track is known, the start prompt gives way to the position and duration labels.
        text_welcome.setVisibility(GONE);
        text_startime.setVisibility(VISIBLE);
        text_stoptime.setVisibility(VISIBLE);
        text_line.setVisibility(VISIBLE);
        image_audiostate.setVisibility(VISIBLE);
        refresh();//刷新
        // Artwork comes from the service's playing track, not from the argument. Loading is
        // skipped while the activity is finishing or destroyed, and expanded items keep the image
        // already shown.
        if (StringUtil.isNullOrEmpty(AppCache.getPlayService().getPlayingMusic().getIcon())) {
            if (isDestroy(activity)) {
            } else {
                if (!audioNews.isIsexpand()) {
                    Glide.with(activity).load(R.mipmap.default_logo_rect).error(R.mipmap.default_logo_rect).into(rotationCircleImageView);
                }
            }
        } else {
            if (isDestroy(activity)) {

            } else {
                if (!audioNews.isIsexpand()) {
                    Glide.with(activity).load(AppCache.getPlayService().getPlayingMusic().getIcon()).error(R.mipmap.default_logo_rect).into(rotationCircleImageView);
                }
            }
        }

        if (audioNews.isIsexpand()) {
            extension_type = "1";
            extension_id = music.getId();

            SharedPreferencesUtil.putString(activity, "extension_type", extension_type);
        } else {
            extension_type = "2";
            musicIdX = music.getId();
            SharedPreferencesUtil.putString(activity, "extension_type", extension_type);
        }
        // Brings Stateplay and the icon in line with the service: "1" while playing, "2" while
        // paused.
        if (AppCache.getPlayService().isPausing()) {
            Stateplay = "2";
            image_audiostate.setImageResource(androidx.leanback.R.drawable.lb_ic_play);
        } else {
            Stateplay = "1";
            image_audiostate.setImageResource(androidx.leanback.R.drawable.lb_ic_pause);
        }
        /**
         * 发送广播
         */
        sendBroadcast();
    }

    /**
     * The detail lookup runs 100 ms later on the looper of the calling thread and is skipped for
     * expanded items; the state becomes "1" right away and is broadcast.
     */
    @Override
    public void onPlayerStart() {


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!audioNews.isIsexpand()) {
                    AudioDetailNean(musicIdX);
                }
            }
        }, 100);

        image_audiostate.setImageResource(androidx.leanback.R.drawable.lb_ic_pause);
        Stateplay = "1";
        SharedPreferencesUtil.putString(activity, "Stateplay", "1");
        /**
         * 发送广播
         */
        sendBroadcast();

    }

    /**
     * Marks the state as paused ("2"), saves it and broadcasts it.
     */
    @Override
    public void onPlayerPause() {
        Log.i("audioonChanges", "onPlayerPause");
        Stateplay = "2";
        image_audiostate.setImageResource(androidx.leanback.R.drawable.lb_ic_play);
        SharedPreferencesUtil.putString(activity, "Stateplay", Stateplay);
        /**
         * 发送广播
         */
        sendBroadcast();
    }

    /**
     * The progress value is not used; refresh reads the position from the service itself.
     */
    @Override
    public void onPublish(int progress) {
        Log.i("FloatWindowView", "onPublish");
        refresh();
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onTimer(long l) {
    }

    /**
     * 列表变化回调
     */
    @Override
    public void onMusicListUpdate() {
    }

    @Override
    public void onCompletionListener() {

    }

    public void showPopwindow(String url, String thumbnail_image) {
    }

    /**
     * Returns 0 when hasNavBar says there is no bar or the system dimension cannot be found.
     */
    public static int getNavigationBarHeight(Context context) {  //获取虚拟按键的高度
        int result = 0;
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 检查是否存在虚拟按键栏
     */
    public static boolean hasNavBar(Context context) {
        // When the system exposes config_showNavigationBar, that value decides unless the override
        // below forces it; otherwise the bar is assumed to exist exactly when there is no
        // permanent menu key.
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            // 系统配置值，可被 qemu.hw.mainkeys 覆盖
            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            boolean hasNav = res.getBoolean(id);
            String sNavBarOverride = getNavBarOverride();
            // An override of "1" means hardware keys, so there is no bar; "0" forces a bar;
            // anything else, including null, keeps the system value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // Check for keys
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads the qemu.hw.mainkeys system property through reflection on
     * android.os.SystemProperties.get; it returns null below API 19 or on any failure.
     */
    private static String getNavBarOverride() {   //检查是否隐藏了虚拟按键栏
        String sNavBarOverride = null;

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * True for a null or finishing activity; isDestroyed exists only from API 17, so that check is
     * gated by the version test.
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null
                || activity.isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Epoch seconds by integer division; for example, 12,345 ms gives 12.
     */
    public long getCurTimeLong() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * A new formatter each call, using the default locale and time zone.
     */
    public static String getCurDate(String format) {
        SimpleDateFormat y = new SimpleDateFormat(format);
        return y.format(new Date());
    }

    /**
     * 格式化时间
     *
     * @param time
     * @return 00:00
     */
    private String formatTime(long time) {
        return SystemUtils.formatTime("mm:ss", time);
    }

    /*----------通过id获取对应的audio信息-----------*/
    private void AudioDetailNean(final String id) {
        // On success the detail response becomes the current audio and its related audios are
        // spliced into the playlist, which is then passed back to the service. Failures are
        // ignored.
        GetBSAudioDetail getBSAudioDetail = new GetBSAudioDetail(activity, id);
        getBSAudioDetail.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object object) {
                if (object != null) {
                    if (audiolist != null) {
                        // Empties the list held before it is replaced by the related audios.
                        audiolist.clear();
                    }
                    audioNews = (AudioNews) object;
                    audiolist = audioNews.getAudios();
                    // Each related audio not already in the playlist goes right after the matching
                    // item, and "inserted" keeps them in order: with list [A, B], current A and
                    // related [X, B, Y], X goes to index 1, B is skipped and Y goes to index 2,
                    // giving [A, X, Y, B].
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().equals(id)) {
                            int inserted = 0;
                            for (int j = 0; j < audiolist.size(); j++) {
                                boolean isDuplicate = false;
                                for (int n = 0; n < list.size(); n++) {
                                    if (list.get(n).getId().equals(audiolist.get(j).getId())) {
                                        isDuplicate = true;
                                        break;
                                    }
                                }
                                if (!isDuplicate) {
                                    // 将新的音频插入到当前音频之后
                                    list.add(i + 1 + inserted, audiolist.get(j));
                                    inserted++;

                                }
                            }
                        }
                    }
                    AppCache.getPlayService().setAudioNews(list);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();

                }
            }
        });
        getBSAudioDetail.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception ex) {
            }
        });
        getBSAudioDetail.asyncExecute();
    }

    /**
     * Only surfaceCreated acts, passing the holder to the play service; the changed and destroyed
     * events are not used.
     */
    private class MyCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            AppCache.getPlayService().setDisplay(holder);

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }


    /**
     * Receivers listening for the action "com.mivetia.oohla" get the current audio id and play state.
     * The state is also stored under "musictype" and "Stateplay".
     */
    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.mivetia.oohla");//action与接收器相同
        intent.putExtra("muiclistid", musicIdX);       //当前音频id
        intent.putExtra("Stateplay", Stateplay);       //播放状态
        activity.sendBroadcast(intent);
        SharedPreferencesUtil.putString(activity, "musictype", Stateplay);
        SharedPreferencesUtil.putString(activity, "Stateplay", Stateplay);
    }

    /**
     * 去除重复数据
     */

    public static List<AudioNews> removeDuplicate(List<AudioNews> list) {
        // Dedupes in place by id, keeping the first occurrence, and returns the same list. The
        // inner loop runs backwards so a removal does not shift indices it has yet to visit: [A,
        // B, A, C, B] becomes [A, B, C, B] and then [A, B, C].
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getId().equals(list.get(i).getId())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
}
