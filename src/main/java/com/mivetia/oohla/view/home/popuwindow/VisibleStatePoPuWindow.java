/*
 * Popup for choosing who can see a post and whether it is anonymous. The state flag picks which
 * option strings the list shows, and range is passed to the adapter. The switch keeps
 * anonymousState current, so tapping an option reports both values at once through
 * VisibleStatePoPuWindowInterface.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.adapter.VisibleStatePoPuWindowAdapter;
import com.mivetia.oohla.view.home.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class VisibleStatePoPuWindow extends BasePoPuWindow<VisibleStatePoPuWindow> {


    private final VisibleStatePoPuWindowInterface visibleStatePoPuWindowInterface;
    private Activity activity;
    /**
     * Starts at the caller's value and follows the switch; it is reported only when an option is
     * tapped.
     */
    boolean anonymousState;
    boolean state;
    String range;


    public static VisibleStatePoPuWindow create(Activity activity, VisibleStatePoPuWindowInterface visibleStatePoPuWindowInterface, boolean anonymousState, boolean state, String range) {
        return new VisibleStatePoPuWindow(activity, visibleStatePoPuWindowInterface, anonymousState, state, range);
    }

    private VisibleStatePoPuWindow(Activity activity, VisibleStatePoPuWindowInterface visibleStatePoPuWindowInterface, boolean anonymousState, boolean state, String range) {
        this.visibleStatePoPuWindowInterface = visibleStatePoPuWindowInterface;
        this.activity = activity;
        this.anonymousState = anonymousState;
        this.state = state;
        this.range = range;
        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_visible_state_item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initViews(View view, VisibleStatePoPuWindow dialog) {
        SwitchButton sbHindNamePublishSwitch = findViewById(R.id.sb_hindName_publish_switch);
        sbHindNamePublishSwitch.setChecked(anonymousState);
        sbHindNamePublishSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> anonymousState=isChecked);
        // Cancel reports nothing, so the caller never receives switch changes made before it.
        findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            dismiss();
        });
        RecyclerView recyclerView = findViewById(R.id.recycler);
        List<String> stringList = new ArrayList<>();
        // When state is true the list has four options (public, fans, friends, only me); when
        // false it has two (public, visible within the circle).
        if (state) {
            stringList.add("公開");
            stringList.add("粉絲");
            stringList.add("好友");
            stringList.add("僅自己");
        } else {
            stringList.add("公開");
            stringList.add("圈內可見");
        }
        VisibleStatePoPuWindowAdapter visibleStatePoPuWindowAdapter = new VisibleStatePoPuWindowAdapter(activity, stringList, range) {
            @Override
            protected void onItemClick(String Str) {
                // Reports first, then dismisses; Str is the tapped option's text exactly as added
                // to stringList.
                VisibleStatePoPuWindow.this.visibleStatePoPuWindowInterface.VisibleStateData(Str, VisibleStatePoPuWindow.this.anonymousState);
                VisibleStatePoPuWindow.this.dismiss();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(visibleStatePoPuWindowAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

    }
}
