/*
 * Builds a vertical LinearLayout holding a centred TextView above a SeekBar, both full width. The
 * bar's change events come back to this class, which forwards them to one
 * OnProgressChangedListener with itself as the source, so callers never touch the inner SeekBar.
 * Text in the bubble changes only through updateThumbText and is not tied to the progress.
 */
package com.mivetia.oohla.view.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** A seek bar with a bubble above it that shows a text (updateThumbText), e.g. the play times. */
public class BubbleSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(BubbleSeekBar bubbleSeekBar);

        void onStopTrackingTouch(BubbleSeekBar bubbleSeekBar);
    }

    private final TextView bubble;
    private final SeekBar seekBar;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bubble = new TextView(context);
        bubble.setGravity(Gravity.CENTER);
        addView(bubble, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        // Registered on the inner bar, so every touch and every setProgress call passes through
        // the forwarding methods below.
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void updateThumbText(String text) {
        bubble.setText(text);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    /**
     * The int progress is widened to float, matching the listener's float argument.
     */
    public float getProgress() {
        return seekBar.getProgress();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Events that arrive before a listener is set are dropped.
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
