/*
 * Implements pull-to-refresh as a vertical LinearLayout of header, content and footer; subclasses
 * supply the content and say when it rests at its top or bottom. onInterceptTouchEvent takes over
 * a vertical drag once it passes the touch slop at a ready edge. onTouchEvent then compares the
 * drag distance with a fixed release distance. downY, pulling and refreshing are shared by these
 * handlers, refresh and onRefreshComplete. A refresh stays on until onRefreshComplete is called,
 * and no new pull is recognised meanwhile.
 */
package com.mivetia.oohla.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view (getRefreshableView) that refreshes when pulled down at its start or up at its end, as
 * the mode allows: a header or footer shows the pull, release and refreshing labels, and the
 * OnRefreshListener2 is told which end was pulled; onRefreshComplete ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * PULL_FROM_START allows only the pull down at the start; BOTH also allows the pull up at the
     * end.
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Values for pulling, the edge the current drag is pulling. NONE means no pull has been
     * recognised since the last ACTION_DOWN.
     */
    private static final int NONE = 0;
    private static final int START = 1;
    private static final int END = 2;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    /**
     * 60 dp in pixels, for example 120 px at density 2. A drag at least this long switches to the
     * release label and triggers a refresh when the finger lifts.
     */
    private final float releaseDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    /**
     * Y of the last ACTION_DOWN; every drag distance is measured from it.
     */
    private float downY;
    private int pulling = NONE;
    /**
     * True from refresh until onRefreshComplete; while it is set, startsPull recognises no new
     * pull.
     */
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = 60 * context.getResources().getDisplayMetrics().density;
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        // This runs inside the base constructor, before any subclass field initialiser. An
        // implementation must therefore rely only on its arguments.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the content fill whatever space the visible header or footer
        // leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first row from the top, so that a pull down can start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last row to the bottom, so that a pull up can start. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    /** The labels of the header (includeStart) and/or the footer (includeEnd). */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // The proxy only writes the label fields. A new label appears the next time setText runs,
        // not on a layout that is already showing text.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) header.pullLabel = pullLabel;
                if (includeEnd) footer.pullLabel = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) header.refreshingLabel = refreshingLabel;
                if (includeEnd) footer.refreshingLabel = refreshingLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) header.releaseLabel = releaseLabel;
                if (includeEnd) footer.releaseLabel = releaseLabel;
            }
        };
    }

    /** Starts a refresh from the start, as a pull down would. */
    public void setRefreshing(boolean doScroll) {
        // Ignored while a refresh is running, so the listener is not called twice for the same
        // refresh.
        if (!refreshing) {
            refresh(START);
        }
    }

    public void onRefreshComplete() {
        // Hides both layouts whichever end refreshed; it also ends a pull that was released too
        // short or was cancelled.
        refreshing = false;
        pulling = NONE;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true once a pull is recognised takes the rest of the gesture from the content
        // view, whose children then receive ACTION_CANCEL.
        return startsPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached when no child took the touch, as over an empty area. startsPull still records
        // downY and may recognise the pull on a later move, and returning true keeps the gesture
        // coming here.
        if (pulling == NONE) {
            startsPull(event);
            return true;
        }
        // The absolute value measures a pull up the same way as a pull down. With downY 100 and y
        // 250, the distance is 150, past the 120 px release distance at density 2.
        float distance = Math.abs(event.getY() - downY);
        LoadingLayout layout = pulling == START ? header : footer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                layout.setVisibility(VISIBLE);
                layout.setText(distance >= releaseDistance ? layout.releaseLabel : layout.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                // A release at or past the release distance starts the refresh; a shorter one
                // hides the layout again.
                if (distance >= releaseDistance) {
                    refresh(pulling);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    /** Notes where a touch goes down; whether a move from there pulls the start or the end. */
    private boolean startsPull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // A new touch clears any earlier pull, so a gesture that did not refresh leaves no
                // state behind.
                pulling = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    return false;
                }
                float dy = event.getY() - downY;
                // The start wins when both edges are ready, as with empty content where both
                // checks return true. A pull at the end needs an upward drag past touchSlop and
                // BOTH mode.
                if (dy > touchSlop && isReadyForPullStart()) {
                    pulling = START;
                } else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
                    pulling = END;
                }
                return pulling != NONE;
            default:
                return false;
        }
    }

    private void refresh(int from) {
        refreshing = true;
        pulling = NONE;
        LoadingLayout layout = from == START ? header : footer;
        layout.setVisibility(VISIBLE);
        layout.setText(layout.refreshingLabel);
        // Without a listener the header or footer keeps showing the refreshing label until
        // onRefreshComplete is called.
        if (onRefreshListener != null) {
            if (from == START) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * A centred TextView that is hidden until a pull or refresh. All three labels start empty, so
     * a pull with no labels set shows blank text.
     */
    private static class LoadingLayout extends TextView {

        CharSequence pullLabel = "";
        CharSequence refreshingLabel = "";
        CharSequence releaseLabel = "";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // 12 dp of vertical padding, truncated: 24 px at density 2.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setVisibility(GONE);
        }
    }
}
