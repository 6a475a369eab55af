// Stand-in for SmartRefreshLayout 1.0.x (not served here; 2.x moved to other packages): wraps one
// content child. Dragging down while the content is at its top, past a threshold, calls onRefresh;
// dragging up at its bottom calls onLoadmore. The content stays pulled aside, with a turning arc
// in the gap, until finishRefresh / finishLoadmore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which puts a refresh header and a load footer view in the gap, this stub has
 * no header or footer views and no nested scrolling support. It moves only its first child and
 * draws a gray arc in the gap itself.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int triggerDistance;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::autoLoadmore;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private boolean enableOverScrollDrag = true;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private int state = IDLE;
    private float offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        triggerDistance = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.GRAY);
        setWillNotDraw(false);
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Whether reaching the end of the content by scrolling starts a load by itself. */
    public void setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
    }

    /** Whether the content may still be dragged (and springs back) where refresh or load is off. */
    public void setEnableOverScrollDrag(boolean enable) {
        enableOverScrollDrag = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(() -> finish(REFRESHING), delayed);
    }

    @Override
    public void finishLoadmore(int delayed) {
        postDelayed(() -> finish(LOADING), delayed);
    }

    private void finish(int running) {
        if (state == running) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown() {
        View content = content();
        return (enableRefresh || enableOverScrollDrag) && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = content();
        return (enableLoadmore || enableOverScrollDrag) && content != null && !content.canScrollVertically(1);
    }

    private boolean startsDrag(float y) {
        float dy = y - downY;
        return state == IDLE && (dy > touchSlop && canPullDown() || dy < -touchSlop && canPullUp());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev.getY())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(y)) {
                    dragging = true;
                    lastY = y;
                }
                if (dragging) {
                    // Half the finger's travel, as a pull against some resistance.
                    float next = offset + (y - lastY) / 2;
                    if (next > 0 && !(enableRefresh || enableOverScrollDrag)
                            || next < 0 && !(enableLoadmore || enableOverScrollDrag)) {
                        next = 0;
                    }
                    lastY = y;
                    setOffset(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        if (offset >= triggerDistance && enableRefresh) {
            state = REFRESHING;
            animateTo(triggerDistance);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                finish(REFRESHING);
            }
        } else if (offset <= -triggerDistance && enableLoadmore) {
            startLoadmore();
        } else {
            animateTo(0);
        }
    }

    private void startLoadmore() {
        state = LOADING;
        animateTo(-triggerDistance);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        } else {
            finish(LOADING);
        }
    }

    private void autoLoadmore() {
        View content = content();
        if (enableAutoLoadmore && enableLoadmore && state == IDLE && !dragging && content != null
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadmore();
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (offset == 0) {
            return;
        }
        float gap = Math.abs(offset);
        float radius = Math.min(gap / 4, triggerDistance / 5f);
        float cx = getWidth() / 2f;
        float cy = offset > 0 ? gap / 2 : getHeight() - gap / 2;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (state == IDLE) {
            // The arc closes as the pull nears the distance that starts a refresh or a load.
            canvas.drawArc(arcBounds, -90, 300 * Math.min(1f, gap / triggerDistance), false, paint);
        } else {
            canvas.drawArc(arcBounds, (SystemClock.uptimeMillis() % 1000) * 0.36f, 270, false, paint);
            postInvalidateOnAnimation();
        }
    }
}
