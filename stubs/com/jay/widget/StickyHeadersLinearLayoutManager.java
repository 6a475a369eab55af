// Stand-in for the sticky-layoutmanager library's StickyHeadersLinearLayoutManager (not served
// here): a vertical LinearLayoutManager that, when the RecyclerView's adapter implements
// StickyHeaders, draws the header of the section at the top over the list, pushed up by the next
// header as it arrives.
package com.jay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {

    private final HeaderDecoration decoration = new HeaderDecoration();

    /**
     * Only the vertical, non-reversed form is built here, while the library also has a constructor
     * taking orientation and reverseLayout.
     */
    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(decoration);
        super.onDetachedFromWindow(view, recycler);
    }

    /**
     * The header is only painted over the list by this decoration, so it takes no touches and a
     * tap on it reaches the item beneath; the library instead lays the header out as a real child
     * view of the RecyclerView, which can be clicked.
     */
    private class HeaderDecoration extends RecyclerView.ItemDecoration {

        private final SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();
        private RecyclerView.Adapter<?> holdersAdapter;

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            int first = findFirstVisibleItemPosition();
            if (!(adapter instanceof StickyHeaders) || first == RecyclerView.NO_POSITION) {
                return;
            }
            StickyHeaders headers = (StickyHeaders) adapter;
            int header = first;
            while (header >= 0 && !headers.isStickyHeader(header)) {
                header--;
            }
            View firstView = findViewByPosition(first);
            if (header < 0 || header == first && firstView != null && firstView.getTop() >= parent.getPaddingTop()) {
                return;
            }

            if (holdersAdapter != adapter) {
                holders.clear();
                holdersAdapter = adapter;
            }
            int type = adapter.getItemViewType(header);
            RecyclerView.ViewHolder holder = holders.get(type);
            if (holder == null) {
                holder = adapter.createViewHolder(parent, type);
                holders.put(type, holder);
            }
            adapter.bindViewHolder(holder, header);
            View view = holder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int heightSpec = params != null && params.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            // The next header pushes this one up once it reaches its bottom edge.
            int top = parent.getPaddingTop();
            int last = findLastVisibleItemPosition();
            for (int position = first + 1; position <= last; position++) {
                View next = findViewByPosition(position);
                if (next != null && headers.isStickyHeader(position)) {
                    top = Math.min(top, next.getTop() - view.getMeasuredHeight());
                    break;
                }
            }
            int saved = canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
}
