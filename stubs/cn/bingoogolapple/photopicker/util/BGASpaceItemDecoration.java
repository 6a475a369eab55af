// Stand-in for BGAPhotoPicker's BGASpaceItemDecoration (the served build is for the old support
// RecyclerView, not androidx): leaves the given space in pixels around every item.
package cn.bingoogolapple.photopicker.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BGASpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public BGASpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
