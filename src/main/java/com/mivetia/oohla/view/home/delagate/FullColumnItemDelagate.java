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

public class FullColumnItemDelagate extends BaseaudioItemWidget {
    private Context context;
    private TextView tvTitle;
    private ImageView img_cover;
    private TextView tv_source;
    private TextView tv_time;
    private ImageView audio_image;
    private AudioNews audioNew;
    private TextView text_subscript;
    private ImageView img_subscript;
    private TextView timedesc;
    private ImageView img_play;
    /**
     * audiolist holds the list last read from preferences; audioNews is the filtered queue rebuilt
     * on each play-button click.
     */
    private List<AudioNews> audiolist = new ArrayList<>();
    private List<AudioNews> audioNews = new ArrayList<>();
    private MyReceiver1 myReceiver;
    private IntentFilter intentFilter;
    /**
     * The application context mBroadcastReceiver was last registered on; registration is repeated
     * only when a row is built with a different application context.
     */
    private static Context sReceiverContext;
    private GifDrawable gifDrawable;
    private GifImageView gif_ImgView;
    /**
     * Latest play state and item id from the broadcast, shared by all rows. With the starting ""
     * values every row takes the not-playing look; a broadcast lacking an extra sets the field to
     * null, and then the highlight step in setNewsInfo is skipped.
     */
    private static String sIsPlay = "";
    private static String sMuiclistid = "";

