/*
 * Shows the play service's cached audio list, keeps the row of the current track highlighted, and
 * opens the detail screen for a chosen item. createView inflates the layout, reads the uid and
 * item count from SubscriptionActivity, binds the views, wires the listeners and fills the list.
 * It then registers itself as the player event listener and syncs once with the current track. The
 * change, pause and start callbacks all go through notifyAdapter, which maps the service's playing
 * position onto the displayed order. The back key flags the service for background mode and
 * finishes the activity.
 */
package com.mivetia.oohla.view.subscription.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.view.activity.PhoneGapBaseFragment;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.audio.newPlayerEventListener;
import com.mivetia.oohla.view.subscription.activity.SubscriptionActivity;
import com.mivetia.oohla.view.subscription.adapter.SubAudioAdapter;
import com.mivetia.oohla.widget.AutoLoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class audioFragment extends PhoneGapBaseFragment implements newPlayerEventListener {

    private  View view;
    private LinearLayout layout_play;
    
    private SwipeRefreshLayout refresh_view;
    private AutoLoadListView lv_audio_news;
    private SubAudioAdapter subAudioAdapter;
    private List<AudioNews> listTen = new ArrayList<>();
    /**
     * Backing list for the adapter, copied from the service cache and reversed in place by the
     * sort button, so click positions always index this order.
     */
    private List<AudioNews> list = new ArrayList<>();
    /**
     * Page counter: reset to 1 on swipe refresh and incremented on each auto-load.
     */
    private int endTime = 1;
    private TextView audio_count;
    private String uid = "";
    private String audioitem;
    private ImageView iv_sort;
    /**
     * True while the list is in the service's order; it flips after each sort tap, and
     * notifyAdapter uses it to mirror the playing position.
     */
    private boolean isOrder= true;
    private TextView listen_to_all;
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.audio_fragment,container,false);
        uid = SubscriptionActivity.newInstance();
        audioitem = SubscriptionActivity.audioitem();
        // 初始化；
        iniView();
        //  添加监听；
        addListener();
        //获取数据；
        initData();

        // The immediate onChange call highlights a track that was already playing before this
        // fragment appeared.
        if(AppCache.getPlayService() != null){

            AppCache.getPlayService().setnewPlayerEventListener(this); //绑定更新事件
            onChange(AppCache.getPlayService().getPlayingMusic());
        }
        return view;
    }

    private void iniView() {

        layout_play = (LinearLayout) view.findViewById(R.id.layout_play);//播放全部
        refresh_view = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);//刷新
        lv_audio_news = (AutoLoadListView) view.findViewById(R.id.lv_audio_news);//音频列表
        audio_count = (TextView) view.findViewById(R.id.audio_count);
        iv_sort = (ImageView) view.findViewById(R.id.iv_sort);//排序
        listen_to_all = (TextView) view.findViewById(R.id.listen_to_all);
        listen_to_all.setText( NMApplicationContext.getInstance().getSetting().optString("listen_to_all"));
        // The count line is set only when the activity supplied an item count, e.g. settings
        // "Total" and "items" with count 12 give "Total  12  items".
        if(audioitem !=null){
            audio_count.setText(NMApplicationContext.getInstance().getSetting().optString("total")+"  "+audioitem+"  "+NMApplicationContext.getInstance().getSetting().optString("item"));
       }

    }

    private void initData() {

        // Copying into this fragment's own list means the sort reversal never reorders the
        // service's list; with no service or an empty cache the adapter gets an empty list.
        if (AppCache.getPlayService() != null &&
                AppCache.getPlayService().getCacheMusicList().size()>0){
            list.clear();
            list .addAll(AppCache.getPlayService().getCacheMusicList());
            subAudioAdapter = new SubAudioAdapter(getActivity(), list);
            lv_audio_news.setAdapter(subAudioAdapter);
            // A highlight is applied only when the service is playing at this moment.
            if (AppCache.getPlayService().isPlaying()){
                notifyAdapter();
            }
        }else {
            subAudioAdapter = new SubAudioAdapter(getActivity(), list);
            lv_audio_news.setAdapter(subAudioAdapter);
        }

    }

    private void addListener() {

         layout_play.setOnClickListener(new View.OnClickListener() {// 播放全部；
             @Override
             public void onClick(View v) {
                 // Opens the first item in the displayed order, which after one sort tap is the
                 // last item of the service list, then closes the hosting activity.
                 if(list != null && list.size()>0){
                     Intent intent = new Intent(getContext(), AudioDetailActivity.class);
                     intent.putExtra("type","6");
                     intent.putExtra("id",list.get(0).getId());
                     intent.putExtra("url","audio-details");
                     intent.putExtra("uid",list.get(0).getMedia().getUid());
                     startActivity(intent);
                     getActivity().finish();
                 }
             }
         });
         refresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {// 刷新列表；
            @Override
            public void onRefresh() {
                endTime = 1;
            }
        });

        lv_audio_news.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                endTime ++;
            }
        });
        lv_audio_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), AudioDetailActivity.class);
                intent.putExtra("type","6");
                // The position indexes list directly, which matches the rows because the adapter
                // displays this same list.
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("url","audio-details");
                intent.putExtra("uid",list.get(position).getMedia().getUid());
                startActivity(intent);
                getActivity().finish();
            }
        });

        iv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is reversed before the icon is chosen from the old isOrder value; e.g.
                // with isOrder true, the tap reverses, shows list_zhengxu and sets isOrder false.
                Collections.reverse(list);
                if (isOrder){
                    iv_sort.setImageResource(R.mipmap.list_zhengxu);
                }else {
                    iv_sort.setImageResource(R.mipmap.list_daoxu);
                }
                if (list != null){
                    subAudioAdapter.setList(list);
                }
                isOrder = !isOrder;
            }
        });
    }

    ///---------- 播放器 ---------
    //刷新列表状态；
    private void notifyAdapter() {

        // The service reports positions in its own order, so in reversed mode they are mirrored:
        // with 10 items, playing position 2 becomes 7; a negative position passes through
        // unchanged.
        if (subAudioAdapter != null){
            int position = AppCache.getPlayService().getPlayingPosition();
            if (!isOrder && position >= 0) {
                position = list.size() - 1 - position;
            }
            // The adapter marks that row with the play state, and the list scrolls to it.
            subAudioAdapter.setCurrentPlayPosition(position,AppCache.getPlayService().isPlaying());
            subAudioAdapter.notifyDataSetChanged();
            lv_audio_news.smoothScrollToPosition(position);

        }
    }

    @Override
    protected String[] observeNotifications() {
        return new String[0];
    }

    @Override
    protected void processNotifications(String name, Object args) {

    }

    protected String getScreenName() {
        return null;
    }

//    ----------  播放器的 监听 ----------
    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onChange(final AudioNews music) {
        // Without a track there is no row to highlight, so the redraw is skipped.
        if(music == null) {
            return ;
        }

        notifyAdapter();
    }

    @Override
    public void onPlayerPause() {
        // Redrawing on pause and start keeps the row's play state in step with the service.
        notifyAdapter();
    }
    @Override
    public void onPlayerStart() {
        notifyAdapter();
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

   private void play() {

        // These helpers call the service without a null check, so they need a running play
        // service.
        AppCache.getPlayService().playPause();
    }

    private void next() {

        AppCache.getPlayService().next();
    }

    private void prev() {

        AppCache.getPlayService().prev();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here; every other key goes to the activity's onKeyDown.
        if (keyCode==KeyEvent.KEYCODE_BACK){

            backEvent();
            return true;
        }
        return super.getActivity().onKeyDown(keyCode, event);
    }
    private void backEvent() {
        if (AppCache.getPlayService()!=null){
            // The service is flagged for background mode before the activity closes.
            AppCache.getPlayService().setBackgroundServices(true);
        }
        getActivity().finish();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

}
