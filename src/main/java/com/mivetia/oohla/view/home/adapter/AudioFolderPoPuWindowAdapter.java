/*
 * Binds each recording File to a row showing its name passed through FileUtil.eraseSubFix and the
 * length from MediaUtil.getDuration, formatted by TimeUtil.msToString. Subclasses decide what a
 * tap does.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.utils.MediaUtil;
import com.mivetia.oohla.view.recording.util.FileUtil;
import com.mivetia.oohla.view.recording.util.TimeUtil;

import java.io.File;
import java.util.List;

/**
 * Recording files: name and length. A tap reports the row's position.
 */
public abstract class AudioFolderPoPuWindowAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    protected AudioFolderPoPuWindowAdapter(Context context, List<File> data) {
        super(R.layout.item_audio_folder_po_pu_window, data);
    }

    protected abstract void onItemClick(int position);

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_audio_name, FileUtil.eraseSubFix(item.getName()));
        helper.setText(R.id.tv_audio_time, TimeUtil.msToString(MediaUtil.getDuration(item.getAbsolutePath())));
        // The position is read at tap time, so it follows later inserts or removals; it can be -1
        // (NO_POSITION) while the row is being removed.
        helper.itemView.setOnClickListener(v -> onItemClick(helper.getAdapterPosition()));
    }
}
