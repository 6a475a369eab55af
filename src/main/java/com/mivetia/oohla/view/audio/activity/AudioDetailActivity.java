/*
 * Shows one audio item with a player header and a list of recommended contents below it.
 * onCreateMainView reads and saves the intent extras, then starts two asynchronous requests:
 * recommendations go into mDatasBeans and the item's details into audioNews. It also builds the
 * list whose header holds the player controls. While resumed, the screen is the play service's
 * event listener, so playback callbacks update the play button, seek bar and time labels. The play
 * button toggles the item already playing, or replaces the service's queue with this item and its
 * related audios and starts from the first.
 */
package com.mivetia.oohla.view.audio.activity;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.biz.GetBSAudioDetail;
import com.mivetia.oohla.core.mode.audio.biz.GetBSdetailRecommend;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.SystemUtils;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.OnPlayerEventListener;
import com.mivetia.oohla.view.audio.widget.AudioDetailPopWindow;
import com.mivetia.oohla.view.audio.widget.ListViewWithNavigation;
import com.mivetia.oohla.view.audio.widget.MoreDialog;
import com.mivetia.oohla.view.home.adapter.HomeContentsAdapter;
import com.mivetia.oohla.view.model.smartmodelmanager.SmartManager;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频广播 详情页
 */


public class AudioDetailActivity extends BaseActivity implements View.OnClickListener , OnPlayerEventListener {
    /**
     * Created lazily by AudioLoadingDialog and dismissed by the recommendation callbacks.
     */
    private ZLoadingDialog audiodingdialog;
    /**
     * Message codes passed to handler as the message what value.
     */
    private static final int HIDE = 99; // 隐藏
    private static final int TYPEAUDIO = 100;//音频
    private static final int TYPEPLAY = 101;//直播
    private static final int TYPESIDE = 102;//侧边
    private static final int ISPLAY = 103;
    private static final int CHANGE = 104;


    private static final int PLAYERSTART = 105;
    private static final int PLAYERPAUSE = 106;

    private static final int PUBLISH = 107;

    private static final int ONCHANGE = 108;

    /**
     * These string fields are filled from intent extras in onCreateMainView and become null for
     * any extra that is absent.
     */
    private String url = "";

    private String id = "";

    private String uid = "";

    private String mainid = "";

    private String playlist_id = "";

    private String order = "";

    private String arrayList = "";

    private SeekBar seekBar;

    private TextView app_audio_currentTime_full;

    private TextView app_audio_endTime_full;

    private ImageView app_video_play;
    private ImageView image_back1_iv;

    private ImageView image_more;

    private TextView tv_audio_title;

    /**
     * Null until loadAudio's request succeeds; playAudio and the more button check it before use.
     */
    private AudioNews audioNews;

    private ListViewWithNavigation lv_audio_news;

    private HomeContentsAdapter mHomeontentsAdapter;

    private SmartManager mSmartManager;

    /**
     * Handed straight to the adapter, which reads this same list; only updatecontent changes it,
     * by appending.
     */
    private ArrayList<ContentsBean.DatasBean> mDatasBeans = new ArrayList<>();

    private View mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateMainView() {
        // The layout must be set first, since intview looks up its views in it.
        setContentView(R.layout.activity_audio);

        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        mainid = getIntent().getStringExtra("mainid");
        playlist_id = getIntent().getStringExtra("playlist_id");
        order = getIntent().getStringExtra("order");
        arrayList = getIntent().getStringExtra("arrayList");
        // Opened without an id (the playing row's play button): the audio that is playing.
        if (id == null && AppCache.getPlayService() != null && AppCache.getPlayService().getPlayingMusic() != null) {
            id = AppCache.getPlayService().getPlayingMusic().getId();
        }
        // The extras are saved only when type is present, so opening without extras keeps the last
        // saved values. mainid and arrayList are read but not saved.
        if (type != null) {
            SharedPreferencesUtil.putString(this, "type", type);
            SharedPreferencesUtil.putString(this, "url", url);
            SharedPreferencesUtil.putString(this, "id", id);
            SharedPreferencesUtil.putString(this, "uid", uid);
            SharedPreferencesUtil.putString(this, "playlist_id", playlist_id);
            SharedPreferencesUtil.putString(this, "order", order);
        }


        // Opens the database file at Config.LIST_ADFILE, creating it if absent.
        mSmartManager = new SmartManager(SQLiteDatabase.openOrCreateDatabase(Config.LIST_ADFILE, null));
        // Requests page 1 of recommendations for this id before the views are built; the results
        // arrive in the callback.
        AudioLoadingDialog(getString(R.string.please_wait_text));
        // The request type is always "1" here, whatever the type extra holds.
        updatecontent("1", id, "1");
        // Must come before loadAudio, whose success callback writes to header views found here;
        // the recommendation callback also needs the adapter created here.
        intview();
        loadAudio();


    }

