/*
 * An activity that fills a list with live radio entries loaded in the background. The adapter
 * starts with an empty list, and the load replaces that list once the service reports success.
 */
package com.mivetia.oohla.view.home.fragment;

import android.widget.ListView;

import com.mivetia.oohla.core.mode.live.Livemode;
import com.mivetia.oohla.core.mode.live.biz.LiveBSGetList;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.home.adapter.LiveRadioAdapter;
import com.oohla.newworld.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台: the screen of the live radio programs (the live notification opens it), each row with its
 * menu of comments, share, collect and like.
 */
public class RadioFragment extends BaseActivity {

    private LiveRadioAdapter adapter;

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.fragment_radio);
        adapter = new LiveRadioAdapter(this, this, new ArrayList<Livemode>());
        ((ListView) findViewById(R.id.radio_list)).setAdapter(adapter);
        LiveBSGetList bs = new LiveBSGetList(this);
        // The unchecked cast assumes the service delivers a List of Livemode. No failure handler
        // is set here, so after a failed load the list stays empty.
        bs.setOnSuccessHandler((service, data) -> adapter.setList((List<Livemode>) data));
        bs.asyncExecute();
    }

    @Override
    protected String getScreenName() {
        return "电台";
    }
}
