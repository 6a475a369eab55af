/*
 * Shows a full-screen popup that lists audio items and drives the shared play service held by
 * AppCache. The constructor reads the list kind and ids from shared preferences, builds the views,
 * wires listeners, then fills the list. It uses the play service's cached list when one exists;
 * otherwise type "5" parses a JSON string from the caller, and types "6", "7" and "9" fetch pages
 * asynchronously. Each fill hands the same list to the adapter and to the play service, and a
 * tapped row's position is passed straight to play. The popup also registers as the player's event
 * listener and redraws the highlighted row when playback starts or pauses.
 */
package com.mivetia.oohla.view.audio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.biz.GetBSAudioList;
import com.mivetia.oohla.core.mode.audio.biz.GetBSMediaAudioList;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.Preferences;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.OnPlayerEventListener;
import com.mivetia.oohla.view.audio.adapter.AudioNewsAdapter;
import com.mivetia.oohla.view.enums.PlayModeEnum;
import com.mivetia.oohla.widget.poowLoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:音频列表
 */

public class AudioDetailPopWindow extends PopupWindow implements View.OnClickListener, OnPlayerEventListener {
    private Context context;
    private View conentView;
    /**
     * List view with a load-more state; every request handler calls onLoadComplete on it to end
     * that state.
     */
    private poowLoadListView lv_audio_news;
    private AudioNewsAdapter audioNewsAdapter;
    private LinearLayout ll_dissmiss;
    private boolean isOrder = true;//是否正序显示
    private ImageView play_order;
    private SwipeRefreshLayout refresh_view;
    /**
     * Rows shown by the adapter and given to the play service. It is only cleared and refilled,
     * never reassigned, so every fill reuses one object.
     */
    private List<AudioNews> list = new ArrayList<>();
    /**
     * Holds the latest parsed or fetched page before it is merged into list; reassigned on every
     * fill.
     */
    private List<AudioNews> listNew = new ArrayList<>();
    private boolean isList = true;//主页和voa节目流化
    /**
     * Start item sent with every request; nothing in this class changes it from "1".
     */
    private String endItem = "1";
    private String url = "";
    private String id = "";
    private String uid = "";
    private String playlist_id = "";
    public String type = "";
    /**
     * JSON text of the home list, parsed only by showhomelist.
     */
    private String arrayList;
    /**
     * Sort order passed only to GetBSMediaAudioList.
     */
    private String order;

    /**
     * select becomes uid and musicList holds the JSON for the home list. type, url, id, playlist_id
     * and order are read from shared preferences.
     */
    public AudioDetailPopWindow(Context context, String type, String select, String musicList) {
        this.context = context;
        this.uid = select;
        this.arrayList = musicList;
        this.type = SharedPreferencesUtil.getString(context, "type", "");
        // Only type "5" is the home list; "6", "7" and "9" load a media account's or a playlist's.
        isList = "5".equals(this.type);
        url = SharedPreferencesUtil.getString(context, "url", "");
        id = SharedPreferencesUtil.getString(context, "id", "");
        SharedPreferencesUtil.getString(context, "uid", "");
        playlist_id = SharedPreferencesUtil.getString(context, "playlist_id", "");
        order = SharedPreferencesUtil.getString(context, "order", "");
        // initView must run first, because listener and initData use the views it looks up.
        initView();
        listener();
        initData();
        // The listener is registered only when a play service exists. onChange gets the current
        // track, but its body is empty in this class.
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().setOnPlayEventListener(this);
            onChange(AppCache.getPlayService().getPlayingMusic());
        }
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Builds a focusable, full-screen popup with outside touches enabled and a transparent
     * background drawable, then looks up the four views the rest of the class depends on.
     */
    private void initView() {
        //获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取自定义布局文件.xml的视图
        conentView = inflater.inflate(R.layout.activity_audio_list, null);
        //设置SelectPicPopupWindow的View
        this.setContentView(conentView);
        //设置宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体可触摸
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        refresh_view = (SwipeRefreshLayout) conentView.findViewById(R.id.refresh_view);
        lv_audio_news = (poowLoadListView) conentView.findViewById(R.id.lv_audio_news);
        play_order = (ImageView) conentView.findViewById(R.id.play_order);
        ll_dissmiss = (LinearLayout) conentView.findViewById(R.id.ll_dissmiss);
    }

