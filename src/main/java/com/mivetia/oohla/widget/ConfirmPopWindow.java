/*
 * A focusable pop-up that holds a white list of languages, with rows from PopWindowAdapter. A tap
 * reports the position and the matching language to the listener, if one is set, and then closes
 * the window. Because the window is focusable and outside-touchable and has a background, a touch
 * outside it or the back key also closes it.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivetia.oohla.core.mode.home.api.LunguagesMenu;
import com.mivetia.oohla.view.home.adapter.PopWindowAdapter;

import java.util.ArrayList;

/** The language picker: a list of the languages; picking one tells the listener and closes it. */
public class ConfirmPopWindow extends PopupWindow {

    public interface OnItemListener {
        void OnItemListener(int position, LunguagesMenu typeSelect);
    }

    private OnItemListener onItemListener;

    /**
     * languages must match the adapter's rows, because a tapped position is looked up in it.
     */
    public ConfirmPopWindow(Context context, final ArrayList<LunguagesMenu> languages) {
        super(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new PopWindowAdapter(context, languages));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A tap before setOnItemMyListener still closes the window but reports nothing.
            if (onItemListener != null) {
                onItemListener.OnItemListener(position, languages.get(position));
            }
            dismiss();
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches to dismiss a PopupWindow on older platform
        // versions; it is transparent so only the list shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemMyListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
