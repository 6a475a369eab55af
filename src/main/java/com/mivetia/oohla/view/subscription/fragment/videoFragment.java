/*
 * Shows a subscription's videos in a pull-to-refresh grid, loaded page by page through
 * VideoListBSGetAll, and opens VideoActivity for a tapped cell. createView builds the grid and
 * adapter, wires the listeners and loads page 1. Pull-down resets the page to 1 and replaces the
 * contents, and pull-up increments the page and appends. Each response switches the grid between
 * pull-down only and both directions, so pull-up is offered only after a non-empty page.
 */
package com.mivetia.oohla.view.subscription.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.esotericsoftware.minlog.Log;
import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.subscription.api.VideoListMode;
import com.mivetia.oohla.core.mode.subscription.api.biz.VideoListBSGetAll;
import com.mivetia.oohla.library.PullToRefreshBase;
import com.mivetia.oohla.library.PullToRefreshGridView;
import com.mivetia.oohla.view.activity.PhoneGapBaseFragment;
import com.mivetia.oohla.view.subscription.activity.SubscriptionActivity;
import com.mivetia.oohla.view.subscription.adapter.SubListAdapter;
import com.mivetia.oohla.view.video.VideoActivity;

import java.util.ArrayList;

public class videoFragment extends PhoneGapBaseFragment {

    private PullToRefreshGridView pullToRefreshView;
    private SubListAdapter subListAdapter;
    /**
     * Backing list of the adapter; it is changed in place and then the adapter is notified.
     */
    private ArrayList<VideoListMode> videoList = new ArrayList<VideoListMode>();
    /**
     * Page number sent with each request, starting at 1.
     */
    private int enditem = 1 ;
    /**
     * Most recent page returned by the service, replaced on every successful response.
     */
    private ArrayList<VideoListMode> list = new ArrayList<>();
    private String uid;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView=inflater.inflate(R.layout.video_farment, container, false);
        uid = SubscriptionActivity.newInstance();
        initView(rootView);
        setListener();
        initVideoDate(true);
        return rootView;
    }

    private void initView(View rootView) {
        pullToRefreshView = (PullToRefreshGridView) rootView.findViewById(R.id.pullToRefreshView);
        // Pull-up stays off until a non-empty first page switches the mode to BOTH.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.getRefreshableView().setSelector(R.color.transparent);
        subListAdapter = new SubListAdapter(getActivity(),videoList);
        pullToRefreshView.setAdapter(subListAdapter);
    }

    private void setListener() {

        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

                        enditem = 1 ;
                        initVideoDate(true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

                    enditem ++ ;
                    // The page is advanced before the request; a failed load-more moves it back.
                    initVideoDate(false);

            }

        });

        //grideView的监听
        pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent  = new Intent(getActivity(), VideoActivity.class);
                // The cell is looked up through the adapter, and its getIdX value is passed as
                // "id".
                intent.putExtra("id",subListAdapter.getItem(position).getIdX());
                getActivity().startActivity(intent);

            }
        });
    }

    private void initVideoDate(boolean b) {


        // The page number goes in as a string, e.g. page 3 becomes "3"; b true means replace and
        // false means append.
        VideoListBSGetAll videoListBSGetAll = new VideoListBSGetAll(getActivity(),"1", uid, "","0","1","" + enditem, "1", "10");
        videoListBSGetAll.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object object) {
                // 加载完数据设置为不刷新状态，将下拉刷新的view隐藏
                pullToRefreshView.onRefreshComplete();
                // A null result leaves the grid and mode unchanged.
                if (object!=null){
                    list = (ArrayList<VideoListMode>) object;
                        if(b ){
                            //下拉加载
                            videoList.clear();
                            // An empty first page shows the no-data background and keeps pull-up
                            // disabled.
                            if (list.isEmpty()){

                                ((GridView)pullToRefreshView.getRefreshableView()).setBackgroundResource(R.drawable.no_data_img);
                                pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                            }else{
                                ((GridView)pullToRefreshView.getRefreshableView()).setBackgroundResource(0);
                                pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);

                            }


                        }else{
                            //加载更多
                            if(list.size()  <= 0){
                                // An empty load-more page shows a toast and turns pull-up off.
                                Toast.makeText(getActivity(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                                pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }else{
                                pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                        }

                        // After a refresh the list was cleared, so it holds just the new page; on
                        // load-more it grows, e.g. 10 + 10 = 20 items.
                        videoList.addAll(list);
                        // initView already creates the adapter, so this branch usually just
                        // notifies it.
                        if (subListAdapter == null){
                        subListAdapter = new SubListAdapter(getActivity(),videoList);
                        pullToRefreshView.setAdapter(subListAdapter);
                        }else{
                            subListAdapter.notifyDataSetChanged();
                        }

                }
            }
        });
        videoListBSGetAll.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {

                // On failure the refresh indicator is hidden. The list and mode stay as they were,
                // and a failed pull-up returns the page number to its previous value.
                Log.info("user infor get error", e);
                if (!b){
                    enditem -- ;
                }
                pullToRefreshView.onRefreshComplete();
            }
        });
        // The request runs asynchronously; the success or fault handler runs later with the
        // captured b.
        videoListBSGetAll.asyncExecute();
    }

    @Override
    protected String[] observeNotifications() {
        // This fragment observes no notifications, so processNotifications stays empty.
        return new String[0];
    }

    @Override
    protected void processNotifications(String name, Object args) {

    }
}
