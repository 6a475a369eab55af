/*
 * Shows a full-screen popup that lists the saved recordings and passes the tapped one back to its
 * caller. initViews reads the folder given by Config.getInstance(context) and keeps only the files
 * whose lower-cased names end with Config.mSubFix. It sorts them by last modified time, newest
 * first, and shows them in a RecyclerView. Tapping a row closes the popup and gives that File to
 * AudioFolderPoPuWindowInterface.ChooseData. The list is read once, when the views are built, so
 * files recorded later don't appear until a new popup is made.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.adapter.AudioFolderPoPuWindowAdapter;
import com.mivetia.oohla.view.recording.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AudioFolderPoPuWindow extends BasePoPuWindow<AudioFolderPoPuWindow>  {
    private final AudioFolderPoPuWindowInterface audioFolderPoPuWindowInterface;
    private final Context context;
    // 按修改时间从新到旧排序
    private static final Comparator<File> sDecListComparator = (lhs, rhs) -> Long.compare(rhs.lastModified(), lhs.lastModified());

    public static AudioFolderPoPuWindow create(Context context, AudioFolderPoPuWindowInterface audioFolderPoPuWindowInterface) {return new AudioFolderPoPuWindow(context,audioFolderPoPuWindowInterface); }

    private AudioFolderPoPuWindow(Context context, AudioFolderPoPuWindowInterface audioFolderPoPuWindowInterface) {
        this.audioFolderPoPuWindowInterface=audioFolderPoPuWindowInterface;
        this.context=context;
        setContext(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_audio_folder_item,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, AudioFolderPoPuWindow popuWindow) {
        findViewById(R.id.cancel_tv).setOnClickListener(view2 -> dismiss());
        // The same list object goes to the adapter and to the click handler, so a row position
        // always indexes the file shown in that row.
        List<File> files = applyOrder(listRecordFiles());
        RecyclerView recyclerView=(RecyclerView) findViewById(R.id.recycler);
        AudioFolderPoPuWindowAdapter audioFolderPoPuWindowAdapter=new AudioFolderPoPuWindowAdapter(context,files) {
            @Override
            protected void onItemClick(int position) {
                // The popup is dismissed before the callback is called, so the caller gets the
                // file after the popup is gone.
                AudioFolderPoPuWindow.this.dismiss();
                audioFolderPoPuWindowInterface.ChooseData(files.get(position));

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(audioFolderPoPuWindowAdapter);
        // Rows don't change the RecyclerView's own size, so layout passes can skip measuring it
        // again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }
    private List<File> applyOrder(List<File> list) {
        if(sDecListComparator != null) {
            Collections.sort(list, sDecListComparator);
        }

        return list;
    }

    private List<File> listRecordFiles() {
        File[] files;
        List<File> fileList = new ArrayList<>();

        // The directory path comes from Config.getInstance(context).
        File parent = new File(Config.getInstance(context));
        // Only the name is lower-cased, so "A.XYZ" and "a.xyz" both match a lower-case suffix.
        files = parent.listFiles((file, s) -> s.toLowerCase().endsWith(Config.mSubFix));

        // listFiles gives null when the folder is missing or can't be read. That case leaves an
        // empty list instead of throwing.
        if(files != null) {
            Collections.addAll(fileList, files);
        }

        return fileList;
    }
}
