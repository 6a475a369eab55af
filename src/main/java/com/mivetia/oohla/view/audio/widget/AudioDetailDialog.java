/*
 * Shows an audio playlist in a dialog and hands the chosen list to the shared play service from
 * AppCache. The list comes from the play service's cached list, from the JSON text given to the
 * constructor, or from a GetBSMediaAudioList request. onCreate binds the views, wires the
 * listeners and then calls initData. initData reuses a non-empty cache; otherwise isList and the
 * public type field choose showhomelist (type "5") or loderBroadcastList (types "6", "7", "9").
 * Pull-to-refresh repeats that choice with a fresh load. Every loader clears and refills the
 * single list object, which the adapter, the order toggle and the play service all share.
 */
package com.mivetia.oohla.view.audio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.biz.GetBSMediaAudioList;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.OnPlayerEventListener;
import com.mivetia.oohla.view.audio.adapter.AudioNewsAdapter;
import com.mivetia.oohla.widget.poowLoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioDetailDialog extends Dialog implements View.OnClickListener, OnPlayerEventListener {

    private poowLoadListView lv_audio_news;
    private Activity activity;
    private SwipeRefreshLayout refresh_view;
    private ImageView play_order;
    /**
     * True while the list keeps server order; when false, each newly loaded page is reversed
     * before it is added.
     */
    private boolean isOrder = true;
    private AudioNewsAdapter audioNewsAdapter;
    /**
     * The one list object shown by the adapter and passed to the play service; loaders clear and
     * refill it in place rather than replacing it.
     */
    private List<AudioNews> list = new  ArrayList<>();
    private LinearLayout ll_dissmiss;
    private AblGridView gridview;
    /**
     * Holds the latest request page or the parsed JSON entries before they are copied into list.
     */
    private List<AudioNews> listNew = new  ArrayList<>();
    /**
     * True selects the JSON home-list path and false the remote-request path; initData overwrites
     * it with the play service's isRecommend flag when a cached list exists.
     */
    private boolean isList = true;
    /**
     * Not reassigned in this class, so every request sends "1".
     */
    private String endItem = "1";
    private String url = "";
    private String id = "";
    private String uid = "";
    private String playlist_id = "";
    private String order;
    /**
     * Public so callers can set it before the dialog is shown; only the values "5", "6", "7" and
     * "9" start a load, and any other value, including the default "", loads nothing.
     */
    public String type = "";
    /**
     * JSON array text of home-list entries, parsed by showhomelist.
     */
    private String arrayList;
    /**
     * 分享布局布局
     */
    private int[] imgs = {
            R.mipmap.weixin, R.mipmap.share_wechat_timeline, R.mipmap.share_qq,
            R.mipmap.share_qzone, R.mipmap.share_facebook, R.mipmap.share_sina,
            R.mipmap.share_twitter, R.mipmap.share_line, R.mipmap.share_email,
            R.mipmap.share_sms};

    /**
     * Sets none of the fields, so activity, uid and arrayList stay null.
     */
    protected AudioDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Stores activity, uid and the JSON text, and reads url, id, playlist_id and order from shared
     * preferences; playlist_id and order are later passed to requests.
     */
    public AudioDetailDialog(Activity activity, int themeResId,
                             String isList, String uid, String arrayList) {
        super(activity, themeResId);
        this.activity = activity;
        this.uid = uid;
        this.arrayList =arrayList;
        SharedPreferencesUtil.getString(activity, "type", "");
        url = SharedPreferencesUtil.getString(activity, "url", "");
        id =SharedPreferencesUtil.getString(activity, "id", "");
        SharedPreferencesUtil.getString(activity, "uid", "");
        playlist_id = SharedPreferencesUtil.getString(activity, "playlist_id", "");
        order = SharedPreferencesUtil.getString(activity, "order", "");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);

        // initView must run before listener, because listener attaches handlers to the views that
        // initView looks up.
        initView();

        listener();


        initData();
        setGridView();

    }

    private void initView() {
        refresh_view = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        lv_audio_news = (poowLoadListView) findViewById(R.id.lv_audio_news);
        play_order = (ImageView) findViewById(R.id.play_order);
        ll_dissmiss = (LinearLayout) findViewById(R.id.ll_dissmiss);
    }

    private void listener() {
        play_order.setOnClickListener(this);
        ll_dissmiss.setOnClickListener(this);
        refresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Makes the same choice as initData but with isFresh true, so the list is cleared
                // before the new page is added.
                if (isList){
                    if (type!=null&&type.equals("5")){
                        showhomelist(false);
                    }
                }else {
                    if (type!=null&&type.equals("6")){
                        loderBroadcastList(true, uid,endItem,null,"1",order);
                        Log.i("initDate","666");
                    }
                    if (type!=null&&type.equals("7")){
                        loderBroadcastList(true, null,endItem,playlist_id,"0",order);
                        Log.i("initDate","777");
                    }
                    if (type!=null&&type.equals("9")){
                        loderBroadcastList(true, null,endItem,playlist_id,"0",order);
                    }
                }

            }
        });

        lv_audio_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AudioNews playingMusic = AppCache.getPlayService().getPlayingMusic();
                // Tapping the entry that is already playing does nothing. Otherwise the visible
                // list becomes the play queue, playback starts at the tapped index and the dialog
                // closes; the index matches because the adapter shows this same list, even after a
                // reverse.
                if (playingMusic == null || !playingMusic.getId().equals(list.get(position).getId())) {

                    AppCache.getPlayService().setAudioNews(list);
                    AppCache.getPlayService().analeysisAudioStay();
                    AppCache.getPlayService().play(position);
                    notifyAdapter();
                    dismiss();
                }

            }
        });

    }

    private void  setGridView() {
        // gridview is not assigned in this class, so this method returns here unless gridview has
        // been set.
        if (gridview == null) {
            return;
        }
        int size = imgs.length;
        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Sizes a single row that holds every icon. For example, 10 icons at density 2.0 give a
        // width of 10*85*2 = 1700 px and a column width of 80*2 = 160 px.
        int gridviewWidth = (int) (size * (85) * density);
        int itemWidth = (int) (80 * density);

        //grideview列表
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridview.setLayoutParams(params);
        gridview.setColumnWidth(itemWidth);
        gridview.setHorizontalSpacing(4);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(imgs.length);
    }

    private void notifyAdapter() {
        // Does nothing until an adapter exists; after that it marks the playing row and its play
        // state, then scrolls to that row.
        if (audioNewsAdapter != null) {
            audioNewsAdapter.setCurrentPlayPosition(AppCache.getPlayService().getPlayingPosition(), AppCache.getPlayService().isPlaying());
            audioNewsAdapter.notifyDataSetChanged();
            lv_audio_news.smoothScrollToPosition(AppCache.getPlayService().getPlayingPosition());
        }
    }

    private void initData() {

        // A non-empty cached list is shown without a request, and isList takes the cached
        // recommend flag, so a later refresh follows the same source.
        if (AppCache.getPlayService() != null && AppCache.getPlayService().getCacheMusicList().size()>0) {
            isList = AppCache.getPlayService().isRecommend();
            list.clear();
            list.addAll(AppCache.getPlayService().getCacheMusicList());
            audioNewsAdapter = new AudioNewsAdapter(activity, list,false);
            lv_audio_news.setAdapter(audioNewsAdapter);
            notifyAdapter();

        }else {
            if (isList){
                if (type!=null&&type.equals("5")){
                    showhomelist(false);
                }
            }else {
                if (type!=null&&type.equals("6")){
                    loderBroadcastList(false, uid,endItem,null,"1",order);
                    Log.i("initDate","666");
                }
                if (type!=null&&type.equals("7")){
                    loderBroadcastList(false, null,endItem,playlist_id,"0",order);
                    Log.i("initDate","777");
                }
                if (type!=null&&type.equals("9")){
                    // Type "9" passes isFresh true even on the first load, so playback starts at
                    // item 0 when nothing is playing.
                    loderBroadcastList(true, null,endItem,playlist_id,"0",order);
                }
            }
        }
    }

    /**
     * Turns on the refresh spinner and runs the request asynchronously. On success it adds the
     * page to list, updates the adapter and pushes list to the play service. On failure a fresh
     * load empties the list, and a paged load leaves it as it was.
     */
    public  void loderBroadcastList(final boolean isFresh,String uid,String endItem,String playlist_id,String setindex,String order) {
        refresh_view.setRefreshing(true);

        GetBSMediaAudioList audioList = new GetBSMediaAudioList(activity,uid,endItem,playlist_id,setindex,order);
        audioList.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object object) {
                refresh_view.setRefreshing(false);
                lv_audio_news.onLoadComplete();
                if (object != null) {
                    // Relies on the service delivering an ArrayList of AudioNews; any other type
                    // throws ClassCastException here.
                    listNew = (ArrayList<AudioNews>) object;
                    // Keeps a new page in the order chosen by the toggle; for example, a page [a,
                    // b, c] loaded while reversed is added as [c, b, a].
                    if (!isOrder) {
                        Collections.reverse(listNew);
                    }

                    if (isFresh) {
                        list.clear();
                    }
                    list.addAll(listNew);

                    if (audioNewsAdapter == null) {
                        audioNewsAdapter = new AudioNewsAdapter(activity, list, false);
                        lv_audio_news.setAdapter(audioNewsAdapter);
                    } else {
                        audioNewsAdapter.setList(list);
                    }

                    AppCache.getPlayService().setCacheCurrentShowList(list);
                    AppCache.getPlayService().setAudioNews(list);
                    AppCache.getPlayService().analeysisAudioStay();
                    // Playback is started only on a fresh load, and only when nothing is playing,
                    // so an active track is not interrupted.
                    if (isFresh) {
                        onChange(AppCache.getPlayService().getPlayingMusic());
                        if (AppCache.getPlayService().getPlayingMusic() == null) {
                            AppCache.getPlayService().play(0);
                        }
                    }
                }
            }
        });
        audioList.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception exception) {
                refresh_view.setRefreshing(false);
                lv_audio_news.onLoadComplete();
                if (isFresh) {
                    list.clear();
                    if (audioNewsAdapter != null) {
                        audioNewsAdapter.setList(list);
                    }
                }
            }
        });
        audioList.asyncExecute();
    }
    //首页列表
    private void showhomelist(boolean isFresh) {
        // A null or empty string leaves the current list and adapter untouched.
        if (arrayList!=null && !arrayList.equals("")){
            list.clear();
            listNew.clear();
            try {
                JSONArray jarray = new JSONArray(arrayList);
                for(int i=0;i<jarray.length();i++){
                    // optString returns "" for a missing key, but getJSONObject("media") throws
                    // when the media object is absent. The catch below then leaves list empty
                    // after the clear above, and the adapter is not updated.
                    JSONObject arrayObject = jarray.getJSONObject(i);
                    AudioNews audioNews = new AudioNews();
                    audioNews.setId(arrayObject.optString("id"));
                    audioNews.setName(arrayObject.optString("name"));
                    audioNews.setTimedesc(arrayObject.optString("timedesc"));
                    audioNews.setAddtime(arrayObject.optString("addtime"));
                    audioNews.setAudio_url(arrayObject.optString("audio_url"));
                    audioNews.setIcon(arrayObject.optString("icon"));
                    audioNews.setPlaylist_id(arrayObject.optString("playlist_id"));
                    audioNews.setDesc(arrayObject.optString("desc"));
                    audioNews.setAudio_commentcount(arrayObject.optString("audio_commentcount"));
                    JSONObject object = arrayObject.getJSONObject("media");
                    AudioNews.MediaBean bean = new AudioNews.MediaBean();
                    bean.setUid(object.optString("uid"));
                    bean.setName(object.optString("name"));
                    bean.setJob(object.optString("job"));
                    bean.setPhoto(object.optString("photo"));
                    bean.setFollow(object.optString("follow"));
                    bean.setIs_media(object.optString("is_media"));
                    audioNews.setMedia(bean);

                    listNew.add(audioNews);
                }
                list.clear();
                list.addAll(listNew);
                if (audioNewsAdapter == null) {
                    audioNewsAdapter = new AudioNewsAdapter(activity, list,false);
                    lv_audio_news.setAdapter(audioNewsAdapter);
                } else {
                    audioNewsAdapter.setList(list);
                }

                AppCache.getPlayService().setCacheCurrentShowList(list);
                AppCache.getPlayService().setAudioNews(list);
                AppCache.getPlayService().analeysisAudioStay();
                // Always restarts playback from the first entry, even if another track was
                // playing.
                AppCache.getPlayService().play(0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_order:
                // Reverses the shared list in place. The icon is picked from the state before
                // isOrder is flipped at the end of this case, so true shows the reversed-order
                // icon.
                Collections.reverse(list);
                if (isOrder){
                    play_order.setImageResource(R.mipmap.list_daoxu);
                }else {
                    play_order.setImageResource(R.mipmap.list_zhengxu);
                }
                if (list != null && audioNewsAdapter != null) {
                    audioNewsAdapter.setList(list);
                }
                isOrder = !isOrder;
                break;

            case R.id.ll_dissmiss:
                dismiss();
                break;
        }
    }


    @Override
    public void onChange(AudioNews audioNews) {

    }

    @Override
    public void onPlayerStart() {
        // Repaints the playing row whenever the play service starts or pauses.
        notifyAdapter();
    }

    @Override
    public void onPlayerPause() {
        notifyAdapter();

    }

    @Override
    public void onPublish(int progress) {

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
}
