package com.mivetia.oohla.view.home.delagate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.view.activity.MyReceiver1;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;
import com.mivetia.oohla.view.web_view.WebBrowserActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 无图
 */
public  class NoPictureItemDelagate extends BaseaudioItemWidget {
    private TextView tv_title,tv_source,tv_time,timedesc,text_subscript;
    private ImageView audio_img,img_subscript,img_play;
    private Context context;
    private GifImageView gif_ImgView;
    private GifDrawable gifDrawable;

    /**
     * audioNews is rebuilt from audiolist on each play click.
     */
    private List<AudioNews> audiolist = new ArrayList<AudioNews>();
    /**
     * This filtered copy is what goes to the play service, and its order decides which index
     * play() starts from.
     */
    private List<AudioNews> audioNews =new ArrayList<AudioNews>();
    private AudioNews audioNew ;

    private MyReceiver1 myReceiver;
    private IntentFilter intentFilter;
    /**
     * Application context the shared receiver is registered on. It is static, so later rows with
     * the same application context skip registering again.
     */
    private static Context sReceiverContext;

    /**
     * Written only by mBroadcastReceiver from the "Stateplay" extra; at bind time "1" is treated
     * as playing and "2" as paused.
     */
    private static String sIsPlay = "";//是否播放中
    /**
     * Track id from the "muiclistid" extra, compared with each item's id to choose the highlighted
     * row.
     */
    private static String sMuiclistid = "";//音频id

