/*
 * A home-feed row widget that shows one content item from a ContentsBean.DatasBean: cover, source
 * or media name, corner badge, title, duration text and publish time. Its play button either opens
 * an external web page or hands a filtered audio queue to the shared play service in AppCache. A
 * static broadcast receiver records the current list id and play state in two static fields, and
 * setNewsInfo reads them on each bind to mark the matching row with a blue title and an animated
 * gif. onCreateView inflates the layout and looks up the views before setNewsInfo can fill them,
 * and setNewsInfo, audiodialog and showToastMessage rely on the context kept by the
 * single-argument constructor.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.utils.MyToast;
import com.mivetia.oohla.view.activity.MyReceiver1;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;
import com.mivetia.oohla.view.recording.widget.RoundBGRelativeLayout;
import com.mivetia.oohla.view.web_view.WebBrowserActivity;
import com.mivetia.oohla.widget.CircleImageView;
import com.mivetia.oohla.widget.XCRoundRectImageView;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Row view whose children are looked up once in intview; setNewsInfo then rewrites their text and
 * visibility on every bind, so any state not reset there carries over from the previous item.
 */
public class AudioItemDelagate extends BaseaudioItemWidget {
    private XCRoundRectImageView img_cover;
    private TextView tv_title, timedesc, text_bore, text_subscript, tv_delagate, tv_time, text_medianame, text_time, text_audiofocus;
    private LinearLayout linear_audio, linear_audio_public, linear_audiofocus, linear_pubic, linear_focus;
    private RoundBGRelativeLayout container;
    private CircleImageView public_image;
    private ImageView underLine, audio_image, img_subscript, img_play;
    private GifImageView gif_ImgView;
    private GifDrawable gifDrawable;
    /**
     * Replaced on each play click by the list read from SharedPreferencesUtiled; audioNews below
     * is the filtered queue built from it, cleared first so entries don't pile up across clicks.
     */
    private List<AudioNews> audiolist = new ArrayList<>();
    private AudioNews audioNew;
    /**
     * Both static fields are shared by every row. The receiver writes them and setNewsInfo reads
     * them, so a row shows a new play state only when it is bound again.
     */
    private static String sMuiclistid = "";//当前播放列表Id
    private static String sIsPlay = "";//是否正在播放
    private List<AudioNews> audioNews = new ArrayList<>();
    private IntentFilter intentFilter;
    /**
     * Application context the static receiver is registered on, kept so that each new row built
     * with the same application context skips registering again.
     */
    private static Context sReceiverContext;
    private Context context;
    private MyReceiver1 myReceiver;
    protected MyToast toast;
    /**
     * Created lazily by audiodialog and reused by later calls.
     */
    private ZLoadingDialog dialog;

