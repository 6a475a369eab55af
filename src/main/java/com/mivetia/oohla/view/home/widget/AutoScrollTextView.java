/*
 * A Runnable posted on the view's own message queue advances the position, shows that entry and
 * reposts itself every three seconds. startScroll and stopScroll add and remove it.
 */
package com.mivetia.oohla.view.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A one-line headline ticker: shows the entries of its list in turn; a tap reports the one shown. */
public class AutoScrollTextView extends TextView {

    private static final long INTERVAL = 3000;

    private List<String> list = new ArrayList<>();
    private int position;
    private ClickLisener clickLisener;

    public interface ClickLisener {
        void onClick(int position);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one entry, the runnable stops reposting itself, so nothing moves until
            // startScroll is called again.
            if (list.size() > 1) {
                // Wraps around; with three entries, the position goes 0, 1, 2, 0.
                position = (position + 1) % list.size();
                setText(list.get(position));
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets no text by itself. After startScroll, the first tick shows entry 1, not entry 0.
     */
    public void setList(List<String> list) {
        this.list = list;
        position = 0;
    }

    public void setClickLisener(ClickLisener clickLisener) {
        this.clickLisener = clickLisener;
        setOnClickListener(v -> {
            // Guards against a list that has become shorter than position, because the view keeps
            // the caller's list object and does not copy it.
            if (position < list.size()) this.clickLisener.onClick(position);
        });
    }

    public void startScroll() {
        // Removes any pending tick first, so repeated startScroll calls never run two tickers at
        // once.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopScroll() {
        removeCallbacks(next);
    }
}
