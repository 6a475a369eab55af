package com.mivetia.oohla.view.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.biz.GetBSAudioDetail;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.SystemUtils;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.audio.adapter.AudioNewsAdapter;
import com.mivetia.oohla.view.audio.newPlayerEventListener;
import com.mivetia.oohla.view.audio.widget.BubbleSeekBar;
import com.mivetia.oohla.view.audio.widget.ListViewWithNavigation;
import com.mivetia.oohla.view.audio.widget.MoreDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.puremvc.java.patterns.facade.Facade;

public class Audio_List_Dialog extends Dialog implements View.OnClickListener, newPlayerEventListener, BubbleSeekBar.OnProgressChangedListener {
    private ImageView play_order;
    private ImageView close_list;
    /**
     * True while the list is in its initial order; it is passed to each new adapter and flipped
     * after every reversal.
     */
    private boolean isOrder = true;
    private LinearLayout ll_dissmiss;
    private ListViewWithNavigation lv_audio_news;
    /**
     * Starts as the caller's list, but is replaced by the stored "audiolist_data" copy on every
     * row tap and grows when detail results are merged.
     */
    private List<AudioNews> audiolist = new ArrayList<AudioNews>();
    /**
     * Filtered subset of the constructor list that backs the first adapter.
     */
    private List<AudioNews> maudiolist = new ArrayList<AudioNews>();
    /**
     * Related audios from the latest detail result, used only during a merge.
     */
    private List<AudioNews> exten_list = new ArrayList<AudioNews>();
    private AudioNewsAdapter audioNewsAdapter;
    private Activity activity;
    private ImageView live_play;
    private BubbleSeekBar seekBar;
    private ImageView image_model;
    private ImageView image_share;
    private ImageView image_kj;
    private ImageView image_houtui;
    private int Publishprogres;
    /**
     * Current track, later replaced by the detail result; moreshare reads its name, description,
     * icon, url and id.
     */
    private AudioNews audioNews;
    /**
     * Speed step 1, 2 or 3, persisted under "audio_speed"; it maps to playback rates 1.0, 1.5 and
     * 2.0 in onClick.
     */
    private int speed = 1;
    /**
     * Set once onChange receives a track; until then the share button does nothing.
     */
    private boolean isplay = false;
    /**
     * Last playback position in ms that seeking works from; onPublish moves it only in steps of at
     * least 1000 ms, and seeks and track changes reset it.
     */
    private int mLastProgress;

    public Audio_List_Dialog(Activity context, List<AudioNews> audioNews) {
        super(context);
        activity = context;
        audiolist = audioNews;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        // Speed is read before the views exist, but the icon can only be set after intview has
        // looked up image_model.
        speed = SharedPreferencesUtil.getInt(activity, "audio_speed", 1);
        intview();
        Listening();
        // Runs after intview and Listening because onChange, reached from here, writes to
        // live_play and seekBar.
        setplayservice();
        if (AppCache.getPlayService() != null) {
            // Only the icon is restored here; changeplayerSpeed is not called, so the service
            // keeps whatever rate it already has.
            if (speed == 1) {
                image_model.setImageResource(R.mipmap.list_speed1);
            }
            if (speed == 2) {
                image_model.setImageResource(R.mipmap.list_speed2);
            }
            if (speed == 3) {
                image_model.setImageResource(R.mipmap.list_speed3);
            }
        }
    }