    private void listener() {
        play_order.setOnClickListener(this);
        ll_dissmiss.setOnClickListener(this);
        // A pull-to-refresh repeats the initial load, but with isLoder true for types 6 and 7, so
        // their list is cleared and replaced rather than appended.
        refresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isList) {
                    if (type != null && type.equals("5")) {
                        showhomelist(false);
                    }
                    // Home parsing runs synchronously, so the spinner is stopped here; remote
                    // loads stop it in their own handlers.
                    refresh_view.setRefreshing(false);
                } else {
                    if (type != null && type.equals("6")) {
                        loderBroadcastList(true, uid, endItem, null, "1", order);
                        Log.i("initDate", "666");
                    }
                    if (type != null && type.equals("7")) {
                        loderBroadcastList(true, null, endItem, playlist_id, "0", order);
                        Log.i("initDate", "777");
                    }
                    if (type != null && type.equals("9")) {
                        loderBroadcastList(true, null, endItem, playlist_id, "0", order);
                    }
                }
            }
        });
        lv_audio_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the track that is already playing does nothing; only a different id
                // restarts playback. The play service must exist here.
                if (AppCache.getPlayService().getPlayingMusic() == null
                        || !AppCache.getPlayService().getPlayingMusic().getId().equals(list.get(position).getId())) {
                    AppCache.getPlayService().setAudioNews(list);
                    AppCache.getPlayService().analeysisAudioStay();
                    AppCache.getPlayService().play(position);
                    notifyAdapter();
                }
            }
        });
    }

    /**
     * Rebuilds list from the caller's JSON and does nothing when that string is null or empty.
     * optString yields "" for any missing key.
     */
    private void showhomelist(boolean isLoder) {
        if (arrayList != null && !arrayList.equals("")) {
            list.clear();
            try {
                JSONArray array = new JSONArray(arrayList);
                listNew = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    AudioNews audioNews = new AudioNews();
                    audioNews.setId(jsonObject.optString("id"));
                    audioNews.setName(jsonObject.optString("name"));
                    audioNews.setTimedesc(jsonObject.optString("timedesc"));
                    audioNews.setAddtime(jsonObject.optString("addtime"));
                    audioNews.setAudio_url(jsonObject.optString("audio_url"));
                    audioNews.setIcon(jsonObject.optString("icon"));
                    audioNews.setPlaylist_id(jsonObject.optString("playlist_id"));
                    audioNews.setDesc(jsonObject.optString("desc"));
                    audioNews.setAudio_commentcount(jsonObject.optString("audio_commentcount"));
                    // getJSONObject throws when "media" is missing. The catch below then ends the
                    // whole parse, leaving list cleared with no adapter or play service update.
                    JSONObject mediaObj = jsonObject.getJSONObject("media");
                    AudioNews.MediaBean mediaBean = new AudioNews.MediaBean();
                    mediaBean.setUid(mediaObj.optString("uid"));
                    mediaBean.setName(mediaObj.optString("name"));
                    mediaBean.setJob(mediaObj.optString("job"));
                    mediaBean.setPhoto(mediaObj.optString("photo"));
                    mediaBean.setFollow(mediaObj.optString("follow"));
                    mediaBean.setIs_media(mediaObj.optString("is_media"));
                    audioNews.setMedia(mediaBean);
                    // listNew starts empty for each parse, so nothing from an earlier parse
                    // remains there.
                    listNew.add(audioNews);
                }
                list.clear();
                list.addAll(listNew);
                if (audioNewsAdapter == null) {
                    audioNewsAdapter = new AudioNewsAdapter(context, list, false);
                    lv_audio_news.setAdapter(audioNewsAdapter);
                } else {
                    audioNewsAdapter.setList(list);
                }
                if (AppCache.getPlayService() != null) {
                    AppCache.getPlayService().setCacheCurrentShowList(list);
                    AppCache.getPlayService().setAudioNews(list);
                    AppCache.getPlayService().analeysisAudioStay();
                    // When the play service exists, playback restarts at item 0 after the home list is parsed.
                    AppCache.getPlayService().play(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the playing row and play state in the adapter, redraws it and scrolls to that row. The
     * play service is used unchecked, so it must exist whenever the adapter does.
     */
    private void notifyAdapter() {
        if (audioNewsAdapter != null) {
            audioNewsAdapter.setCurrentPlayPosition(AppCache.getPlayService().getPlayingPosition(), AppCache.getPlayService().isPlaying());
            audioNewsAdapter.notifyDataSetChanged();
            lv_audio_news.smoothScrollToPosition(AppCache.getPlayService().getPlayingPosition());
        }
    }

    /**
     * Prefers the play service's cached list, so reopening the popup shows the queued items
     * without a request. isList is then taken from the service, overriding the value the
     * constructor derived from type.
     */
    private void initData() {
        if (AppCache.getPlayService() != null && AppCache.getPlayService().getCacheMusicList().size() > 0) {
            isList = AppCache.getPlayService().isRecommend();
            list.clear();
            list.addAll(AppCache.getPlayService().getCacheMusicList());
            audioNewsAdapter = new AudioNewsAdapter(context, list, false);
            lv_audio_news.setAdapter(audioNewsAdapter);
            // Highlights and scrolls to the track that is already playing.
            notifyAdapter();
        } else {
            if (isList) {
                if (type != null && type.equals("5")) {
                    showhomelist(false);
                }
            } else {
                if (type != null && type.equals("6")) {
                    loderBroadcastList(false, uid, endItem, null, "1", order);
                    Log.i("initDate", "666");
                }
                if (type != null && type.equals("7")) {
                    loderBroadcastList(false, null, endItem, playlist_id, "0", order);
                    Log.i("initDate", "777");
                }
                if (type != null && type.equals("9")) {
                    // Unlike 6 and 7, type 9 passes isLoder true on the first load, so its success
                    // handler also clears the list and starts item 0 when nothing is playing.
                    loderBroadcastList(true, null, endItem, playlist_id, "0", order);
                }
            }
        }
    }


    /**
     * Advances the saved play mode one step through the cycle ORDER, CIRCULATION, RANDOM, SINGLE
     * and back to ORDER; for example, a saved RANDOM becomes SINGLE.
     */
    private void switchPlayMode() {
        PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (mode) {
            case ORDER:
                mode = PlayModeEnum.CIRCULATION;
                break;
            case CIRCULATION:
                mode = PlayModeEnum.RANDOM;
                break;
            case RANDOM:
                mode = PlayModeEnum.SINGLE;
                break;
            case SINGLE:
                mode = PlayModeEnum.ORDER;
                break;
        }
        Preferences.savePlayMode(mode.value());
    }


    /**
     * Fetches a page with GetBSAudioList, which takes no order argument, and merges it the same
     * way as loderBroadcastList. Unlike that method, it does not switch the refresh spinner on
     * before the request.
     */
    public void updateBroadcastList(boolean isLoder, String uid, String endItem, String playlist_id, String is_media) {
        GetBSAudioList getBroadcastList = new GetBSAudioList(context, uid, endItem, playlist_id, is_media);
        getBroadcastList.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object obj) {
                refresh_view.setRefreshing(false);
                lv_audio_news.onLoadComplete();
                if (obj != null) {
                    // The result is cast to ArrayList<AudioNews>; any other result type would
                    // throw ClassCastException here.
                    listNew = (ArrayList<AudioNews>) obj;
                    if (isOrder) {
                        //正序
                    } else {
                        // In reverse mode each page is reversed on its own before being appended.
                        // For example, pages [1,2,3] then [4,5,6] give [3,2,1,6,5,4].
                        Collections.reverse(listNew);
                    }
                    // isLoder true replaces the list; false appends the page after the existing
                    // rows.
                    if (isLoder) {//下拉刷新
                        list.clear();
                    }
                    list.addAll(listNew);
                    if (audioNewsAdapter == null) {
                        audioNewsAdapter = new AudioNewsAdapter(context, list, false);
                        lv_audio_news.setAdapter(audioNewsAdapter);
                    } else {
                        audioNewsAdapter.setList(list);
                    }
                    // The play service is used without a check, so it must exist whenever a
                    // request succeeds.
                    AppCache.getPlayService().setCacheCurrentShowList(list);
                    AppCache.getPlayService().setAudioNews(list);
                    AppCache.getPlayService().analeysisAudioStay();
                    // Only a replacing load may start playback, and only from item 0 when nothing
                    // is playing yet.
                    if (isLoder) {
                        onChange(AppCache.getPlayService().getPlayingMusic());
                        if (AppCache.getPlayService().getPlayingMusic() == null) {
                            AppCache.getPlayService().play(0);
                        }
                    }
                }
            }
        });
        getBroadcastList.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                // On failure a replacing load empties the list so rows from before the refresh are
                // not shown; an appending load keeps them.
                if (isLoder) {
                    list.clear();
                    if (audioNewsAdapter != null) {
                        audioNewsAdapter.setList(list);
                    }
                }
                refresh_view.setRefreshing(false);
                lv_audio_news.onLoadComplete();
            }
        });
        getBroadcastList.asyncExecute();
    }

    /**
     * Same merge as updateBroadcastList, but it goes through GetBSMediaAudioList with an order
     * parameter and switches the spinner on before the asynchronous request. Both handlers switch
     * it off and end the list's load-more state.
     */
    public void loderBroadcastList(boolean isLoder, String uid, String endItem, String playlist_id, String is_media, String order) {
        refresh_view.setRefreshing(true);
        GetBSMediaAudioList getBroadcastList = new GetBSMediaAudioList(context, uid, endItem, playlist_id, is_media, order);
        getBroadcastList.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object obj) {
                refresh_view.setRefreshing(false);
                lv_audio_news.onLoadComplete();
                if (obj != null) {
                    // Reassigns listNew to the fetched page; the isOrder check, the replace or
                    // append step and the play service update below follow updateBroadcastList.
                    listNew = (ArrayList<AudioNews>) obj;
                    if (isOrder) {
                        //正序
                    } else {
                        Collections.reverse(listNew);
                    }
                    if (isLoder) {//下拉刷新
                        list.clear();
                    }
                    list.addAll(listNew);
                    if (audioNewsAdapter == null) {
                        audioNewsAdapter = new AudioNewsAdapter(context, list, false);
                        lv_audio_news.setAdapter(audioNewsAdapter);
                    } else {
                        audioNewsAdapter.setList(list);
                    }
                    AppCache.getPlayService().setCacheCurrentShowList(list);
                    AppCache.getPlayService().setAudioNews(list);
                    AppCache.getPlayService().analeysisAudioStay();
                    if (isLoder) {
                        onChange(AppCache.getPlayService().getPlayingMusic());
                        if (AppCache.getPlayService().getPlayingMusic() == null) {
                            AppCache.getPlayService().play(0);
                        }
                    }
                }
            }
        });
        getBroadcastList.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                refresh_view.setRefreshing(false);
                lv_audio_news.onLoadComplete();
                // As in updateBroadcastList, the adapter is given the emptied list.
                if (isLoder) {
                    list.clear();
                    if (audioNewsAdapter != null) {
                        audioNewsAdapter.setList(list);
                    }
                }
            }
        });
        getBroadcastList.asyncExecute();
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Replaces any earlier dismiss listener. On dismiss, the play service is told it now runs
        // in the background.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (AppCache.getPlayService() != null) {
                    AppCache.getPlayService().setBackgroundServices(true);
                }
            }
        });
        // measure(0, 0) passes UNSPECIFIED specs, so the content takes its natural size before the
        // popup is shown at the bottom of parent's window.
        conentView.measure(0, 0);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reverses the rows in place and sets the icon for the new order from the old isOrder
            // value. It then flips isOrder, so later loads reverse their pages to match.
            case R.id.play_order://播放顺序
                Collections.reverse(list);
                if (isOrder) {
                    play_order.setImageResource(R.mipmap.list_daoxu);
                } else {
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

    /**
     * Start and pause only redraw the highlighted row; the other player callbacks do nothing in
     * this class.
     */
    @Override
    public void onPlayerStart() {
        notifyAdapter();
    }

    @Override
    public void onPlayerPause() {
        notifyAdapter();
    }

    @Override
    public void onChange(AudioNews music) {

    }

    @Override
    public void onTimer(long remain) {

    }

    @Override
    public void onMusicListUpdate() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onCompletionListener() {
    }

    @Override
    public void onPublish(int progress) {

    }

    /**
     * Thin wrappers over the play service that need it to be non-null.
     */
    private void play() {
        AppCache.getPlayService().playPause();
    }

    private void next() {
        AppCache.getPlayService().next();
    }

    private void prev() {
        AppCache.getPlayService().prev();
    }
}
