package com.mivetia.oohla.view.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivetia.oohla.core.mode.live.Livemode;
import com.mivetia.oohla.core.mode.live.biz.LiveBSGetList;
import com.mivetia.oohla.view.activity.BaseFragment;
import com.mivetia.oohla.view.home.adapter.LiveRadioAdapter;
import com.oohla.newworld.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台: the live radio programs, each row with its menu of comments, share, collect and like.
 */
public class RadioFragment extends BaseFragment {

    private LiveRadioAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio, container, false);
        adapter = new LiveRadioAdapter(getActivity(), getActivity(), new ArrayList<Livemode>());
        ((ListView) view.findViewById(R.id.radio_list)).setAdapter(adapter);
        LiveBSGetList bs = new LiveBSGetList(getActivity());
        bs.setOnSuccessHandler((service, data) -> adapter.setList((List<Livemode>) data));
        bs.asyncExecute();
        return view;
    }

    @Override
    protected String[] observeNotifications() {
        return null;
    }

    @Override
    protected void processNotifications(String notification, Object data) {
    }
}