    private void intview() {
        // Window attributes are applied before the views are looked up, so the dialog opens full
        // width at the bottom.
        updateWindowPragma();
        lv_audio_news = (ListViewWithNavigation) findViewById(R.id.lv_audio_news);
        play_order = (ImageView) findViewById(R.id.play_order);
        close_list = (ImageView) findViewById(R.id.close_list);
        ll_dissmiss = (LinearLayout) findViewById(R.id.ll_dissmiss);
        live_play = (ImageView) findViewById(R.id.live_play);
        seekBar = (BubbleSeekBar) findViewById(R.id.seekBar);
        // Placeholder until the first onPublish or drag supplies real times.
        seekBar.updateThumbText("00:00 / 00:00");
        image_houtui = (ImageView) findViewById(R.id.image_houtui);
        image_kj = (ImageView) findViewById(R.id.image_kj);
        image_model = (ImageView) findViewById(R.id.image_model);
        image_share = (ImageView) findViewById(R.id.image_share);
        seekBar.setOnProgressChangedListener(this);
        // onCreate runs on the UI thread, so this body runs at once, before the click listener
        // below is attached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 添加相关mp3到播放下
                for (int i = 0; i < audiolist.size(); i++) {
                    AudioNews audioNews = audiolist.get(i);
                    // An entry with a null json_param is dropped, as is any entry whose json_param
                    // contains neither marker.
                    if (audioNews.getJson_param() != null && (audioNews.getJson_param().contains("detail://20/") || audioNews.getJson_param().contains("detail://21/"))) {
                        maudiolist.add(audioNews);
                    }
                }
                // Row taps read the queue back from "audiolist_data", so it holds the rows shown.
                SharedPreferencesUtiled.putListData("audiolist_data", maudiolist);
                // The first adapter always gets isOrder == true, because no reversal can have
                // happened yet.
                audioNewsAdapter = new AudioNewsAdapter(activity, maudiolist, isOrder);
                lv_audio_news.setAdapter(audioNewsAdapter);
                notifyAdapter();
            }
        });
        lv_audio_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes this stored list, which holds the rows as shown.
                audiolist = SharedPreferencesUtiled.getListData("audiolist_data", AudioNews.class);
                // A tap on the row that is already playing opens the detail screen instead of
                // restarting it; any other row replaces the service queue and starts playing from
                // that index.
                if (AppCache.getPlayService().getPlayingMusic() != null) {
                    // 如果是当前一首，则不播放，只进入界面
                    if (!AppCache.getPlayService().getPlayingMusic().getId().equals(audiolist.get(position).getId())) {
                        AppCache.getPlayService().setAudioNews(audiolist);
                        // Every play path in this class calls analeysisAudioStay between
                        // setAudioNews and play.
                        AppCache.getPlayService().analeysisAudioStay();
                        AppCache.getPlayService().play(position);
                        notifyAdapter();
                    } else {
                        Intent intent = new Intent(activity, AudioDetailActivity.class);
                        activity.startActivity(intent);
                        dismiss();
                    }
                } else {
                    // The "Taiwan" flag is cleared only when nothing was playing before the tap.
                    SharedPreferencesUtil.putBoolean(activity, "Taiwan", false);
                    AppCache.getPlayService().setAudioNews(audiolist);
                    AppCache.getPlayService().analeysisAudioStay();
                    AppCache.getPlayService().play(position);
                    notifyAdapter();
                }
            }
        });
    }

    /**
     * 更新适配器的选中状态
     */
    private void notifyAdapter() {
        if (audioNewsAdapter != null) {
            // Scrolls to the service's playing index and marks that row; this assumes the list
            // order matches the service queue.
            lv_audio_news.smoothScrollToPosition(AppCache.getPlayService().getPlayingPosition());
            audioNewsAdapter.setCurrentPlayPosition(AppCache.getPlayService().getPlayingPosition(), AppCache.getPlayService().isPlaying());
            audioNewsAdapter.notifyDataSetChanged();
        }
    }

    private String formatTime(long millis) {
        return SystemUtils.formatTime("mm:ss", millis);
    }

    /**
     * 注册播放监听并同步当前曲目
     */
    private void setplayservice() {
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().setnewPlayerEventListener(this);
            //获取到正在播放的
            AudioNews audioNews = AppCache.getPlayService().getPlayingMusic();
            onChange(audioNews);
        }
    }

    /**
     * The hint size is in dp because the span is built with dip set to true; e.g. textSize 14
     * gives a 14dp hint while typed text keeps the field's own size.
     */
    public static void setEditTextHintSize(EditText inputEdit, String inputTip , int textSize) {
        SpannableString ss = new SpannableString(inputTip);
        AbsoluteSizeSpan absSizeSpan = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(absSizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEdit.setHint(new SpannedString(ss));
    }


    private void Listening() {
        ll_dissmiss.setOnClickListener(this);
        close_list.setOnClickListener(this);
        play_order.setOnClickListener(this);
        live_play.setOnClickListener(this);
        image_houtui.setOnClickListener(this);
        image_kj.setOnClickListener(this);
        image_model.setOnClickListener(this);
        image_share.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dissmiss:
                dismiss();
                break;
            case R.id.close_list:
                dismiss();
                break;
            case R.id.play_order:
                // Reverses audiolist in place and stores it, so the next row tap indexes the
                // reversed order; the icon is chosen from isOrder before it is flipped, e.g. true
                // shows list_daoxu.
                Collections.reverse(audiolist);
                SharedPreferencesUtiled.putListData("audiolist_data", audiolist);
                if (isOrder) {
                    play_order.setImageResource(R.mipmap.list_daoxu);
                } else {
                    play_order.setImageResource(R.mipmap.list_zhengxu);
                }
                // A new adapter is built from the reversed list, so the old highlight state is not
                // carried over.
                audioNewsAdapter = new AudioNewsAdapter(activity, audiolist, isOrder);
                lv_audio_news.setAdapter(audioNewsAdapter);
                isOrder = !isOrder;
                break;
            case R.id.live_play:
                // With no current track, playback starts at index 0 of audiolist; otherwise the
                // button toggles pause, and the icon shows the state after the toggle.
                if (AppCache.getPlayService().getPlayingMusic() == null) {
                    AppCache.getPlayService().setAudioNews(audiolist);
                    AppCache.getPlayService().analeysisAudioStay();
                    AppCache.getPlayService().play(0);
                } else {
                    // 播放/暂停切换
                    if (AppCache.getPlayService().isPausing()) {
                        AppCache.getPlayService().playPause();
                        live_play.setImageResource(R.mipmap.detail_pause);
                    } else {
                        AppCache.getPlayService().playPause();
                        live_play.setImageResource(R.mipmap.detail_play);
                    }
                }
                break;
            case R.id.image_houtui:
                seekAmount(-15 * 1000);
                break;
            case R.id.image_kj:
                seekAmount(15 * 1000);
                break;
            case R.id.image_model:
                // Increments and wraps the step, e.g. 3 becomes 4 and then resets to 1 at rate
                // 1.0; the icon and rate change only while a track is loaded, but the new step is
                // stored and the notification is sent either way.
                speed++;
                if (speed == 2) {
                    if (AppCache.getPlayService().getPlayingMusic() != null) {
                        image_model.setImageResource(R.mipmap.list_speed2);
                        AppCache.getPlayService().changeplayerSpeed(1.5f);
                        speed = 2;
                    }
                }
                if (speed == 3) {
                    if (AppCache.getPlayService().getPlayingMusic() != null) {
                        image_model.setImageResource(R.mipmap.list_speed3);
                        AppCache.getPlayService().changeplayerSpeed(2.0f);
                        speed = 3;
                    }
                }
                if (speed >= 4) {
                    speed = 1;
                    if (AppCache.getPlayService().getPlayingMusic() != null) {
                        image_model.setImageResource(R.mipmap.list_speed1);
                        AppCache.getPlayService().changeplayerSpeed(1.0f);
                    }
                }
                SharedPreferencesUtil.putInt(activity, "audio_speed", speed);
                // Sent after the step is persisted, so any handler that reads "audio_speed" sees
                // the new value.
                Facade.getInstance().sendNotification("com.mivetia.oohla.notification.LISTEN_SERVICE_STATE");
                break;
            case R.id.image_share:
                if (isplay) {
                    moreshare();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 快进或者快退。
     *
     * @param amount 正数为快进，负数为快退。单位：ms
     */
    private void seekAmount(int amount) {
        // Works from mLastProgress, not the live position, so it can lag playback by up to 999 ms.
        // E.g. last 20000 with -15000 seeks to 5000; last 10000 with -15000 gives -5000 and
        // nothing happens; a target at or past the duration is also ignored.
        int position = mLastProgress;
        position += amount;
        if (position < 0) {
            return;
        } else if (position < AppCache.getPlayService().getDuration()) {
            AppCache.getPlayService().seekTo(position);
            mLastProgress = position;
        } else {
            return;
        }
    }

    /**
     * 播放暂停恢复
     */
    private void play() {
        //播放暂停，恢复切换
        AppCache.getPlayService().playPause();
    }

    private void updateWindowPragma() {
        // Bottom gravity, full width and wrap-content height make the dialog sit like a bottom
        // sheet above the activity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(lp);

        // A transparent window background lets the layout's own background and shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        getWindow().setWindowAnimations(R.style.RecordDialogWindowAnim);
    }

    @Override
    public void onChange(final AudioNews music) {
        if (music == null) {
            return;
        }
        // Resets the track's h_type to "0" on the shared object before it is shown.
        music.setH_type("0");
        audioNews = music;
        // Progress starts again from 0 for the new track; the seek bar itself is set from the
        // service's current position.
        mLastProgress = 0;
        isplay = true;
        if (AppCache.getPlayService().isPlaying() || AppCache.getPlayService().isPreparing()) {
            live_play.setImageResource(R.mipmap.detail_pause);
        } else {
            live_play.setImageResource(R.mipmap.detail_play);
        }
        seekBar.setProgress((int) AppCache.getPlayService().getCurrentPosition());
        seekBar.setMax((int) audioNews.getDuration());
        // new Handler() uses the calling thread's Looper, so onChange must run on a thread that
        // has one; after 500 ms the detail fetch starts and the highlight is refreshed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AudioDetailNean(music.getId());
                notifyAdapter();
            }
        }, 500);
    }


    @Override
    public void onCompletionListener() {

    }

    @Override
    public void onMusicListUpdate() {
    }


    @Override
    public void onPlayerStart() {
        // Duration is taken again here, as the service may only know it once the player has
        // started.
        seekBar.setMax((int) AppCache.getPlayService().getDuration());

        live_play.setImageResource(R.mipmap.detail_pause);
    }

    @Override
    public void onPlayerPause() {
        live_play.setImageResource(R.mipmap.detail_play);
    }

    @Override
    public void onPublish(int progress) {
        seekBar.setProgress(progress);
        // Shows the service's position against the track duration, both formatted as mm:ss.
        seekBar.updateThumbText(formatTime(AppCache.getPlayService().getCurrentPosition()) + " / " + formatTime(AppCache.getPlayService().getPlayingMusic().getDuration()));
        // 没到1000不更新值
        if (progress - mLastProgress >= 1000) {
            mLastProgress = progress;
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onTimer(long remain) {

    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, float progress, boolean fromUser) {
        if (AppCache.getPlayService().getPlayingMusic() == null) {
            return;
        }
        // The label shows the service's position, not the dragged value, so it changes only when
        // onPublish moves the bar or playback advances.
        seekBar.updateThumbText(formatTime(AppCache.getPlayService().getCurrentPosition()) + " / " + formatTime(AppCache.getPlayService().getPlayingMusic().getDuration()));
    }

    @Override
    public void onStartTrackingTouch(BubbleSeekBar bubbleSeekBar) {

    }

    @Override
    public void onStopTrackingTouch(BubbleSeekBar bubbleSeekBar) {
        // With nothing playing or paused a drag cannot seek, so the bar snaps back to 0.
        if (!AppCache.getPlayService().isPlaying() && !AppCache.getPlayService().isPausing()) {
            seekBar.setProgress(0);
            return;
        }
        // Progress is in ms because the bar's max is the duration in ms.
        int progress = (int) seekBar.getProgress();
        AppCache.getPlayService().seekTo(progress);
        mLastProgress = progress;
    }


    /**
     * 更新详情
     */
    private void AudioDetailNean(final String id) {
        // The request runs asynchronously; only a non-null result is merged, and a failure is only
        // logged.
        GetBSAudioDetail getAudioDetail = new GetBSAudioDetail(activity, id);
        getAudioDetail.setOnSuccessHandler(new Service.OnSuccessHandler() {

            @Override
            public void onSuccess(Service service, Object result) {
                // Merge: for the entry whose id matches, each audio from the detail that is not
                // already in audiolist is inserted right after it, in detail order. An
                // audio that is already present instead copies the detail's comment count onto the
                // matched entry.
                if (result != null) {

                    if (exten_list != null) {
                        exten_list.clear();
                    }
                    // The detail result replaces the audioNews field, so the share dialog then
                    // uses the detail's fields.
                    audioNews = (AudioNews) result;
                    exten_list = audioNews.getAudios();
                    if (exten_list != null) {
                        // The loop bound is read again on each pass, so entries inserted here are
                        // also visited, but they never match id because new ids are only those not
                        // already present.
                        for (int i = 0; i < audiolist.size(); i++) {
                            if (audiolist.get(i).getId().equals(id)) {
                                int inserted = 0;
                                for (int j = 0; j < exten_list.size(); j++) {
                                    boolean isadd = false;
                                    for (int k = 0; k < audiolist.size(); k++) {
                                        if (audiolist.get(k).getId().equals(exten_list.get(j).getId())) {
                                            audiolist.get(i).setAudio_commentcount(audioNews.getAudio_commentcount());
                                            isadd = true;
                                            break;
                                        }
                                    }
                                    if (!isadd) {
                                        // The counter keeps detail order: if the match is at index
                                        // 2 and two audios are new, they land at 3 and 4.
                                        audiolist.add(i + (++inserted), exten_list.get(j));
                                        SharedPreferencesUtiled.putListData("audiolist_data", audiolist);
                                    }

                                }

                            }
                        }
                    }

                    // The merged list goes back to the service so that its queue indices match the
                    // rows shown.
                    AppCache.getPlayService().setAudioNews(audiolist);

                    // setList is posted to the UI thread because the adapter must only be touched
                    // there, whichever thread runs onSuccess.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            audioNewsAdapter.setList(audiolist);
                        }
                    });
                }
            }

        });
        getAudioDetail.setOnFaultHandler(new Service.OnFaultHandler() {

            @Override
            public void onFault(Service service, Exception e) {
                Log.i("onFault", String.valueOf(e.getMessage()));
            }

        });
        getAudioDetail.asyncExecute();
    }

    /**
     * 重新计算ListView的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // 宽度最多为屏幕宽度
        int widthSpec = View.MeasureSpec.makeMeasureSpec(activity.getWindowManager().getDefaultDisplay().getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(widthSpec, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds count + 1 dividers to the summed row heights, e.g. three rows of 100 px with a 2 px
        // divider give 300 + 2 × 4 = 308 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() + 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 更多分享
     */
    private void moreshare() {
        // Built from the current audioNews, which is the detail result once a fetch has succeeded.
        MoreDialog moreDialog = new MoreDialog(activity, R.style.moredialog, audioNews.getName(), audioNews.getDesc(), audioNews.getIcon(), audioNews.getAudio_url(), audioNews.getId(), audioNews);
        Window dialogWindow = moreDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Uses the full screen width in pixels, so the share sheet spans the display at the
        // bottom.
        lp.width = (int) activity.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        moreDialog.setCanceledOnTouchOutside(true); // 点击空白处时，隐藏掉dialog显示
        moreDialog.show();
    }
}
