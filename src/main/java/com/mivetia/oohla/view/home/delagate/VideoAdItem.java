/*
 * Shows one video ad row inside a home feed list. onCreateView sets the cms_item layout, registers
 * this instance's receiver on the row's context and looks up the two containers. setNewsInfo then
 * shows ad_linear and, when the ad is wanted, posts a step to the main thread that builds a new
 * AdVideoDFPView in video_ad. That step pauses or activates the ad from the shared play state.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.view.activity.MyReceiver1;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.publish.advideo.AdVideoDFPView;
import com.mivetia.oohla.widget.BaseNewsItemWidget;

import java.util.HashMap;

/**
 * Ad row that hosts an AdVideoDFPView. It keeps its own static copy of the play state, filled from
 * the same "com.mivetia.oohla" broadcast.
 */
public class VideoAdItem extends BaseaudioItemWidget {
    private HashMap<Integer, AdVideoDFPView> usedDfpAdItemWidget = new HashMap<Integer, AdVideoDFPView>();

    /**
     * The ad view added by the last bind; non-null means video_ad still holds an earlier ad, which
     * is cleared before the next one is added.
     */
    BaseNewsItemWidget itemWidget = null;

    private LinearLayout video_ad;

    private LinearLayout ad_linear;

    /**播放状态，是否在播放*/
    private static String sIsPlay = "";
    /**播放的新闻对应的id*/
    private static String sMuiclistid = "";
    private MyReceiver1 myReceiver;
    private IntentFilter intentFilter;

    /**
     * Only this constructor assigns the inherited context field, which onCreateView and
     * setNewsInfo use.
     */
    public VideoAdItem(Context context) {
        super(context);
        this.context = context;
    }

    public VideoAdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAdItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ad_linear is shown for every DatasBean. The ad itself is built only when the bean has a
     * non-null ad queue and isAudioAd is true; name, cachePosition and imageLoader are not read.
     */
    @Override
    public void setNewsInfo(String name, final boolean isAudioAd, int cachePosition, Object object, ImageLoader imageLoader) {
        if(object instanceof ContentsBean.DatasBean){
            final ContentsBean.DatasBean bean = (ContentsBean.DatasBean) object;
            ad_linear.setVisibility(View.VISIBLE);
            if(bean.getAdQueue() != null){
                // The view changes run on the main looper's thread; posted from that thread, they
                // run after this call returns.
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {

                        if(isAudioAd){
                            if(itemWidget != null){
                                video_ad.removeAllViews();
                            }
                            itemWidget = new AdVideoDFPView(context);
                            ((AdVideoDFPView)itemWidget).setAdQueue(bean.getAdQueue());
                            video_ad.addView(itemWidget);
                            //播放状态为"1"时暂停广告
                            if("1".equals(sIsPlay)){
                                ((AdVideoDFPView)itemWidget).onPause();
                            }else {
                                ((AdVideoDFPView)itemWidget).setActive();

                            }
                        }

                    }
                });
            }

        }
    }

    @Override
    protected void onCreateView() {
        setCustomView(R.layout.cms_item);
        try {
            myReceiver = new MyReceiver1();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.mivetia.oohla");
            // Each call registers this instance's own receiver on the row's context. The
            // three-picture row instead uses one static registration on the application context.
            context.registerReceiver(mBroadcastReceiver,intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intview();
    }

    private void intview() {
        video_ad = (LinearLayout) findViewById(R.id.video_ad);
        ad_linear = (LinearLayout)findViewById(R.id.ad_linear);
    }


    /**
     * An instance receiver that writes the class's static fields, so any registered row updates
     * the play state for all VideoAdItem rows.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.mivetia.oohla")){
                sIsPlay = intent.getStringExtra("Stateplay");
                sMuiclistid = intent.getStringExtra("muiclistid");
                Log.i("onReceiveed",sIsPlay);
            }
        }
    };
}
