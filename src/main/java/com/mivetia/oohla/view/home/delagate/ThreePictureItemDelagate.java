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

public class ThreePictureItemDelagate extends BaseaudioItemWidget {

    /**
     * 新闻title
     */
    private TextView tv_title;

    /**
     * 第一张图片
     */
    private ImageView img_icon1;

    /**
     * 第二张图片
     */
    private ImageView img_icon2;

    /**
     * 第三张图片
     */
    private ImageView img_icon3;

    /**
     * 资讯来源
     */
    private TextView tv_source;

    /**
     * 播放的图片
     */
    private ImageView img_play;

    /**
     * 时长描述
     */
    private TextView timedesc;

    /**
     * The stored "audio_listed" list as last read by the play click; audioNews is the filtered
     * queue rebuilt from it on each click, and audioNew is that loop's current entry.
     */
    private List<AudioNews> audiolist = new ArrayList<>();
    private AudioNews audioNew;
    private List<AudioNews> audioNews = new ArrayList<>();
    /**播放状态，是否在播放*/
    private static String sIsPlay = "";
    /**播放的新闻对应的id*/
    private static String sMuiclistid = "";


    /**
     * Subscript badge: the text shows when getSubscript() is non-empty, and img_subscript shows
     * when the subscript colour is an http URL.
     */
    private TextView text_subscript;

    private ImageView img_subscript;

    private TextView tv_time;

    /**
     * Shown instead of img_play when this row's id matches the broadcast id with state "1" or "2".
     */
    private GifImageView gif_ImgView;

    /**
     * Recreated from R.mipmap.playing on every setNewsInfo call, then started, paused or stopped
     * by the shared play state.
     */
    private GifDrawable gifDrawable;

    /**
     * Only the one-argument constructor assigns this; setNewsInfo and the click handler depend on
     * it.
     */
    private  Context context;

    private  ImageView audio_image;