    public NoPictureItemDelagate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Only this constructor stores the context and registers for the "com.mivetia.oohla" broadcast.
     * If registration fails, the error is printed and rows get no state updates.
     */
    public NoPictureItemDelagate(final Context context) {
        super(context);
        this.context = context;

        try {
            myReceiver = new MyReceiver1();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.mivetia.oohla");
            // One receiver serves every row, on the application: it only writes the static play state.
            if (sReceiverContext != context.getApplicationContext()) {
                sReceiverContext = context.getApplicationContext();
                sReceiverContext.registerReceiver(mBroadcastReceiver, intentFilter);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
    public NoPictureItemDelagate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_home_contents_no_picture);
        intview();
    }

    @Override
    public void setNewsInfo(String newsType, boolean hasImage, final int position, Object itemInfo, ImageLoader imageLoader) {

        if (itemInfo instanceof ContentsBean.DatasBean){
            final ContentsBean.DatasBean n = ((ContentsBean.DatasBean) itemInfo);

            try {
                // A fresh GifDrawable is made on each bind, so the start, pause or stop below acts
                // on the drawable this row displays.
                gifDrawable = new GifDrawable(context.getResources(), R.mipmap.playing);
                gif_ImgView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A row with a null or empty name skips this block, leaving title, icons and duration
            // as an earlier bind set them.
            if (!TextUtil.isEmpty(n.getName())) {
                // Audio rows show the audio icon and prefix the title with five spaces. Types 1
                // and 2 leave the visibility of img_play as it was, and timedesc text is replaced
                // only when non-empty.
                if (n.getContent_type().equals("1")) {//音频
                    audio_img.setVisibility(View.VISIBLE);
                    timedesc.setVisibility(View.VISIBLE);
                    tv_title.setText("     "+n.getName());
                    if (!TextUtil.isEmpty(n.getTimedesc()))timedesc.setText(n.getTimedesc());

                } else if (n.getContent_type().equals("2")) {//视频
                    audio_img.setVisibility(View.GONE);
                    timedesc.setVisibility(View.VISIBLE);
                    tv_title.setText(n.getName());
                    if (!TextUtil.isEmpty(n.getTimedesc()))timedesc.setText(n.getTimedesc());
                } else if (n.getContent_type().equals("3")) {//文章
                    timedesc.setVisibility(View.GONE);
                    audio_img.setVisibility(View.GONE);
                    tv_title.setText(n.getName());
                    img_play.setVisibility(View.GONE);
                }
                // Types 4 and 5 use separate ifs, but one content_type value matches at most one
                // branch, so the effect equals an else-if chain.
                if (n.getContent_type().equals("4")) {//直播
                    audio_img.setVisibility(View.GONE);
                    timedesc.setVisibility(View.GONE);
                    img_play.setVisibility(View.GONE);
                    tv_title.setText(n.getName());
                }
                if (n.getContent_type().equals("5")) {//专题
                    audio_img.setVisibility(View.GONE);
                    timedesc.setVisibility(View.GONE);
                    tv_title.setText(n.getName());
                }
            }

            // Live rows take the item's source and other types take the media name. Any exception
            // here, for example a null media, is printed and the subscript steps after it are
            // skipped.
            try {
                if (n.getContent_type().equals("4")) {//直播
                    if(!TextUtil.isEmpty(n.getSource()))tv_source.setText(n.getSource());
                } else {
                    if (!TextUtil.isEmpty(n.getMedia().getName()))tv_source.setText(n.getMedia().getName());
                }

                if(!n.getSubscript().equals("")){
                    text_subscript.setVisibility(View.VISIBLE);
                    text_subscript.setText(n.getSubscript());
                }else{
                    text_subscript.setVisibility(View.GONE);
                }
                // A subscript_color containing "http" is loaded as a badge image into
                // img_subscript. Any other non-empty value, or an empty one, gives the text
                // subscript the red background.
                if(!n.getSubscript_color().equals("")){
                    if( n.getSubscript_color().contains("http")){
                        img_subscript.setVisibility(View.VISIBLE);
                        Glide.with(context).load(n.getSubscript_color()).into(img_subscript);
                    }else {
                        text_subscript.setBackgroundResource(R.drawable.home_red_bg);
                    }
                }else{
                    img_subscript.setVisibility(View.GONE);
                    text_subscript.setBackgroundResource(R.drawable.home_red_bg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Reads saved "audio_listed" entries and keeps those not expanded.
            img_play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    audioNews.clear();
                    audiolist = SharedPreferencesUtiled.getListData("audio_listed", AudioNews.class);
                    for (int i = 0; i < audiolist.size(); i++) {
                        audioNew = audiolist.get(i);
                        if (!audioNew.isIsexpand()) {
                            audioNews.add(audioNew);
                        }
                    }
                    if( n.getJson_param().contains("detail://11")){//跳转

                        String detail = n.getJson_param();

                        if (detail.startsWith("detail://")) {
                            detail = detail.substring(9);
                        }

                        int space_index = detail.indexOf("/");
                        if (space_index > 0) {
                            String state_date = detail.substring(0, space_index);

                            int state = Tool.getInt(state_date);
                            if (state > 0) {
                                detail = detail.substring(space_index + 1);
                                try {
                                    JSONObject detail_json = new JSONObject(detail);
                                    Openoutside(context, detail_json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else{
                        if (AppCache.getPlayService().getPlayingMusic() != null) {
                            int som = 0;
                            // som is the index of the last entry whose id equals the item's id, or
                            // 0 if none matches; for ids [a, b, c] and item b it is 1.
                            for (int i = 0; i < audioNews.size(); i++) {
                                if( audioNews.get(i).getId().equals(n.getId())){
                                    som=i;
                                }
                            }
                            //播放音频与当前不一致
                            if ( !AppCache.getPlayService().getPlayingMusic().getId().equals(n.getId()) ) {
                                AppCache.getPlayService().setAudioNews(audioNews);
                                AppCache.getPlayService().analeysisAudioStay();
                                AppCache.getPlayService().play(som);
                            } else {//播放音频与当前一致
                                Intent intent = new Intent(context, AudioDetailActivity.class);
                                context.startActivity(intent);
                            }
                        }else{
                            int som = 0;
                            for (int i = 0; i < audioNews.size(); i++) {
                                if( audioNews.get(i).getId().equals(n.getId())){
                                    som=i;
                                }
                            }
                            // With nothing loaded, the "Taiwan" preference is set to false before
                            // the list is handed over and played.
                            SharedPreferencesUtil.putBoolean(context,"Taiwan",false);
                            AppCache.getPlayService().setAudioNews(audioNews);
                            AppCache.getPlayService().analeysisAudioStay();
                            AppCache.getPlayService().play(som);
                        }
                    }
                }
            });
            // getStringExtra returns null when a broadcast lacks that extra, so both values are
            // checked before they are compared.
            if (sMuiclistid != null && sIsPlay!=null) {
                // A matching id with state "1" animates the gif and hides the play button. State
                // "2" gives the same styling with the gif paused. Any other case hides the gif,
                // turns the title black and stops the animation.
                if (sMuiclistid.equals(n.getId()) && "1".equals(sIsPlay)) {//音频播放
                    tv_title.setTextColor(context.getResources().getColor(R.color.blue_audio));
                    gif_ImgView.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.GONE);

                    gifDrawable.start();
                }else if (sMuiclistid.equals(n.getId()) && "2".equals(sIsPlay)) {//音频暂停
                    tv_title.setTextColor(context.getResources().getColor(R.color.blue_audio));
                    gif_ImgView.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.GONE);

                    gifDrawable.pause();
                }
                else {

                    gif_ImgView.setVisibility(View.GONE);
                    tv_title.setTextColor(Color.BLACK);
                    gifDrawable.stop();
                }
            }

            // A configured, non-empty server timezone is passed to Tool.setSystemServerTimezone
            // before Tool.formatDateTime runs.
            if (!TextUtil.isEmpty(n.getTime())){
                if (NMApplicationContext.getInstance().getConfigurationMode()!=null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getConfigurationMode().getTimezone())) {
                    Tool.setSystemServerTimezone(NMApplicationContext.getInstance().getConfigurationMode().getTimezone());//设置时区
                }
                tv_time.setText(Tool.formatDateTime(n.getTime(), context));
            }
        }
    }
    private void intview(){
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_source = (TextView)findViewById(R.id.tv_source);
        tv_time = (TextView)findViewById(R.id.tv_time);
        audio_img = (ImageView)findViewById(R.id.audio_img);
        timedesc = (TextView)findViewById(R.id.timedesc);
        text_subscript = (TextView)findViewById(R.id.text_subscript);
        img_subscript = (ImageView)findViewById(R.id.img_subscript);
        gif_ImgView = (GifImageView)findViewById(R.id.gif_ImgView);
        img_play = (ImageView)findViewById(R.id.img_play);

    }
    /**
     * Static, so it holds no reference to any row and does not depend on a row's lifetime; it only
     * copies the two extras into the static fields.
     */
    private static final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.mivetia.oohla")) {
                sIsPlay = intent.getStringExtra("Stateplay");
                sMuiclistid = intent.getStringExtra("muiclistid");
            }
        }
    };
    //外部打开
    private void Openoutside( final Context context,JSONObject detail_json){
        // The url is handed to WebBrowserActivity through IntentObjectPool rather than as a plain
        // Intent extra.
        Intent intent = new Intent(context, WebBrowserActivity.class);
        IntentObjectPool.putStringExtra(intent, "url", detail_json.optString("url"));
        context.startActivity(intent);
    }
}