    public FullColumnItemDelagate(Context context) {
        super(context);
        this.context = context;
        // Every row built with this constructor registers its own receiver for "com.mivetia.oohla".
        // All of them write the same static fields.
        try {
            myReceiver = new MyReceiver1();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.mivetia.oohla");
            // One receiver serves every row, on the application: it only writes the static play state.
            if (sReceiverContext != context.getApplicationContext()) {
                sReceiverContext = context.getApplicationContext();
                sReceiverContext.registerReceiver(mBroadcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FullColumnItemDelagate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullColumnItemDelagate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNewsInfo(String newsId, boolean read, int position, Object object, ImageLoader mImageLoader) {
        // 设置Item数据

        if (object instanceof ContentsBean.DatasBean) {
            final ContentsBean.DatasBean datasBean = (ContentsBean.DatasBean) object;

            // This block runs only for a non-empty name and a bound title; content_type values
            // other than "1" to "5" leave title and icons as they were. Type "1" shows audio_image
            // and prefixes five spaces to the title; types 3 to 5 hide img_play, while 1 and 2
            // leave it as it is.
            if (!TextUtil.isEmpty(datasBean.getName()) && tvTitle != null)
                if (datasBean.getContent_type().equals("1")) {
                    audio_image.setVisibility(View.VISIBLE);
                tvTitle.setText("     " + datasBean.getName());
                    timedesc.setVisibility(View.VISIBLE);

                        if (!TextUtil.isEmpty(datasBean.getTimedesc())) {
                            timedesc.setText(datasBean.getTimedesc());
                    }
                } else if (datasBean.getContent_type().equals("2")) {
                    audio_image.setVisibility(View.GONE);
                    timedesc.setVisibility(View.VISIBLE);
                    tvTitle.setText(datasBean.getName());
                        if (!TextUtil.isEmpty(datasBean.getTimedesc())) {
                            timedesc.setText(datasBean.getTimedesc());
                    }

                } else if (datasBean.getContent_type().equals("3")) {
                    audio_image.setVisibility(View.GONE);
                    timedesc.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.GONE);
                    tvTitle.setText(datasBean.getName());
                        if (!TextUtil.isEmpty(datasBean.getTimedesc())) {
                            timedesc.setText(datasBean.getTimedesc());
                    }

                } else if (datasBean.getContent_type().equals("4")) {
                    audio_image.setVisibility(View.GONE);
                tvTitle.setText(datasBean.getName());
                    timedesc.setVisibility(View.GONE);
                    img_play.setVisibility(View.GONE);

                } else if (datasBean.getContent_type().equals("5")) {
                    audio_image.setVisibility(View.GONE);
                     timedesc.setVisibility(View.GONE);
                    img_play.setVisibility(View.GONE);
                    tvTitle.setText(datasBean.getName());

                }

            if (!TextUtil.isEmpty(datasBean.getIcon()) && img_cover != null) {
                Glide.with(context).load(datasBean.getIcon()).into(img_cover);
            }
            // An exception in this block, such as from a missing subscript, is logged and skips
            // the rest of it, but the click handler, time and play highlight below are still set.
            try {
                try {
                    // A fresh GifDrawable is decoded from R.mipmap.playing on each bind; it is the
                    // one started, paused or stopped by the highlight step at the end.
                    gifDrawable = new GifDrawable(context.getResources(), R.mipmap.playing);
                    gif_ImgView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Type "4" takes its source line from getSource, all others from the media name;
                // an empty value leaves tv_source unchanged.
                if (datasBean.getContent_type().equals("4")) {
                    if (!TextUtil.isEmpty(datasBean.getSource())) {
                        tv_source.setText(datasBean.getSource());
                    }
                } else {
                    if (!TextUtil.isEmpty(datasBean.getMedia().getName())) {
                        tv_source.setText(datasBean.getMedia().getName());
                    }
                }

                if (!datasBean.getSubscript().equals("")) {
                    text_subscript.setVisibility(View.VISIBLE);
                    text_subscript.setText(datasBean.getSubscript());
                } else {
                    text_subscript.setVisibility(View.GONE);
                }


                // A subscript color containing "http" is treated as an image URL and loaded into
                // img_subscript; any other non-empty value gives the text badge the red background
                // drawable, as does an empty one, which also hides the image.
                if (!datasBean.getSubscript_color().equals("")) {
                    if (datasBean.getSubscript_color().contains("http")) {
                        img_subscript.setVisibility(View.VISIBLE);
                        Glide.with(context).load(datasBean.getSubscript_color()).into(img_subscript);
                    } else {
                        text_subscript.setBackgroundResource(R.drawable.home_red_bg);
                    }
                } else {
                    img_subscript.setVisibility(View.GONE);
                    text_subscript.setBackgroundResource(R.drawable.home_red_bg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set anew on each bind, replacing the previous listener, so a click acts on the bean
            // last bound to this row.
            img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The queue keeps only saved entries whose isIsexpand is false, and the index
                    // passed to play refers to this filtered list: saved [A expanded, B, C] gives
                    // [B, C], and clicking C plays index 1.
                    audioNews.clear();
                    audiolist = SharedPreferencesUtiled.getListData("audio_listed", AudioNews.class);
                    int id = 0;
                    for (int i = 0; i < audiolist.size(); i++) {
                        audioNew = audiolist.get(i);
                        if (audioNew.isIsexpand()) {

                        } else {
                            audioNews.add(audioNew);
                        }
                    }

                    if (datasBean.getJson_param().contains("detail://11")) {
                        String jsonParam = datasBean.getJson_param();
                        if (jsonParam.startsWith("detail://")) {
                            jsonParam = jsonParam.substring("detail://".length());
                        }
                        int index = jsonParam.indexOf("/");
                        if (index > 0) {
                            int newsId = Tool.getInt(jsonParam.substring(0, index));
                            if (newsId > 0) {
                                jsonParam = jsonParam.substring(index + 1);
                                try {
                                    JSONObject object = new JSONObject(jsonParam);
                                    Openoutside(context, object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // With something playing, a different item replaces the queue and starts
                        // at its index, while the item already playing opens AudioDetailActivity
                        // instead.
                        if (AppCache.getPlayService().getPlayingMusic() != null) {

                            // The loop doesn't stop at a match, so with duplicate ids the last one
                            // wins; with no match id stays 0 and the first queued entry plays.
                            for (int j = 0; j < audioNews.size(); j++) {

                                if (audioNews.get(j).getId().equals(datasBean.getId())) {
                                    id = j;
                                }
                            }

                            if (!AppCache.getPlayService().getPlayingMusic().getId().equals(datasBean.getId())) {
                                AppCache.getPlayService().setAudioNews(audioNews);
                                AppCache.getPlayService().analeysisAudioStay();
                                AppCache.getPlayService().play(id);
                            } else {
                                Intent intent = new Intent(context, AudioDetailActivity.class);
                                context.startActivity(intent);
                            }
                        } else {
                            for (int k = 0; k < audioNews.size(); k++) {

                                if (audioNews.get(k).getId().equals(datasBean.getId())) {
                                    id = k;
                                }
                            }
                            // Only this nothing-playing path writes false under "Taiwan" before
                            // the queue is handed over.
                            SharedPreferencesUtil.putBoolean(context, "Taiwan", false);
                            // The queue is set before play(id) runs, so the index found above
                            // points into the list the service now holds.
                            AppCache.getPlayService().setAudioNews(audioNews);
                            AppCache.getPlayService().analeysisAudioStay();
                            AppCache.getPlayService().play(id);
                        }
                    }
                }
            });


            // Tool's zone changes only when the configuration has a non-empty one, and an empty
            // time leaves tv_time as it was.
            if (!TextUtil.isEmpty(datasBean.getTime())) {
                if (NMApplicationContext.getInstance().getConfigurationMode() != null) {
                    String timezone = NMApplicationContext.getInstance()
                            .getConfigurationMode().getTimezone();
                    if (!StringUtil.isNullOrEmpty(timezone)) {
                        Tool.setSystemServerTimezone(NMApplicationContext.getInstance()
                                .getConfigurationMode().getTimezone());
                    }
                }
                tv_time.setText(Tool.formatDateTime(datasBean.getTime(), context));
            }

            // State "1" for this row's id starts the GIF and "2" pauses it, both with a blue title
            // and img_play hidden; any other state or id hides the GIF, turns the title black and
            // stops it. The values come from the last broadcast, not from the play service.
            if (sMuiclistid != null && sIsPlay != null) {
                if (sMuiclistid.equals(datasBean.getId()) && "1".equals(sIsPlay)) {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.blue_audio));
                    gif_ImgView.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.GONE);
                    gifDrawable.start();
                } else if (sMuiclistid.equals(datasBean.getId()) && "2".equals(sIsPlay)) {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.blue_audio));
                    gif_ImgView.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.GONE);
                    gifDrawable.pause();
                } else {
                    gif_ImgView.setVisibility(View.GONE);
                    tvTitle.setTextColor(Color.BLACK);
                    gifDrawable.stop();
                }
            }
        }


    }

    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_home_contents_full_column);
        intview();
    }

    private void intview() {
        tvTitle = findViewById(R.id.tv_title);
        img_cover = findViewById(R.id.img_cover);
        tv_source = findViewById(R.id.tv_source);
        tv_time = findViewById(R.id.tv_time);
        audio_image = findViewById(R.id.audio_image);
        text_subscript = findViewById(R.id.text_subscript);
        img_subscript = findViewById(R.id.img_subscript);
        timedesc = findViewById(R.id.timedesc);
        img_play = findViewById(R.id.img_play);
        gif_ImgView = findViewById(R.id.gif_ImgView);

    }


    /**
     * Static, so it holds no row; it only copies the Stateplay and muiclistid extras into the
     * shared static fields and touches no views.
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
     * Passes the JSON's url to WebBrowserActivity through IntentObjectPool under the key "url";
     * optString yields an empty string when the key is missing.
     */
    private void Openoutside(Context activity, JSONObject json) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        IntentObjectPool.putStringExtra(intent, "url", json.optString("url"));
        activity.startActivity(intent);
    }
}
