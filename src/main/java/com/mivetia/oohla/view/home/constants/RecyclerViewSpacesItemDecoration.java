/*
 * Gives every item in a RecyclerView the same offsets, taken from a map of four named spacings in
 * pixels; a key missing from the map counts as zero.
 */
package com.mivetia.oohla.view.home.constants;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/** Space around each item, in px, by the keys top_decoration, bottom_decoration, left_decoration and right_decoration. */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The caller's map is kept as given, so later changes to it apply at the next layout.
     */
    private final HashMap<String, Integer> spaces;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space("top_decoration");
        outRect.bottom = space("bottom_decoration");
        outRect.left = space("left_decoration");
        outRect.right = space("right_decoration");
    }

    private int space(String key) {
        Integer space = spaces.get(key);
        // A missing key gives 0: a map holding only top_decoration 10 yields offsets of 10, 0, 0
        // and 0 for top, bottom, left and right.
        return space == null ? 0 : space;
    }
}
