/*
 * Binds one home-feed row that shows two content items, the bean passed in and its getDatasBean2()
 * partner, and wires up their audio controls. setNewsInfo fills in titles, icons, sources, times
 * and subscript badges, and each item's content_type decides which markers show. It then sets the
 * play animation from two static fields. One static broadcast receiver, registered on the
 * application context, writes those fields, so every row reads the same last-known playing id and
 * state when it is next bound. Play-button clicks rebuild the play service queue from a saved list
 * and start playback, and clicks on an item open AudioDetailActivity.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * onCreateView supplies the layout and setNewsInfo fills it; the receiver does not redraw rows, so
 * a change in play state shows only when a row is bound again.
 */
public class SidePictureItemDelagate extends BaseaudioItemWidget {

    /**
     * Unsuffixed views show the first item and those ending in 1 show the second; the icons
     * differ, with img_icon1 for the first item and img_icon2 for the second.
     */
    private TextView tv_title, tv_title1, tv_source, tv_source1, tv_time, tv_time1, timedesc, timedesc1,
            text_subscript, text_subscript1;

    private ImageView img_icon1, img_icon2, audio_image, audio_image1, img_play, img_play1, img_subscript,
            img_subscript1;

    /**
     * Used for resources, Glide loads, preferences and starting activities.
     */
    private Context context;

    private IntentFilter intentFilter;
    /**
     * Application context the static receiver is registered on; because it is static, later rows
     * on the same application skip registration.
     */
    private static Context sReceiverContext;

    private MyReceiver1 myReceiver;

    /**
     * Recreated on each bind and set on both gif_ImgView and gif_ImgView1.
     */
    private GifDrawable gifDrawable;

    private GifImageView gif_ImgView, gif_ImgView1;

    /**
     * Static, so all rows share them: the last broadcast play state and playing id. Either becomes
     * null when a broadcast lacks its extra.
     */
    private static String sIsPlay = "", sMuiclistid = "";

    private AudioNews audioNew;

    /**
     * Full saved list, read again from "audio_listed" on each play click.
     */
    private List<AudioNews> audiolist = new ArrayList<>();

    /**
     * Queue built from audiolist without expanded entries; this list is handed to the play
     * service.
     */
    private List<AudioNews> audioNews = new ArrayList<>();

    /**
     * Click targets covering each whole item; they open the detail screen.
     */
    private LinearLayout linear_audio_side, linear_audio_side1;

