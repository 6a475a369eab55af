/*
 * Shows a menu of nine fixed entries, each an icon and a label, in a vertical RecyclerView inside
 * a dimmed, full-width popup. The static create is the only way to build it: it stores the
 * activity and the callback, and the activity is also handed to the base class as context.
 * initAttributes picks the layout and the dim and focus options. initViews fills the list and
 * wires each tap to close the popup and report the tapped position to the callback.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.adapter.MenuPoPuWindowAdapter;
import com.mivetia.oohla.view.home.model.BottomMenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuPoPuWindow extends BasePoPuWindow<MenuPoPuWindow> {

    /**
     * Receives the position of the tapped entry. It is never checked for null, so create must be
     * given a real callback.
     */
    private final MenuPoPuWindowInterface menuPoPuWindowInterface;
    private Activity activity;

    public static MenuPoPuWindow create(Activity activity,MenuPoPuWindowInterface menuPoPuWindowInterface) {

        return new MenuPoPuWindow(activity,menuPoPuWindowInterface);
    }

    private MenuPoPuWindow(Activity activity,MenuPoPuWindowInterface menuPoPuWindowInterface) {
        this.menuPoPuWindowInterface=menuPoPuWindowInterface;
        this.activity=activity;
        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_menu_item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, MenuPoPuWindow popupWindow) {

        // The order of this list is the contract with the callback, because the caller gets only a
        // position. Reordering or inserting entries shifts the meaning of every later position;
        // for example, the entry with the vote icon is position 3.
        List<BottomMenuBean> bean=new ArrayList<>();
        bean.add(new BottomMenuBean(R.mipmap.circle_album,"相冊"));
        bean.add(new BottomMenuBean(R.mipmap.circle_question,"提問"));
        bean.add(new BottomMenuBean(R.mipmap.circle_activity,"活動"));
        bean.add(new BottomMenuBean(R.mipmap.circle_vote,"投票"));
        bean.add(new BottomMenuBean(R.mipmap.circle_signup,"報名"));
        bean.add(new BottomMenuBean(R.mipmap.circle_add_audio,"音頻"));
        bean.add(new BottomMenuBean(R.mipmap.circle_at,"@好友"));
        bean.add(new BottomMenuBean(R.mipmap.circle_location,"位置"));
        bean.add(new BottomMenuBean(R.mipmap.circle_linklogo,"鏈接"));
        RecyclerView recycler=(RecyclerView) findViewById(R.id.recycler);
        MenuPoPuWindowAdapter menuPoPuWindowAdapter=new MenuPoPuWindowAdapter(activity,bean) {

            @Override
            protected void onItemClick(int position) {

                // The popup is dismissed before the callback runs, so callback code already sees
                // it closed.
                MenuPoPuWindow.this.dismiss();
                // The adapter's position is passed through unchanged, with no mapping to an icon
                // or a label here.
                menuPoPuWindowInterface.MenuData(position);

            }
        };
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(menuPoPuWindowAdapter);
        // Item changes do not resize the list. Nested scrolling is off, so the list does not pass
        // scroll events to a scrolling parent.
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
    }

}
