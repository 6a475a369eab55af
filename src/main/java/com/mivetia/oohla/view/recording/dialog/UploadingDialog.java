/*
 * Lists "no album" at once and appends the user's album names when GetBSAlbumList succeeds. A tap
 * reports the chosen album's id and name to the PriorityListener and closes the dialog.
 */
package com.mivetia.oohla.view.recording.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivetia.oohla.core.mode.audioadd.Album;
import com.mivetia.oohla.core.mode.audioadd.GetBSAlbumList;
import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;

import java.util.ArrayList;
import java.util.List;

/** Picks the album a recording goes into: the first row is "no album", then the user's albums. */
public class UploadingDialog extends Dialog {

    /**
     * Receives the picked album's id and name; both are "" for the no-album row.
     */
    public interface PriorityListener {
        void refreshPriorityUI(String audioId, String albumName);
    }

    private final Activity activity;
    private final PriorityListener listener;
    /**
     * Kept in the same order as the adapter rows after the first, so row n maps to albums.get(n -
     * 1).
     */
    private final List<Album> albums = new ArrayList<>();

    public UploadingDialog(Activity activity, PriorityListener listener) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_uploading);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ListView album_list = findViewById(R.id.album_list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        // Row 0 exists before the albums load, so a choice can be made while the request is still
        // running.
        adapter.add(activity.getString(R.string.album_none));
        album_list.setAdapter(adapter);
        album_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    listener.refreshPriorityUI("", "");
                } else {
                    // Tapping row 2, for example, reports albums.get(1).
                    listener.refreshPriorityUI(albums.get(position - 1).getId(), albums.get(position - 1).getName());
                }
                dismiss();
            }
        });
        GetBSAlbumList task = new GetBSAlbumList(activity);
        task.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Service service, Object result) {
                // Filling albums and the adapter in the same order keeps the row offset valid;
                // each ArrayAdapter.add refreshes the list.
                albums.addAll((List<Album>) result);
                for (Album album : albums) {
                    adapter.add(album.getName());
                }
            }
        });
        task.asyncExecute();
    }
}