    public SidePictureItemDelagate(Context context) {
        super(context);
        this.context = context;
        // Any exception while building the filter or registering is printed and swallowed, so the
        // row is still created.
        try {
            myReceiver = new MyReceiver1();
            intentFilter = new IntentFilter();
            // The filter matches only the action that the receiver also checks.
            intentFilter.addAction("com.mivetia.oohla");
            // Only this constructor stores context and registers the receiver. setNewsInfo and the
            // click handlers use that context.
            // One receiver serves every row, on the application: it only writes the static play state.
            if (sReceiverContext != context.getApplicationContext()) {
                sReceiverContext = context.getApplicationContext();
                // Registration uses the application context, so it is not tied to the activity
                // hosting the row; nothing in this class unregisters it.
                sReceiverContext.registerReceiver(mBroadcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Keeps the current playback state and playing item id from the player broadcast
    private static final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "com.mivetia.oohla" action updates the play state.
            if (intent.getAction().equals("com.mivetia.oohla")) {
                // getStringExtra returns null when an extra is missing, which is why the bind code
                // checks both fields for null before comparing.
                sIsPlay = intent.getStringExtra("Stateplay");
                sMuiclistid = intent.getStringExtra("muiclistid");
            }
        }
    };

    /**
     * Constructors taking an AttributeSet are the ones LayoutInflater calls for XML; both only
     * delegate to the superclass.
     */
    public SidePictureItemDelagate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SidePictureItemDelagate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNewsInfo(String id, boolean isShow, int position, Object o, final ImageLoader mImageLoader) {
        if (o instanceof ContentsBean.DatasBean) {
            final ContentsBean.DatasBean data = (ContentsBean.DatasBean) o;
            // One try covers the whole bind: the first exception skips every remaining step and is
            // printed, leaving the views partly updated and possibly without click listeners.
            try {
                // One GifDrawable is set on both gif views, so start/pause/stop act on both. The
                // second item's block below runs last and does not stop the animation when the
                // first item is the one shown.
                gifDrawable = new GifDrawable(context.getResources(), R.mipmap.playing);
                gif_ImgView.setImageDrawable(gifDrawable);
                gif_ImgView1.setImageDrawable(gifDrawable);
                // The second item's icon is loaded only when the first item's icon is non-empty;
                // Glide loads each URL into its view asynchronously.
                if (!TextUtil.isEmpty(data.getIcon())) {
                    Glide.with(context).load(data.getIcon()).into(img_icon1);
                    Glide.with(context).load(data.getDatasBean2().getIcon()).into(img_icon2);
                }

                // content_type lays out the first item. Types "1" and "5" pad the title with five
                // spaces and show audio_image; "1", "2" and "3" show timedesc; "4" and "5" hide
                // it; "3", "4" and "5" hide img_play. For example, type "3" with name "News" gives
                // the title "News", no audio_image and a hidden play button. Any other type, or an
                // empty name, changes none of these views.
                if (!TextUtil.isEmpty(data.getName())) {
                    if (data.getContent_type().equals("1")) {
                        timedesc.setVisibility(View.VISIBLE);
                        tv_title.setText("     " + data.getName());
                        audio_image.setVisibility(View.VISIBLE);
                        // An empty time description leaves the text the view already had.
                        if (!TextUtil.isEmpty(data.getTimedesc())) {
                            String src = data.getTimedesc();
                            timedesc.setText(src);
                        }
                    } else if (data.getContent_type().equals("2")) {
                        tv_title.setText(data.getName());
                        audio_image.setVisibility(View.GONE);
                        timedesc.setVisibility(View.VISIBLE);
                        if (!TextUtil.isEmpty(data.getTimedesc())) {
                            String src = data.getTimedesc();
                            timedesc.setText(src);
                        }
                    } else if (data.getContent_type().equals("3")) {
                        audio_image.setVisibility(View.GONE);
                        timedesc.setVisibility(View.VISIBLE);
                        img_play.setVisibility(View.GONE);
                        tv_title.setText(data.getName());
                        if (!TextUtil.isEmpty(data.getTimedesc())) {
                            String src = data.getTimedesc();
                            timedesc.setText(src);
                        }
                    } else if (data.getContent_type().equals("4")) {
                        audio_image.setVisibility(View.GONE);
                        timedesc.setVisibility(View.GONE);
                        img_play.setVisibility(View.GONE);
                        tv_title.setText(data.getName());
                    } else if (data.getContent_type().equals("5")) {
                        audio_image.setVisibility(View.VISIBLE);
                        timedesc.setVisibility(View.GONE);
                        img_play.setVisibility(View.GONE);
                        tv_title.setText("     " + data.getName());
                    }
                }

                // Same table for the second item, driving tv_title1, audio_image1, timedesc1 and
                // img_play1.
                if (!TextUtil.isEmpty(data.getDatasBean2().getName())) {
                    if (data.getDatasBean2().getContent_type().equals("1")) {
                        tv_title1.setText("     " + data.getDatasBean2().getName());
                        audio_image1.setVisibility(View.VISIBLE);
                        timedesc1.setVisibility(View.VISIBLE);
                        if (!TextUtil.isEmpty(data.getDatasBean2().getTimedesc())) {
                            String src = data.getDatasBean2().getTimedesc();
                            timedesc1.setText(src);
                        }
                    } else if (data.getDatasBean2().getContent_type().equals("2")) {
                        tv_title1.setText(data.getDatasBean2().getName());
                        audio_image1.setVisibility(View.GONE);
                        timedesc1.setVisibility(View.VISIBLE);
                        if (!TextUtil.isEmpty(data.getDatasBean2().getTimedesc())) {
                            String src = data.getDatasBean2().getTimedesc();
                            timedesc1.setText(src);
                        }
                    } else if (data.getDatasBean2().getContent_type().equals("3")) {
                        audio_image1.setVisibility(View.GONE);
                        timedesc1.setVisibility(View.VISIBLE);
                        img_play1.setVisibility(View.GONE);
                        tv_title1.setText(data.getDatasBean2().getName());
                        if (!TextUtil.isEmpty(data.getDatasBean2().getTimedesc())) {
                            String src = data.getDatasBean2().getTimedesc();
                            timedesc1.setText(src);
                        }
                    } else if (data.getDatasBean2().getContent_type().equals("4")) {
                        audio_image1.setVisibility(View.GONE);
                        timedesc1.setVisibility(View.GONE);
                        img_play1.setVisibility(View.GONE);
                        tv_title1.setText(data.getDatasBean2().getName());
                    } else if (data.getDatasBean2().getContent_type().equals("5")) {
                        audio_image1.setVisibility(View.VISIBLE);
                        timedesc1.setVisibility(View.GONE);
                        img_play1.setVisibility(View.GONE);
                        tv_title1.setText("     " + data.getDatasBean2().getName());
                    }
                }

                // Type "4" items show their own source string; every other type shows the media
                // name, so getMedia() must be non-null for them. An empty value leaves the
                // previous text.
                if (data.getContent_type().equals("4")) {
                    if (!TextUtil.isEmpty(data.getSource())) {
                        tv_source.setText(data.getSource());
                    }
                } else {
                    if (!TextUtil.isEmpty(data.getMedia().getName())) {
                        tv_source.setText(data.getMedia().getName());
                    }
                }

                // A non-empty subscript shows the text badge; an empty one hides it.
                if (!data.getSubscript().equals("")) {
                    text_subscript.setVisibility(View.VISIBLE);
                    text_subscript.setText(data.getSubscript());
                } else {
                    text_subscript.setVisibility(View.GONE);
                }

                // A subscript_color that contains "http" is loaded as an image into img_subscript.
                // Any other non-empty value only gives the text badge the red background and
                // leaves img_subscript as it was. An empty value hides the image and also sets the
                // red background.
                if (!data.getSubscript_color().equals("")) {
                    if (data.getSubscript_color().contains("http")) {
                        img_subscript.setVisibility(View.VISIBLE);
                        Glide.with(context).load(data.getSubscript_color()).into(img_subscript);
                    } else {
                        text_subscript.setBackgroundResource(R.drawable.home_red_bg);
                    }
                } else {
                    img_subscript.setVisibility(View.GONE);
                    text_subscript.setBackgroundResource(R.drawable.home_red_bg);
                }

                // Same source rule for the second item, keyed on its own content_type.
                if (data.getDatasBean2().getContent_type().equals("4")) {
                    if (!TextUtil.isEmpty(data.getDatasBean2().getSource())) {
                        tv_source1.setText(data.getDatasBean2().getSource());
                    }
                } else {
                    if (!TextUtil.isEmpty(data.getDatasBean2().getMedia().getName())) {
                        tv_source1.setText(data.getDatasBean2().getMedia().getName());
                    }
                }

                // Same text and image badge rules for the second item.
                if (!data.getDatasBean2().getSubscript().equals("")) {
                    text_subscript1.setVisibility(View.VISIBLE);
                    text_subscript1.setText(data.getDatasBean2().getSubscript());
                } else {
                    text_subscript1.setVisibility(View.GONE);
                }

                if (!data.getDatasBean2().getSubscript_color().equals("")) {
                    if (data.getDatasBean2().getSubscript_color().contains("http")) {
                        img_subscript1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(data.getDatasBean2().getSubscript_color()).into(img_subscript1);
                    } else {
                        text_subscript1.setBackgroundResource(R.drawable.home_red_bg);
                    }
                } else {
                    img_subscript1.setVisibility(View.GONE);
                    text_subscript1.setBackgroundResource(R.drawable.home_red_bg);
                }

                // When the configuration mode has a non-empty timezone, it is passed to Tool
                // before formatting. Otherwise Tool is not updated and formatting goes ahead
                // anyway.
                if (!TextUtil.isEmpty(data.getTime())) {
                    if (NMApplicationContext.getInstance().getConfigurationMode() != null
                            && !StringUtil.isNullOrEmpty(
                            NMApplicationContext.getInstance().getConfigurationMode().getTimezone())) {
                        Tool.setSystemServerTimezone(
                                NMApplicationContext.getInstance().getConfigurationMode().getTimezone());
                    }
                    tv_time.setText(Tool.formatDateTime(data.getTime(), context));
                }
                // Repeats the timezone step for the second item's time, so that step still runs
                // when the first item has no time.
                if (!TextUtil.isEmpty(data.getDatasBean2().getTime())) {
                    if (NMApplicationContext.getInstance().getConfigurationMode() != null
                            && !StringUtil.isNullOrEmpty(
                            NMApplicationContext.getInstance().getConfigurationMode().getTimezone())) {
                        Tool.setSystemServerTimezone(
                                NMApplicationContext.getInstance().getConfigurationMode().getTimezone());
                    }
                    tv_time1.setText(Tool.formatDateTime(data.getDatasBean2().getTime(), context));
                }

                // Rebuilds the queue from the saved "audio_listed" list, keeping only entries
                // whose isIsexpand() is false. Then it takes this item's index in that queue. A
                // later duplicate id wins, and p stays 0 when the id is not found.
                img_play.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Example: a saved list [A, B, C] in which only B is expanded gives the
                        // queue [A, C]; clicking C sets p to 1.
                        int p = 0;
                        audioNews.clear();
                        audiolist = SharedPreferencesUtiled.getListData("audio_listed", AudioNews.class);
                        for (int i = 0; i < audiolist.size(); i++) {
                            audioNew = audiolist.get(i);
                            if (!audioNew.isIsexpand()) {
                                audioNews.add(audioNew);
                            }
                        }
                        // With a track loaded, a different id replaces the queue and plays from p.
                        // The same id opens AudioDetailActivity without extras and leaves playback
                        // as it is.
                        if (((AppCache.getPlayService().getPlayingMusic()) != null)) {
                            for (int i = 0; i < audioNews.size(); i++) {
                                if (audioNews.get(i).getId().equals(data.getId())) {
                                    p = i;
                                }
                            }
                            if (!AppCache.getPlayService().getPlayingMusic().getId()
                                    .equals(data.getId())) {
                                AppCache.getPlayService().setAudioNews(audioNews);
                                AppCache.getPlayService().analeysisAudioStay();
                                AppCache.getPlayService().play(p);

                            } else {
                                Intent intent = new Intent(context, AudioDetailActivity.class);
                                context.startActivity(intent);
                            }
                        } else {
                            // With nothing loaded, the queue is always replaced; only this path
                            // writes false to the "Taiwan" preference first.
                            for (int i = 0; i < audioNews.size(); i++) {
                                if (audioNews.get(i).getId().equals(data.getId())) {
                                    p = i;
                                }
                            }
                            SharedPreferencesUtil.putBoolean(context, "Taiwan", false);
                            AppCache.getPlayService().setAudioNews(audioNews);
                            AppCache.getPlayService().analeysisAudioStay();
                            AppCache.getPlayService().play(p);
                        }
                    }
                });

                // Mirrors img_play's handler but matches the second item's id; audioNews and
                // audiolist are fields shared with that handler and are rebuilt on every click.
                img_play1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int p = 0;
                        audioNews.clear();
                        audiolist = SharedPreferencesUtiled.getListData("audio_listed", AudioNews.class);
                        for (int i = 0; i < audiolist.size(); i++) {
                            audioNew = audiolist.get(i);
                            if (!audioNew.isIsexpand()) {
                                audioNews.add(audioNew);
                            }
                        }
                        if (((AppCache.getPlayService().getPlayingMusic()) != null)) {
                            for (int i = 0; i < audioNews.size(); i++) {
                                if (audioNews.get(i).getId().equals(data.getDatasBean2().getId())) {
                                    p = i;
                                }
                            }
                            if (!AppCache.getPlayService().getPlayingMusic().getId()
                                    .equals(data.getDatasBean2().getId())) {
                                AppCache.getPlayService().setAudioNews(audioNews);
                                AppCache.getPlayService().analeysisAudioStay();
                                AppCache.getPlayService().play(p);

                            } else {
                                Intent intent = new Intent(context, AudioDetailActivity.class);
                                context.startActivity(intent);
                            }
                        } else {
                            for (int i = 0; i < audioNews.size(); i++) {
                                if (audioNews.get(i).getId().equals(data.getDatasBean2().getId())) {
                                    p = i;
                                }
                            }
                            SharedPreferencesUtil.putBoolean(context, "Taiwan", false);
                            AppCache.getPlayService().setAudioNews(audioNews);
                            AppCache.getPlayService().analeysisAudioStay();
                            AppCache.getPlayService().play(p);
                        }
                    }
                });

                // Applies the last broadcast state to the first item. State "1" for a matching id
                // turns the title blue, shows the gif, hides the play button and starts the
                // animation; "2" does the same but pauses it. Anything else hides the gif, turns
                // the title black and stops the drawable.
                if ((sMuiclistid != null) && (sIsPlay != null)) {
                    if (sMuiclistid.equals(data.getId()) && ("1".equals(sIsPlay))) {
                        tv_title.setTextColor(context.getResources().getColor(R.color.blue_audio));
                        gif_ImgView.setVisibility(View.VISIBLE);
                        img_play.setVisibility(View.GONE);
                        gifDrawable.start();
                    } else if (sMuiclistid.equals(data.getId()) && ("2".equals(sIsPlay))) {
                        tv_title.setTextColor(context.getResources().getColor(R.color.blue_audio));
                        gif_ImgView.setVisibility(View.VISIBLE);
                        img_play.setVisibility(View.GONE);
                        gifDrawable.pause();
                    } else {
                        gif_ImgView.setVisibility(View.GONE);
                        tv_title.setTextColor(Color.BLACK);
                        gifDrawable.stop();
                    }

                    // Same rules as above for the second item. This runs after the first item's
                    // block and leaves the shared drawable alone when the first item is the one shown.
                    if (sMuiclistid.equals(data.getDatasBean2().getId()) && ("1".equals(sIsPlay))) {
                        tv_title1.setTextColor(context.getResources().getColor(R.color.blue_audio));
                        gif_ImgView1.setVisibility(View.VISIBLE);
                        img_play1.setVisibility(View.GONE);
                        gifDrawable.start();
                    } else if (sMuiclistid.equals(data.getDatasBean2().getId()) && ("2".equals(sIsPlay))) {
                        tv_title1.setTextColor(context.getResources().getColor(R.color.blue_audio));
                        gif_ImgView1.setVisibility(View.VISIBLE);
                        img_play1.setVisibility(View.GONE);
                        gifDrawable.pause();
                    } else {
                        gif_ImgView1.setVisibility(View.GONE);
                        tv_title1.setTextColor(Color.BLACK);
                        // Example: the broadcast id equals the first item's id and the state is
                        // "1". The first block starts the drawable. Here the second item fails
                        // both tests, so gif_ImgView1 is hidden and stop is skipped, and the first
                        // item's gif keeps running.
                        if (!sMuiclistid.equals(data.getId())) {
                            gifDrawable.stop();
                        }
                    }
                }

                // If the loaded track is this item, opens the detail screen with the track's id,
                // its media uid and the isAudio flag set through IntentObjectPool. Otherwise it
                // opens the detail screen for this item's id with order "0" and type "6".
                linear_audio_side.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((AppCache.getPlayService().getPlayingMusic()) != null)
                                && (AppCache.getPlayService().getPlayingMusic().getId().equals(data.getId()))) {
                            Intent intent = new Intent(context, AudioDetailActivity.class);
                            intent.putExtra("id", AppCache.getPlayService().getPlayingMusic().getId());
                            intent.putExtra("url", "audio-details");
                            intent.putExtra("channles", "channles");
                            intent.putExtra("uid", AppCache.getPlayService().getPlayingMusic().getMedia().getUid());
                            IntentObjectPool.putBooleanExtra(intent, "isAudio", true);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, AudioDetailActivity.class);
                            intent.putExtra("id", data.getId());
                            intent.putExtra("order", "0");
                            intent.putExtra("type", "6");
                            // Playback is stopped before the new screen starts, so on this path
                            // the previous track does not keep playing behind it.
                            AppCache.getPlayService().stop();
                            context.startActivity(intent);
                        }

                    }
                });

                // Same choice for the second item, keyed on its id.
                linear_audio_side1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((AppCache.getPlayService().getPlayingMusic()) != null) && (AppCache.getPlayService()
                                .getPlayingMusic().getId().equals(data.getDatasBean2().getId()))) {
                            Intent intent = new Intent(context, AudioDetailActivity.class);
                            intent.putExtra("id", AppCache.getPlayService().getPlayingMusic().getId());
                            intent.putExtra("url", "audio-details");
                            intent.putExtra("channles", "channles");
                            intent.putExtra("uid", AppCache.getPlayService().getPlayingMusic().getMedia().getUid());
                            IntentObjectPool.putBooleanExtra(intent, "isAudio", true);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, AudioDetailActivity.class);
                            intent.putExtra("id", data.getDatasBean2().getId());
                            intent.putExtra("order", "0");
                            intent.putExtra("type", "6");
                            AppCache.getPlayService().stop();
                            context.startActivity(intent);
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * intview runs right after setCustomView so that the lookups find the new layout's views;
     * setNewsInfo relies on the fields it fills.
     */
    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_home_contents_side_picture);
        intview();
    }

    /**
     * Looks up every view by id; findViewById returns null for an id missing from the layout, and
     * the first use of such a field in setNewsInfo throws inside its try block.
     */
    private void intview() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        img_icon1 = (ImageView) findViewById(R.id.img_icon1);
        img_icon2 = (ImageView) findViewById(R.id.img_icon2);
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_source1 = (TextView) findViewById(R.id.tv_source1);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        audio_image = (ImageView) findViewById(R.id.audio_image);
        audio_image1 = (ImageView) findViewById(R.id.audio_image1);
        timedesc = (TextView) findViewById(R.id.timedesc);
        timedesc1 = (TextView) findViewById(R.id.timedesc1);
        img_subscript = (ImageView) findViewById(R.id.img_subscript);
        img_subscript1 = (ImageView) findViewById(R.id.img_subscript1);
        text_subscript = (TextView) findViewById(R.id.text_subscript);
        text_subscript1 = (TextView) findViewById(R.id.text_subscript1);
        gif_ImgView = (GifImageView) findViewById(R.id.gif_ImgView);
        gif_ImgView1 = (GifImageView) findViewById(R.id.gif_ImgView1);
        img_play = (ImageView) findViewById(R.id.img_play);
        img_play1 = (ImageView) findViewById(R.id.img_play1);
        linear_audio_side = (LinearLayout) findViewById(R.id.linear_audio_side);
        linear_audio_side1 = (LinearLayout) findViewById(R.id.linear_audio_side1);
    }
}
