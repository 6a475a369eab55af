/*
 * Shows a full-width popup with a dimmed background that offers two ways to get audio, plus a
 * cancel option. The base class calls initAttributes to set up the layout and then initViews to
 * wire the clicks. Each option closes the popup and then calls the matching callback, and cancel
 * only closes it.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BasePoPuWindow;

/**
 * 选择录音或已有音频的弹窗
 */
public class AudioChoosePoPuWindow extends BasePoPuWindow<AudioChoosePoPuWindow> {
    private final AudioChoosePoPuWindowInterface audioChoosePoPuWindowInterface;
    /**
     * The constructor is private, so the factory is the only way to get an instance with its
     * callback set.
     */
    public static AudioChoosePoPuWindow create(Context context,AudioChoosePoPuWindowInterface audioChoosePoPuWindowInterface) {return new AudioChoosePoPuWindow(context,audioChoosePoPuWindowInterface); }

    private AudioChoosePoPuWindow(Context context, AudioChoosePoPuWindowInterface audioChoosePoPuWindowInterface) {
        this.audioChoosePoPuWindowInterface=audioChoosePoPuWindowInterface;
        setContext(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_audio_choose_item,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, AudioChoosePoPuWindow popuWindow) {
        findViewById(R.id.cancel_tv).setOnClickListener(view1 -> dismiss());
        // Closing first means the callback can open another screen or popup without this one still
        // showing.
        findViewById(R.id.audio_lin).setOnClickListener(view14 -> {dismiss();
        audioChoosePoPuWindowInterface.AudioData();});
        findViewById(R.id.choose_lin).setOnClickListener(view13 -> {
            dismiss();
            audioChoosePoPuWindowInterface.ChooseData();});
    }
}