    /**
     * Besides keeping the context, it builds the action filter and registers the shared static
     * receiver; any exception here is printed and construction carries on.
     */
    public ThreePictureItemDelagate(Context context) {
        super(context);
        this.context =  context;
        try {
            myReceiver = new MyReceiver1();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.mivetia.oohla");
            // One receiver serves every row, on the application: it only writes the static play state.
            if (sReceiverContext != context.getApplicationContext()) {
                // Rows built on the same application context skip this branch, so the static
                // receiver is registered only once for each distinct application context seen.
                sReceiverContext = context.getApplicationContext();
                sReceiverContext.registerReceiver(mBroadcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither this constructor nor the next stores context or registers the receiver.
     */
    public ThreePictureItemDelagate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreePictureItemDelagate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Binds one DatasBean and leaves the row unchanged for any other object type; name, isAudioAd,
     * clickstate and imageLoader are not read. Content type, images, source, badge, click action,
     * time and play highlight are applied in that order.
     */
    @Override
    public void setNewsInfo(String name, boolean isAudioAd, int clickstate, Object object, ImageLoader imageLoader) {
        if(object instanceof ContentsBean.DatasBean){
            final ContentsBean.DatasBean datasBean = (ContentsBean.DatasBean) object;
            // Type-specific setup runs only when the name is non-empty. "1" shows the audio icon
            // and puts five leading spaces before the title. "2" hides that icon, and "3" also
            // hides the play button. "4" and "5" hide the icon, duration and play button. Any
            // other type keeps the visibilities from the previous bind. An empty duration keeps
            // whatever text timedesc already had.
            if (!TextUtil.isEmpty(datasBean.getName())){
                if(datasBean.getContent_type().equals("1")){
                    timedesc.setVisibility(View.VISIBLE);
                    audio_image.setVisibility(View.VISIBLE);
                    tv_title.setText("     "+datasBean.getName());
                    if(!TextUtil.isEmpty(datasBean.getTimedesc())){
                        timedesc.setText(datasBean.getTimedesc());
                    }

                }
                if(datasBean.getContent_type().equals("2")){
                    timedesc.setVisibility(View.VISIBLE);
                    audio_image.setVisibility(View.GONE);
                    tv_title.setText(datasBean.getName());
                    if(!TextUtil.isEmpty(datasBean.getTimedesc())){
                        timedesc.setText(datasBean.getTimedesc());
                    }
                }
                if(datasBean.getContent_type().equals("3")){
                    audio_image.setVisibility(View.GONE);
                    timedesc.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.GONE);
                    tv_title.setText(datasBean.getName());
                    if(!TextUtil.isEmpty(datasBean.getTimedesc())){
                        timedesc.setText(datasBean.getTimedesc());
                    }
                }
                if(datasBean.getContent_type().equals("4")){
                    audio_image.setVisibility(View.GONE);
                    timedesc.setVisibility(View.GONE);
                    img_play.setVisibility(View.GONE);
                    tv_title.setText(datasBean.getName());

                }
                if(datasBean.getContent_type().equals("5")){
                    audio_image.setVisibility(View.GONE);
                    timedesc.setVisibility(View.GONE);
                    img_play.setVisibility(View.GONE);
                    tv_title.setText(datasBean.getName());
                }
            }
            //播放中的Gif
            try {
                try {
                    // If loading throws IOException, the error is printed and gifDrawable keeps
                    // the value from the previous bind.
                    gifDrawable = new GifDrawable(context.getResources(), R.mipmap.playing);
                    gif_ImgView.setImageDrawable(gifDrawable);
                }catch (IOException e) {
                    e.printStackTrace();
                }
                // Each image loads only when its URL is non-empty, so an empty URL leaves that
                // view's current image in place.
                if (!TextUtil.isEmpty(datasBean.getIcon())){
                    Glide.with(context).load(datasBean.getIcon()).into(img_icon1);
                }
                if (!TextUtil.isEmpty(datasBean.getIcon2())){
                    Glide.with(context).load(datasBean.getIcon2()).into(img_icon2);
                }
                if (!TextUtil.isEmpty(datasBean.getIcon3())){
                    Glide.with(context).load(datasBean.getIcon3()).into(img_icon3);
                }
                // Type "4" takes the source text from getSource(); every other type takes it from
                // the media name.
                if(datasBean.getContent_type().equals("4")){
                    if(!TextUtil.isEmpty(datasBean.getSource())){
                        tv_source.setText(datasBean.getSource());
                    }

                }else {
                    if (!TextUtil.isEmpty(datasBean.getMedia().getName())){
                        tv_source.setText(datasBean.getMedia().getName());
                    }
                }
                if(!datasBean.getSubscript().equals("")){
                    text_subscript.setVisibility(View.VISIBLE);
                    text_subscript.setText(datasBean.getSubscript());
                }else {
                    text_subscript.setVisibility(View.GONE);
                }
                // A colour value containing "http" is loaded as an image into img_subscript. Any
                // other non-empty value, and an empty one, give the text badge the home_red_bg
                // background. Only the empty case also hides img_subscript.
                if(!datasBean.getSubscript_color().equals("")){
                    if(datasBean.getSubscript_color().contains("http")){
                        img_subscript.setVisibility(View.VISIBLE);
                        Glide.with(context).load(datasBean.getSubscript_color()).into(img_subscript);
                    }else{
                        text_subscript.setBackgroundResource(R.drawable.home_red_bg);
                    }
                }else {
                    img_subscript.setVisibility(View.GONE);
                    text_subscript.setBackgroundResource(R.drawable.home_red_bg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The queue is the stored "audio_listed" list without the entries whose isIsexpand()
            // is true. For example, stored [A, B(expanded), C] gives [A, C].
            img_play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The queue is read from storage at click time, so it reflects the list as
                    // saved then, not when the row was bound.
                    audiolist =  SharedPreferencesUtiled.getListData("audio_listed",AudioNews.class);
                    audioNews = new ArrayList<>();
                    for (int i = 0;i<audiolist.size();i++){
                        audioNew = audiolist.get(i);
                        if(!audioNew.isIsexpand()){
                            audioNews.add(audioNew);
                        }
                    }
                    if(datasBean.getJson_param().contains("detail://11")){
                        String param = datasBean.getJson_param();
                        if (param.startsWith("detail://")) {
                            param = param.substring(9);
                        }
                        int paramLastIndex = param.indexOf("/");
                        if (paramLastIndex > 0) {
                            int contentType = Tool.getInt(param.substring(0,
                                    paramLastIndex));
                            if (contentType > 0) {
                                String pushContent = param
                                        .substring(paramLastIndex + 1);
                                try {
                                    JSONObject jsonObject = new JSONObject(pushContent);
                                    Openoutside(context,jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else{
                        // When something is already playing, tapping the playing item opens
                        // AudioDetailActivity. Any other item replaces the service queue and plays
                        // from this row's index.
                        if(AppCache.getPlayService().getPlayingMusic() != null){
                            int playstate = 0;
                            // The last entry whose id matches this row wins. If none matches,
                            // playstate stays 0 and index 0 is played.
                            for(int i = 0;i< audioNews.size();i++){
                                if (audioNews.get(i).getId().equals(datasBean.getId())){
                                    playstate = i;
                                }
                            }
                            if(!AppCache.getPlayService().getPlayingMusic().getId().equals(datasBean.getId())){
                                AppCache.getPlayService().setAudioNews(audioNews);
                                AppCache.getPlayService().analeysisAudioStay();
                                AppCache.getPlayService().play(playstate);
                            }else {
                                Intent intent = new Intent(context, AudioDetailActivity.class);
                                context.startActivity(intent);
                            }
                        }else{
                            // With nothing playing, the "Taiwan" preference is set to false, then
                            // the queue is handed over and played from this row's index.
                            int musicstate = 0;
                            for(int i = 0; i < audioNews.size();i++){
                                if (audioNews.get(i).getId().equals(datasBean.getId())){
                                    musicstate = i;
                                }
                            }
                            SharedPreferencesUtil.putBoolean(context,"Taiwan",false);
                            AppCache.getPlayService().setAudioNews(audioNews);
                            AppCache.getPlayService().analeysisAudioStay();
                            AppCache.getPlayService().play(musicstate);
                        }
                    }
                }
            });
            // The time is formatted only when present, otherwise tv_time keeps its old text. A
            // configured timezone is passed to Tool.setSystemServerTimezone before formatting.
            if (!TextUtil.isEmpty(datasBean.getTime())){
                if (NMApplicationContext.getInstance().getConfigurationMode() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getConfigurationMode().getTimezone())) {
                    Tool.setSystemServerTimezone(NMApplicationContext.getInstance().getConfigurationMode().getTimezone());
                }
                tv_time.setText(Tool.formatDateTime(datasBean.getTime(), context));
            }
            // A broadcast missing either extra stores null, which skips this whole block, so the
            // row keeps its previous highlight. For a matching id, "1" runs the GIF and "2" shows
            // it paused, both with a blue title. Anything else hides the GIF, turns the title
            // black and stops it.
            if(sMuiclistid != null &&sIsPlay != null ){
                if(sMuiclistid.equals(datasBean.getId()) && sIsPlay.equals("1") ){
                    tv_title.setTextColor(context.getResources().getColor(R.color.blue_audio));
                    gif_ImgView.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.GONE);
                    gifDrawable.start();
                }else if(sMuiclistid.equals(datasBean.getId()) && sIsPlay.equals("2")){
                    tv_title.setTextColor(context.getResources().getColor(R.color.blue_audio));
                    gif_ImgView.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.GONE);
                    gifDrawable.pause();

                }else{
                    gif_ImgView.setVisibility(View.GONE);
                    tv_title.setTextColor(Color.BLACK);
                    gifDrawable.stop();

                }
            }

        }
    }

    /**
     * Inflates the three-picture layout, then looks up the views that setNewsInfo writes to.
     */
    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_home_contents_three_picture);
        intview();
    }

    private void intview() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_icon1 = (ImageView) findViewById(R.id.img_icon1);
        img_icon2 = (ImageView) findViewById(R.id.img_icon2);
        img_icon3 = (ImageView) findViewById(R.id.img_icon3);
        audio_image = (ImageView) findViewById(R.id.audio_image);
        tv_source = (TextView) findViewById(R.id.tv_source);
        timedesc = (TextView) findViewById(R.id.timedesc);
        text_subscript = (TextView) findViewById(R.id.text_subscript);
        img_subscript = (ImageView) findViewById(R.id.img_subscript);
        tv_time = (TextView) findViewById(R.id.tv_time);
        gif_ImgView = (GifImageView)findViewById(R.id.gif_ImgView);
        img_play = (ImageView)findViewById(R.id.img_play);
    }

    /**
     * Static so that a single registration serves every row. It only copies the "Stateplay" and
     * "muiclistid" extras into the shared statics, and a row shows the change only on its next
     * setNewsInfo call.
     */
    private static final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.mivetia.oohla")){
                sIsPlay = intent.getStringExtra("Stateplay");
                sMuiclistid = intent.getStringExtra("muiclistid");
            }
        }
    };

    /**
     * Both are created by the one-argument constructor; the filter is used only when that
     * constructor registers the receiver.
     */
    private MyReceiver1 myReceiver;
    private IntentFilter intentFilter;
    /**
     * The application context the static receiver was last registered on; null until the first
     * one-argument construction.
     */
    private static Context sReceiverContext;



    /**
     * 用WebBrowserActivity打开jsonObject中的url
     * @param context
     * @param jsonObject
     */
    private void Openoutside(final Context context, JSONObject jsonObject) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        // optString returns an empty string when the JSON has no "url" key.
        IntentObjectPool.putStringExtra(intent, "url", jsonObject.optString(("url")));
        context.startActivity(intent);
    }


}
