/*
 * Rebuilds a grid of member tiles each time setUrlList is called, one tile per entry in list
 * order, each a fifth of the screen wide. Entries whose avatar field is the literal "add" or
 * "delete" become action tiles that open the contact screen with a copy of the whole list. Other
 * entries load their avatar through Glide. upDataName later edits a tile by child index, and that
 * index matches the list index because tiles are added in order.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oohla.newworld.R;

import java.util.ArrayList;
import java.util.List;

import view.neteaseim.main.domain.UrlListData;

/**
 * The members of a chat session as avatar tiles, five to a row. The "add" and "delete" tiles open
 * ChatContactActivity to invite or remove members of the session's team (a new team from a
 * one-to-one chat, which has no team id).
 */
public class UserGridTestLayout extends GridLayout {

    private static final int COLUMNS = 5;

    /**
     * The grid's own copy of the last list given, so later edits to the caller's list do not reach
     * the grid; openContacts sends a further copy of it.
     */
    private final List<UrlListData> mUrlList = new ArrayList<>();

    public UserGridTestLayout(Context context) {
        super(context);
        setColumnCount(COLUMNS);
    }

    public UserGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
    }

    public void setUrlList(List<UrlListData> urlList) {
        mUrlList.clear();
        mUrlList.addAll(urlList);
        // Old tiles are removed first, so repeated calls replace the grid rather than append to
        // it.
        removeAllViews();
        // Width comes from the screen, not the view: on a 1080 px wide screen each tile is 216 px,
        // whatever the grid's own width.
        int width = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (UrlListData data : mUrlList) {
            View tile = LayoutInflater.from(getContext()).inflate(R.layout.item_user_grid, this, false);
            tile.getLayoutParams().width = width;
            ImageView avatar = tile.findViewById(R.id.img_avatar);
            TextView name = tile.findViewById(R.id.tv_name);
            // The avatar field doubles as a marker for the two action tiles; any other value is
            // loaded as an image address.
            if ("add".equals(data.getAvatar()) || "delete".equals(data.getAvatar())) {
                boolean add = "add".equals(data.getAvatar());
                avatar.setImageResource(add ? R.drawable.im_grid_add : R.drawable.im_grid_delete);
                name.setText(add ? R.string.im_add : R.string.im_delete);
                // The session id is sent as the teamId extra.
                tile.setOnClickListener(v -> openContacts(add ? "add" : "delete", data.getSessionId()));
            } else {
                // When the load fails, the default avatar is shown.
                Glide.with(getContext()).load(data.getAvatar()).error(R.drawable.im_default_avatar).into(avatar);
                name.setText(data.getName());
            }
            addView(tile);
        }
    }

    /** Shows a new name under the tile at index. */
    public void upDataName(int index, String name) {
        ((TextView) getChildAt(index).findViewById(R.id.tv_name)).setText(name);
    }

    private void openContacts(String type, String teamId) {
        Intent intent = new Intent().setClassName(getContext(), "view.neteaseim.main.ui.ChatContactActivity");
        intent.putExtra("type", type);
        intent.putExtra("teamId", teamId);
        intent.putExtra("UrlListData", new ArrayList<>(mUrlList));
        getContext().startActivity(intent);
    }
}
