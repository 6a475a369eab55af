/*
 * Shows a full-screen popup list of audio items and keeps it in step with the app-wide play
 * service from AppCache. The constructor builds the views, wires the listeners and fills the list,
 * then registers the popup as the service's player listener. The list comes either from the
 * service's cached music or from a network load picked by type. Tapping a row plays it or opens
 * its detail screen, and player events refresh the highlighted row. When a new track starts, the
 * track's related audios are fetched and inserted after it. One list object is shared by the
 * caller, the adapter and the play service, so changes made here show up in all three.
 */
package com.mivetia.oohla.view.audio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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
import com.mivetia.oohla.core.mode.audio.biz.GetBSAudioDetail;
import com.mivetia.oohla.core.mode.audio.biz.GetBSAudioList;
import com.mivetia.oohla.core.mode.audio.biz.GetBSMediaAudioList;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.Preferences;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.OnPlayerEventListener;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.audio.adapter.AudioNewsAdapter;
import com.mivetia.oohla.view.enums.PlayModeEnum;
import com.mivetia.oohla.widget.poowLoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioPopWindow extends PopupWindow implements View.OnClickListener, OnPlayerEventListener {

    private SwipeRefreshLayout refresh_view;
    private poowLoadListView lv_audio_news;
    private LinearLayout ll_dissmiss;
    private ImageView play_order;
    private View conentView;
    private AudioNewsAdapter audioNewsAdapter;

    /**
     * Sort order read from preferences and passed unchanged to every list request.
     */
    private String order;
    /**
     * True while the list is in ascending order; the play_order button flips it and reverses the
     * list in place.
     */
    private boolean isOrder = true;
    private int positioninx;

    /**
     * Backing list for the adapter. The constructor replaces it with the caller's list object, not
     * a copy, so clears, appends and reversals here change the caller's list too.
     */
    private List<AudioNews> list = new ArrayList<>();
    /**
     * Holds only the most recent page returned by a list request.
     */
    private List<AudioNews> listNew = new ArrayList<>();
    private boolean isList = true;
    /**
     * Passed as the paging argument on every load; nothing in this class changes it from "1".
     */
    private String endItem = "1";
    private String url = "";
    private String id = "";
    private String uid = "";
    private String playlist_id = "";
    public String type = "";

    private Context context;
    /**
     * Play-mode code, seeded from shared preferences in initView and then overwritten from
     * Preferences by initPlayMode.
     */
    private int model = 1;
    private AudioNews audioNews;
    /**
     * Related audios of the playing item, taken from the detail response in AudioDetailNean.
     */
    private List<AudioNews> audiolist = new ArrayList<>();

    /**
     * Call order matters: initView must create the views before listener and initData touch them.
     * Registering last means onChange runs with every view ready, so a track that is already
     * playing is expanded straight away.
     */
    public AudioPopWindow(Context context, String type, String uid, List<AudioNews> list) {
        this.context = context;
        this.uid = uid;
        this.type = type;
        // Only type "5" is the home list; "6", "7" and "9" load a media account's or a playlist's.
        isList = "5".equals(type);
        this.list = list;
          type = SharedPreferencesUtil.getString(context, "type", "");
          url = SharedPreferencesUtil.getString(context, "url", "");
          id = SharedPreferencesUtil.getString(context, "id", "");
        String  Uid = SharedPreferencesUtil.getString(context, "uid", "");
           playlist_id = SharedPreferencesUtil.getString(context, "playlist_id", "");
           order = SharedPreferencesUtil.getString(context, "order", "");
        initView();
        listener();
        initData();
        initPlayMode();
        // The service can be null, for example before playback has been set up, so registration
        // and the initial onChange are skipped in that case.
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().setOnPlayEventListener(this);
            onChange(AppCache.getPlayService().getPlayingMusic());
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.activity_audio_list, null);
        this.setContentView(conentView);

        // 设置Popupwindow的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置Popupwindow高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置让popowindow获取焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A background drawable is set so that outside touches and back presses can dismiss the
        // popup.
        this.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT)); // 背景色

        refresh_view = (SwipeRefreshLayout) conentView.findViewById(R.id.refresh_view);
        lv_audio_news = (poowLoadListView) conentView.findViewById(R.id.lv_audio_news);
        play_order = (ImageView) conentView.findViewById(R.id.play_order);
        ll_dissmiss = (LinearLayout) conentView.findViewById(R.id.ll_dissmiss);
        model = SharedPreferencesUtil.getInt(context, "model", 0);

    }

    /**
     * 事件监听
     */
    private void listener() {
        play_order.setOnClickListener(this);
        ll_dissmiss.setOnClickListener(this);
        refresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The load arguments match initData except for the fresh flag: pulling to refresh
                // passes true for type "5", which clears the list first, while "6" and "7" pass
                // false and append.
                if (isList) {
                    if (type != null && type.equals("5")) {
                        updateBroadcastList(true, "1", "", endItem,order);
                        Log.i("initDate", "555");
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
                        loderBroadcastList(true, null, endItem, playlist_id, "0", order);
                        Log.i("initDate", "888");
                    }

                }
            }
        });

        lv_audio_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long l) {
                // A tap on a row that is not the current track hands the whole list to the service
                // and plays that position. A tap on the current track closes the popup if it is
                // already over the detail screen, and otherwise opens that screen for the track.
                // This path assumes the play service is not null.
                if (AppCache.getPlayService().getPlayingMusic() == null
                        || !AppCache.getPlayService().getPlayingMusic().getId().equals(list.get(position).getId())) {
                    AppCache.getPlayService().setAudioNews(list);
                    AppCache.getPlayService().analeysisAudioStay();
                    AppCache.getPlayService().play(position);
                    notifyAdapter();
                } else if (context instanceof AudioDetailActivity) {
                    dismiss();
                } else {
                    Intent intent = new Intent(context, AudioDetailActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("mainid", list.get(position).getId());
                    intent.putExtra("url", "audio-details");
                    // Reads the uid from the item's media, so every item tapped on this path needs
                    // a non-null media object.
                    intent.putExtra("uid", list.get(position).getMedia().getUid());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Highlights the service's current position and scrolls to it. Nothing happens until an
     * adapter exists, because the first load may still be in flight.
     */
    private void notifyAdapter() {
        if (audioNewsAdapter != null) {
            audioNewsAdapter.setCurrentPlayPosition(AppCache.getPlayService().getPlayingPosition(), AppCache.getPlayService().isPlaying());
            audioNewsAdapter.notifyDataSetChanged();
            lv_audio_news.smoothScrollToPosition(AppCache.getPlayService().getPlayingPosition());
        }
    }

    /**
     * 加载音频列表
     */
    private void initData() {
        // A non-empty cache means playback is already under way, so the caller's list is shown and
        // pushed back to the service as both the displayed list and the play queue, with no
        // network request.
        if (AppCache.getPlayService() != null && AppCache.getPlayService().getCacheMusicList().size() > 0) {
                if (audioNewsAdapter == null) {
                    audioNewsAdapter = new AudioNewsAdapter(context, list, false);
                    lv_audio_news.setAdapter(audioNewsAdapter);
                } else {
                    audioNewsAdapter.notifyDataSetChanged();
                }

                AppCache.getPlayService().setCacheCurrentShowList(list);
                AppCache.getPlayService().setAudioNews(list);
                notifyAdapter();
        } else {
            // With no cache, the request depends on type. "5" loads the home list, and "6", "7"
            // and "9" use the media request with uid or playlist_id and a flag of "1" or "0". Only
            // "9" clears the list before adding the results.
            if (isList) {
                if (type != null && type.equals("5")) {
                    updateBroadcastList(false, "1", "", endItem,order);
                    Log.i("initDate", "55555");
                }
            } else {
                if (type != null && type.equals("6")) {
                    loderBroadcastList(false, uid, endItem, null, "1", order);
                    Log.i("initDate", "66666");
                }
                if (type != null && type.equals("7")) {
                    loderBroadcastList(false, null, endItem, playlist_id, "0", order);
                    Log.i("initDate", "77777");
                }
                if (type != null && type.equals("9")) {
                    loderBroadcastList(true, null, endItem, playlist_id, "0", order);
                    Log.i("initDate", "88888");
                }
            }
        }

    }

    /**
     * Cycles ORDER, CIRCULATION, RANDOM, SINGLE and back to ORDER, storing codes 2, 3, 4 and 1
     * under "model". For example, RANDOM becomes SINGLE with code 4. The new mode is saved to
     * Preferences, and initPlayMode then reloads model from there.
     */
    private void switchPlayMode() {
        PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (mode) {
            case ORDER:
                mode = PlayModeEnum.CIRCULATION;
                model = 2;
                SharedPreferencesUtil.putInt(context, "model", model);
                break;
            case CIRCULATION:
                mode = PlayModeEnum.RANDOM;
                model = 3;
                SharedPreferencesUtil.putInt(context, "model", model);
                break;
            case RANDOM:
                mode = PlayModeEnum.SINGLE;
                model = 4;
                SharedPreferencesUtil.putInt(context, "model", model);
                break;
            case SINGLE:
                mode = PlayModeEnum.ORDER;
                model = 1;
                SharedPreferencesUtil.putInt(context, "model", model);
                break;
            default:
                break;
        }
        Preferences.savePlayMode(mode.value());
        initPlayMode();
    }

    private void initPlayMode() {
        model = Preferences.getPlayMode();
    }

    /**
     * The first call creates the adapter with the descending flag, which is !isOrder. Later calls
     * only swap in the list so the current adapter stays attached.
     */
    private void showList() {
        if (audioNewsAdapter == null) {
            audioNewsAdapter = new AudioNewsAdapter(context, list, !isOrder);
            lv_audio_news.setAdapter(audioNewsAdapter);
        } else {
            audioNewsAdapter.setList(list);
        }
    }

    /**
     * Loads the home list in the background. On success the refresh spinner and the load-more
     * footer stop. The new page is reversed when the list is descending, so it matches what is
     * already shown, and is then appended, after a clear when isFresh is true.
     */
    public void updateBroadcastList(final boolean isFresh, String url, String uid, String endItem, String order) {
        GetBSAudioList task = new GetBSAudioList(context, url, uid, endItem,order);
        task.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                refresh_view.setRefreshing(false);
                lv_audio_news.onLoadComplete();
                if (result != null) {
                    // The result is cast straight to ArrayList, so the task must deliver a list of
                    // AudioNews.
                    listNew = (ArrayList<AudioNews>) result;
                    if (!isOrder) {
                        Collections.reverse(listNew);
                    }
                    if (isFresh) {
                        list.clear();
                    }
                    list.addAll(listNew);
                    showList();

                }
            }
        });

        task.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                // A failed fresh load clears the list and pushes the empty list to the adapter. A
                // failed append keeps the rows already shown.
                if (isFresh) {
                    list.clear();
                    if (audioNewsAdapter != null) {
                        audioNewsAdapter.setList(list);
                    }
                }
                refresh_view.setRefreshing(false);
                lv_audio_news.onLoadComplete();
            }
        });
        task.asyncExecute();
    }

    //	取得广播列表
    public void loderBroadcastList(final boolean isFresh, String uid, String endItem, String tasks_id, String flag, String order) {
        GetBSMediaAudioList task = new GetBSMediaAudioList(context, uid, endItem, tasks_id, flag,order);
        task.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                refresh_view.setRefreshing(false);
                lv_audio_news.onLoadComplete();

                if (result != null) {
                    listNew = (ArrayList<AudioNews>) result;
                    if (!isOrder) {
                        Collections.reverse(listNew);
                    }
                    if (isFresh) {
                        list.clear();
                    }
                    list.addAll(listNew);
                    showList();
                    Log.i("Audiopopwin_list", list.toString());
                }
            }
        });
        task.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                refresh_view.setRefreshing(false);
                lv_audio_news.onLoadComplete();
                // On failure the list is cleared only for a fresh load; the adapter is not told
                // here.
                if (isFresh) {
                    list.clear();
                }
            }
        });

        task.asyncExecute();
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View view) {
        // Dismissing the popup tells the service it is running in the background again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (AppCache.getPlayService() != null) {
                    AppCache.getPlayService().setBackgroundServices(true);
                }
            }
        });
        // Measuring with unspecified specs sizes the content before the popup is placed at the
        // bottom of the window.
        conentView.measure(0, 0);
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_order:
                // Worked example: with isOrder true, the list is reversed, the descending icon is
                // shown, the adapter is rebuilt with flag true, and isOrder becomes false. The
                // adapter flag therefore always equals the new !isOrder, which matches what
                // showList passes.
                Collections.reverse(list);
                if (isOrder) {
                    play_order.setImageResource(R.mipmap.list_daoxu);
                } else {
                    play_order.setImageResource(R.mipmap.list_zhengxu);
                }
                audioNewsAdapter = new AudioNewsAdapter(context, list, isOrder);
                lv_audio_news.setAdapter(audioNewsAdapter);
                isOrder = !isOrder;
                break;
            case R.id.ll_dissmiss:
                dismiss();
                break;
        }
    }

            /**
             * 联网查询音频详情，并把其中尚未在列表里的音频插到该条目之后
             *
             * @param mainId
             */

            private void AudioDetailNean(String mainId) {
                // For each row whose id equals mainId, every related audio not already in the list
                // is inserted after it in its original order. For example, list [A,B] with A's
                // audios [X,B,Y] becomes [A,X,Y,B]: B is skipped as a duplicate, and pos moves on
                // only after an insert.
                GetBSAudioDetail task = new GetBSAudioDetail(context, mainId);
                task.setOnSuccessHandler(new Service.OnSuccessHandler() {
                    @Override
                    public void onSuccess(Service service, Object result) {
                        if (result != null) {
                            if (audiolist != null) {
                                audiolist.clear();
                            }
                            audioNews = (AudioNews) result;
                            audiolist = audioNews.getAudios();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(mainId)) {
                                    int pos = i + 1;
                                    for (int j = 0; j < audiolist.size(); j++) {
                                        boolean isExist = false;
                                        for (int k = 0; k < list.size(); k++) {
                                            if (list.get(k).getId().equals(audiolist.get(j).getId())) {
                                                isExist = true;
                                                break;
                                            }
                                        }
                                        if (!isExist) {
                                            list.add(pos++, audiolist.get(j));
                                        }
                                    }
                                }
                            }
                            Log.i("audio_popwin", list.toString() + "");
                            // A new adapter is built because the list has grown in the middle and
                            // the old adapter may still hold the earlier positions.
                            audioNewsAdapter = new AudioNewsAdapter(context, list, false);
                            lv_audio_news.setAdapter(audioNewsAdapter);
                        }
                    }

                });
                task.setOnFaultHandler(new Service.OnFaultHandler() {
                    @Override
                    public void onFault(Service service, Exception e) {
                    }

                });
                task.asyncExecute();
            }

            @Override
            public void onChange(final AudioNews music) {
                // The service can report no current track, and then there is nothing to expand.
                if (music == null) {
                    return;
                }
                Log.i("AudioDetailNean", "音频：" + music.getId());

                audioNews = music;
                // The Handler is bound to the calling thread's looper and delays the check by 500
                // ms. The runnable reads the audioNews field when it runs but fetches the id
                // captured from this call. So if a newer onChange arrives within those 500 ms, its
                // track decides whether the fetch happens.
                Handler m = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        if (!audioNews.isIsexpand()) {
                            AudioDetailNean(music.getId());
                        }
                    }
                };
                m.postDelayed(r, 500);
            }
            @Override
            public void onPlayerStart() {
                notifyAdapter();
            }

            @Override
            public void onPlayerPause() {
                notifyAdapter();
            }

            @Override
            public void onPublish(int progress) {
                Log.i("AudioDetailNean", "音频：" + progress);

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

            /**
             * Toggles play and pause on the shared play service. This method, next and prev all
             * assume the service is not null.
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