    public AudioItemDelagate(Context context) {
        super(context);
        this.context = context;
        try {
            myReceiver = new MyReceiver1();
            intentFilter = new IntentFilter();
            //添加接收广播的Action
            intentFilter.addAction("com.mivetia.oohla");
            // Only this constructor registers the receiver. The AttributeSet constructors leave it
            // unregistered and context unset.
            // One receiver serves every row, on the application: it only writes the static play state.
            if (sReceiverContext != context.getApplicationContext()) {
                sReceiverContext = context.getApplicationContext();
                sReceiverContext.registerReceiver(mBroadcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AudioItemDelagate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioItemDelagate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNewsInfo(String currentPage, boolean isMe, int position, Object myNewsInfo, ImageLoader imageLoader) {
        // Items of any other type are ignored, so the row keeps whatever it showed before.
        if (myNewsInfo instanceof ContentsBean.DatasBean) {
            final ContentsBean.DatasBean datasBean = (ContentsBean.DatasBean) myNewsInfo;
            // An exception anywhere in this block, such as a null media object for a non-"4" item,
            // is printed and skips the rest of the block; the title section below still runs.
            try {
                // An empty icon skips loading, so img_cover keeps its previous image.
                if (!TextUtil.isEmpty(datasBean.getIcon())) {
                    Glide.with(context).load(datasBean.getIcon()).into(img_cover);
                }
                Resources res = context.getResources();
                try {
                    // A fresh GifDrawable is decoded on every bind and later started, paused or
                    // stopped by the play-state block; if decoding fails the field keeps its
                    // previous value.
                    gifDrawable = new GifDrawable(res, R.mipmap.playing);
                    gif_ImgView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Type "4" rows show their source, and all other types show the media name.
                if (datasBean.getContent_type().equals("4")){
                    if (!TextUtil.isEmpty(datasBean.getSource())){
                        tv_delagate.setText(datasBean.getSource());
                    }
                }else{
                    if (!TextUtil.isEmpty(datasBean.getMedia().getName())) {
                        tv_delagate.setText(datasBean.getMedia().getName());
                    }
                }
                // An empty subscript leaves text_subscript's visibility as it was.
                if (datasBean.getSubscript().equals("")) {

                } else {
                    //角标
                    text_subscript.setVisibility(View.VISIBLE);
                    text_subscript.setText(datasBean.getSubscript());
                }
                // An empty colour hides the image badge and uses the red background; a value
                // containing "http" is loaded as an image into img_subscript; any other value also
                // falls back to the red background.
                if (datasBean.getSubscript_color().equals("")) {
                    img_subscript.setVisibility(View.GONE);
                    //角标的背景颜色
                    text_subscript.setBackgroundResource(R.drawable.home_red_bg);
                } else {
                    if (datasBean.getSubscript_color().contains("http")) {
                        img_subscript.setVisibility(View.VISIBLE);
                        Glide.with(context).load(datasBean.getSubscript_color()).into(img_subscript);
                    } else {
                        //角标的背景颜色
                        text_subscript.setBackgroundResource(R.drawable.home_red_bg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Content types "1" to "5" each pick which of audio_image, timedesc, img_play and
            // container are visible. Only types "1" and "5" show audio_image, and both pad the
            // title with five leading spaces. No branch sets img_play back to visible or container
            // to gone.
            if (!TextUtil.isEmpty(datasBean.getName())) {
                if (datasBean.getContent_type().equals("1")){
                    timedesc.setVisibility(View.VISIBLE);
                    audio_image.setVisibility(View.VISIBLE);
                    tv_title.setText("     " + datasBean.getName());
                    if (!TextUtil.isEmpty(datasBean.getTimedesc())) {
                        timedesc.setText(datasBean.getTimedesc());
                    }
                }
                if (datasBean.getContent_type().equals("2")){
                    audio_image.setVisibility(View.GONE);
                    timedesc.setVisibility(View.VISIBLE);
                    tv_title.setText(datasBean.getName());
                    if (!TextUtil.isEmpty(datasBean.getTimedesc())) {
                        timedesc.setText(datasBean.getTimedesc());
                    }
                }
                if (datasBean.getContent_type().equals("3")){
                    audio_image.setVisibility(View.GONE);
                    timedesc.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.GONE);
                    tv_title.setText(datasBean.getName());
                    if (!TextUtil.isEmpty(datasBean.getTimedesc())) {
                        timedesc.setText(datasBean.getTimedesc());
                    }
                }
                if (datasBean.getContent_type().equals("4")){
                    audio_image.setVisibility(View.GONE);
                    timedesc.setVisibility(View.GONE);
                    img_play.setVisibility(View.GONE);
                    tv_title.setText(datasBean.getName());
                }
                if (datasBean.getContent_type().equals("5")){
                    audio_image.setVisibility(View.VISIBLE);
                    timedesc.setVisibility(View.GONE);
                    img_play.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    tv_title.setText("     " + datasBean.getName());
                    text_bore.setText(datasBean.getVideocount());
                }
                // The listener is set again on each bind so that it captures this row's datasBean.
                img_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int audioPosition=0;
                        // The queue is the stored list without the entries whose isIsexpand() is
                        // true.
                        audioNews.clear();
                        // The stored list is read at click time, not at bind time, so the queue
                        // reflects whatever was last saved under "audio_listed".
                        audiolist = (List<AudioNews>) SharedPreferencesUtiled.getListData("audio_listed", AudioNews.class);
                        for (int i = 0; i <audiolist.size() ; i++) {
                            audioNew = audiolist.get(i);
                            if (!audioNew.isIsexpand()){
                                audioNews.add(audioNew);
                            }
                        }
                        if (datasBean.getJson_param().contains("detail://11")) {
                            String json_param =  datasBean.getJson_param();
                            if (json_param.startsWith("detail://")) {
                                json_param = json_param.substring(9);
                            }
                            int splitIndex = json_param.indexOf("/");
                            if (splitIndex > 0) {
                                String entityType = json_param.substring(0, splitIndex);
                                if (Tool.getInt(entityType) > 0) {
                                    String proccOrderIdFilter = json_param.substring(splitIndex + 1);
                                    try {
                                        JSONObject orderObject = new JSONObject(proccOrderIdFilter);
                                        Openoutside(context,orderObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }else{
                            // When something is already playing, a different item replaces the
                            // queue and plays, while tapping the item that is already playing
                            // opens AudioDetailActivity and leaves playback alone.
                            if (AppCache.getPlayService().getPlayingMusic()!=null) {
                                // The loop keeps the last matching index, and with no match the
                                // position stays 0, so the first queue entry plays.
                                for (int i = 0; i < audioNews.size(); i++) {
                                    if (audioNews.get(i).getId().equals(datasBean.getId())) {
                                        audioPosition = i;
                                    }
                                }
                                if (!(AppCache.getPlayService().getPlayingMusic().getId()).equals(datasBean.getId())) {
                                    // setAudioNews must come before play, because audioPosition is
                                    // an index into the audioNews list handed over here.
                                    AppCache.getPlayService().setAudioNews(audioNews);
                                    AppCache.getPlayService().analeysisAudioStay();
                                    AppCache.getPlayService().play(audioPosition);
                                } else {
                                    Intent exitIntent = new Intent(context, AudioDetailActivity.class);
                                    context.startActivity(exitIntent);
                                }
                            }else {
                                for (int i = 0; i < audioNews.size(); i++) {
                                    if (audioNews.get(i).getId().equals(datasBean.getId())) {
                                        audioPosition = i;
                                    }
                                }
                                // With nothing playing, false is stored under "Taiwan" before the
                                // same set, analyse and play steps run.
                                SharedPreferencesUtil.putBoolean(context, "Taiwan", false);
                                AppCache.getPlayService().setAudioNews(audioNews);
                                AppCache.getPlayService().analeysisAudioStay();
                                AppCache.getPlayService().play(audioPosition);
                            }
                        }
                    }
                });
                //重置音频item播放状态
                if(sMuiclistid != null && sIsPlay != null) {
                    if (sMuiclistid.equals(datasBean.getId()) && "1".equals(sIsPlay)) {
                        tv_title.setTextColor(context.getResources().getColor(R.color.blue_audio));
                        gif_ImgView.setVisibility(View.VISIBLE);
                        img_play.setVisibility(View.GONE);
                        gifDrawable.start();
                    } else if(sMuiclistid.equals(datasBean.getId()) && "2".equals(sIsPlay)) {
                        tv_title.setTextColor(context.getResources().getColor(R.color.blue_audio));
                        gif_ImgView.setVisibility(View.VISIBLE);
                        img_play.setVisibility(View.GONE);
                        gifDrawable.pause();
                    } else {
                        gif_ImgView.setVisibility(View.GONE);
                        tv_title.setTextColor(Color.BLACK);
                        gifDrawable.stop();
                    }
                }
                // When a configured timezone exists it is passed to Tool first, so formatDateTime
                // formats the time with it.
                if (!TextUtil.isEmpty(datasBean.getTime())) {
                    if (NMApplicationContext.getInstance().getConfigurationMode() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getConfigurationMode().getTimezone()))
                        Tool.setSystemServerTimezone(NMApplicationContext.getInstance().getConfigurationMode().getTimezone());
                    tv_time.setText(Tool.formatDateTime(datasBean.getTime(), context));
                }
            }
        }
    }
    @Override
    protected void onCreateView() {
        // The layout must be set before intview, because every findViewById there searches this
        // inflated layout.
        setCustomView(R.layout.item_home_contents_audio);
        intview();
    }
    private void intview() {
        linear_audiofocus = (LinearLayout) findViewById(R.id.linear_audiofocus);
        public_image = (CircleImageView) findViewById(R.id.public_image);
        linear_pubic = (LinearLayout) findViewById(R.id.linear_pubic);
        text_medianame = (TextView) findViewById(R.id.text_medianame);
        text_time = (TextView) findViewById(R.id.text_time);
        linear_focus = (LinearLayout) findViewById(R.id.linear_focus);
        text_audiofocus = (TextView) findViewById(R.id.text_audiofocus);
        img_cover = (XCRoundRectImageView) findViewById(R.id.img_cover);
        tv_title = (TextView) findViewById(R.id.tv_title);
        timedesc = (TextView) findViewById(R.id.timedesc);
        text_bore = (TextView) findViewById(R.id.text_bore);
        text_subscript = (TextView) findViewById(R.id.text_subscript);
        underLine = (ImageView) findViewById(R.id.underLine);
        audio_image = (ImageView) findViewById(R.id.audio_image);
        img_subscript = (ImageView) findViewById(R.id.img_subscript);
        linear_audio = (LinearLayout) findViewById(R.id.linear_audio);
        linear_audio_public = (LinearLayout) findViewById(R.id.linear_audio_public);
        tv_delagate = (TextView) findViewById(R.id.tv_delagate);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // This id is taken from the com.hjq.shape resource class, not the app's own R.
        container = (RoundBGRelativeLayout) findViewById(com.hjq.shape.R.id.container);
        gif_ImgView = (GifImageView) findViewById(R.id.gif_ImgView);
        img_play = (ImageView) findViewById(R.id.img_play);
    }
    /**
     * 设置监听播放器状态广播
     */
    private static final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.mivetia.oohla")) {
                sIsPlay = intent.getStringExtra("Stateplay");
                sMuiclistid = intent.getStringExtra("muiclistid");
            }
        }
    };
    /**
     * The first call builds and shows the dialog with tip as its hint. Every call then updates the
     * hint when tip is non-null, makes the dialog non-cancelable and shows it again.
     */
    public void audiodialog(String tip) {
        if (dialog == null) {
            // 初始化
            dialog = new ZLoadingDialog(context);
            dialog.setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
                    .setLoadingColor(context.getColor(R.color.pac_blue))//颜色
                    .setHintText(tip)
                    .setHintTextSize(16) // 设置字体大小
                    .setHintTextColor(Color.BLACK)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间
                    .show();
            dialog.setCanceledOnTouchOutside(false);
        }
        if(tip!=null) {
            dialog.setHintText(tip);
        }
        dialog.setCancelable(false);
        dialog.create();
        dialog.show();
    }
    public void showToastMessage(String message, boolean isSupport) {
        // Built once, with no text and centred, and reused for later messages.
        if (toast == null) {
            toast = MyToast.makeText(context, null, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // With isSupport set and a non-public Config version, the method returns without showing
        // anything.
        if (isSupport && !Config.isPublicVersion()) {
            new StringBuilder(message);
            return;
        }
        toast.setMessage(message);
        toast.show();
    }
    private String getId(ContentsBean.DatasBean audioNews){
        String jsonParam = audioNews.getJson_param();
        String string = audioNews.getMedia().getUid();
        if (jsonParam.startsWith("detail://")) {
            String streamId=jsonParam.substring(12);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(streamId);
                String id = jsonObject.optString("id");
                return id;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     *用户点击外部跳转链接跳转到h5界面
     */
    private void Openoutside(Context context, JSONObject buyJsonObject) {
        Intent tintent = new Intent(context, WebBrowserActivity.class);

        IntentObjectPool.putStringExtra(tintent, "url", buyJsonObject.optString("url"));
        context.startActivity(tintent);
    }
}