    private void intview() {
        hideToolBar(true);
        lv_audio_news = (ListViewWithNavigation) findViewById(R.id.lv_audio_news);
        mHeadView = LayoutInflater.from(this).inflate(R.layout.item_audio_playernews, null);
        // Added before setAdapter, and it becomes list position 0, so adapter rows sit one
        // position later in the list.
        lv_audio_news.addHeaderView(mHeadView);
        initPlayerView();
        lv_audio_news.setNavigationView(findViewById(R.id.navigation));
        lv_audio_news.setHeaderBaseViewId(R.id.rl_music);
        mHomeontentsAdapter = new HomeContentsAdapter(this, mDatasBeans);
        lv_audio_news.setAdapter(mHomeontentsAdapter);
        // The service may not be bound yet; onResume registers again, so a later bind is picked up
        // on the next resume.
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().setOnPlayEventListener(this);
        }


    }

    private void initPlayerView(){
        image_more = (ImageView) mHeadView.findViewById(R.id.image_more);

        app_video_play = (ImageView) mHeadView.findViewById(R.id.app_video_play);

        seekBar = (SeekBar) mHeadView.findViewById(R.id.sten_jindutiao_sb);

        image_back1_iv = (ImageView) mHeadView.findViewById(R.id.image_back1_iv);
        tv_audio_title = (TextView) mHeadView.findViewById(R.id.tv_audio_title);
        app_audio_currentTime_full = (TextView) mHeadView.findViewById(R.id.app_audio_currentTime_full);
        app_audio_endTime_full = (TextView) mHeadView.findViewById(R.id.app_audio_endTime_full);

        image_back1_iv.setOnClickListener(this);

        image_more.setOnClickListener(this);
        app_video_play.setOnClickListener(this);

    }

    private void initData() {
        // Sends HIDE when the play service already holds cached music, otherwise TYPEAUDIO. The
        // message is sent from a new thread.
        if (AppCache.getPlayService() != null && AppCache.getPlayService().getCacheMusicList().size() > 0) {
            new Thread() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(HIDE);
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(TYPEAUDIO);
                }
            }.start();
        }

    }

    private void initDate() {
        new Thread() {
            @Override
            public void run() {
                handler.sendEmptyMessage(TYPEPLAY);
            }
        }.start();
    }

    /**
     * Each successful call appends to mDatasBeans rather than replacing it, so repeated calls
     * accumulate items. The loading dialog is dismissed when a non-null result or a fault comes.
     */
    private void updatecontent(String type, String id, String page) {

        GetBSdetailRecommend bsDetailRecommend = new GetBSdetailRecommend(this, type, id, page);

        bsDetailRecommend.setOnSuccessHandler(new Service.OnSuccessHandler() {

            @Override
            public void onSuccess(Service service, Object result) {

                if (result != null) {
                    // Unchecked cast; the request's result is taken to be an ArrayList of
                    // DatasBean.
                    List<ContentsBean.DatasBean> list = (ArrayList<ContentsBean.DatasBean>) result;

                    for (int i = 0; i < list.size(); i++) {

                        final ContentsBean.DatasBean datasBean = list.get(i);

                        mDatasBeans.add(datasBean);
                    }
                    audiodingdialog.dismiss();
                    // The adapter holds mDatasBeans itself, so it only needs telling that the list
                    // grew.
                    mHomeontentsAdapter.notifyDataSetChanged();

                }
            }
        });
        bsDetailRecommend.setOnFaultHandler(new Service.OnFaultHandler() {

            @Override
            public void onFault(Service service, Exception e) {
                audiodingdialog.dismiss();
            }
        });
        bsDetailRecommend.asyncExecute();
    }


    /**
     * Builds the dialog only on the first call. Later calls reuse it, replace the hint only when
     * one is given, and show it again. The dialog cannot be cancelled by back or by touching
     * outside.
     */
    @Override
    public void AudioLoadingDialog(String hinttext) {
        if (audiodingdialog == null) {
            audiodingdialog = new ZLoadingDialog(this);
            audiodingdialog.setLoadingBuilder(Z_TYPE.CIRCLE)
                    .setLoadingColor(this.getColor(R.color.pac_blue))
                    .setHintText(hinttext)
                    .setHintTextSize(16) // 设置字体大小 dp
                    .setHintTextColor(Color.BLACK)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .show();
            // Set only when the dialog is first built; later calls leave it unchanged.
            audiodingdialog.setCanceledOnTouchOutside(false);


        }
        if (hinttext != null) {
            audiodingdialog.setHintText(hinttext);
        }
        audiodingdialog.setCancelable(false);


        // On the first call the builder chain has already shown the dialog; create and show run on
        // every call, so each call ends with the dialog showing.
        audiodingdialog.create();
        audiodingdialog.show();
    }


    /**
     * The audio of this page, shown in the player header; playing it queues its related audios
     * after it.
     */
    private void loadAudio() {
        GetBSAudioDetail detail = new GetBSAudioDetail(this, id);
        detail.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                // Kept for playAudio and the more dialog, which both use this one loaded item.
                audioNews = (AudioNews) result;
                tv_audio_title.setText(audioNews.getName());
                // Uses the same "mm:ss" formatting as the progress label in onPublish, so both
                // labels read alike.
                app_audio_endTime_full.setText(SystemUtils.formatTime("mm:ss", audioNews.getDuration()));
            }
        });
        detail.asyncExecute();
    }

    private void playAudio() {
        // Nothing happens until the play service is bound.
        if (AppCache.getPlayService() == null) {
            return;
        }
        if (audioNews == null) {
            // Opened with a list (type "5" and arrayList) rather than one audio: the queue pop-up
            // loads it and plays it.
            new AudioDetailPopWindow(this, type, uid, arrayList).showPopupWindow(lv_audio_news);
            return;
        }
        // Same id as the playing item: toggles play and pause instead of restarting; ids are
        // compared, so a different object for the same audio still matches.
        if (AppCache.getPlayService().getPlayingMusic() != null && AppCache.getPlayService().getPlayingMusic().getId().equals(audioNews.getId())) {
            AppCache.getPlayService().playPause();
            return;
        }
        // The queue is this item followed by its related audios; with two related audios it holds
        // three entries, and play(0) starts this item.
        List<AudioNews> queue = new ArrayList<>();
        queue.add(audioNews);
        if (audioNews.getAudios() != null) {
            queue.addAll(audioNews.getAudios());
        }
        // The same list becomes both the shown list and the playing list before playback starts.
        AppCache.getPlayService().setCacheCurrentShowList(queue);
        AppCache.getPlayService().setAudioNews(queue);
        AppCache.getPlayService().analeysisAudioStay();
        AppCache.getPlayService().play(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back1_iv:
                finish();
                break;
            case R.id.app_video_play:
                playAudio();
                break;
            case R.id.image_more:
                // The more dialog is offered only after the details have loaded; before that the
                // click does nothing.
                if (audioNews != null) {
                    new MoreDialog(this, R.style.moredialog, audioNews.getName(), audioNews.getDesc(), audioNews.getIcon(), audioNews.getAudio_url(), audioNews.getId(), audioNews).show();
                }
                break;
        }
    }


    @Override
    public void onPlayerStart() {
        app_video_play.setImageResource(R.mipmap.detail_pause);
        // The seek bar's range is reset to the service's duration on every start, so the progress
        // from onPublish maps onto it.
        seekBar.setMax((int) AppCache.getPlayService().getDuration());
    }

    @Override
    public void onPlayerPause() {
        app_video_play.setImageResource(R.mipmap.detail_play);

    }

    @Override
    public void onPublish(int progress) {
        seekBar.setProgress(progress);
        // Updated on every progress callback alongside the seek bar.
        app_audio_currentTime_full.setText(SystemUtils.formatTime("mm:ss", progress));
    }

    @Override
    public void onChange(AudioNews audioNews) {
        // Updates only the title; the end time label keeps the loaded item's duration.
        tv_audio_title.setText(audioNews.getName());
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
    protected void onResume() {
        super.onResume();
        if (AppCache.getPlayService() != null) {
            // Registers again on every resume, because onPause clears the listener.
            AppCache.getPlayService().setOnPlayEventListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppCache.getPlayService() != null) {
            // Cleared while paused, so playback callbacks stop touching this screen's views while
            // another screen is in front.
            AppCache.getPlayService().setOnPlayEventListener(null);
        }
    }

    @Override
    protected String getScreenName() {
        // The name this screen reports to the base class.
        return "音频详情";
    }
}
