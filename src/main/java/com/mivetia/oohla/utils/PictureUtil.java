/*
 * Gathers the device's images and videos into folder groups. getAllMedia starts a thread that
 * queries the media store twice through read and merges both lists. It then sorts them with
 * MediaBean's own ordering and splits them into folders. The listener receives the result on that
 * worker thread, so code that touches views must post back to the main thread.
 */
package com.mivetia.oohla.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.mivetia.oohla.view.home.model.FolderBean;
import com.mivetia.oohla.view.home.model.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PictureUtil {

    public interface OnMediaListener {
        /** Called on a worker thread. */
        void onMedia(List<FolderBean> folders);
    }

    /**
     * Reads the device's pictures and videos from the media store on a worker thread and hands
     * them over in folders, each newest first: "全部" (everything) first, then "視頻" (the videos)
     * when there are any, then one folder per directory.
     */
    public static void getAllMedia(Context context, OnMediaListener listener) {
        // Only the application context reaches the thread, so the thread never holds the caller's
        // context.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            List<MediaBean> all = new ArrayList<>();
            read(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaBean.Type.Image, all);
            read(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaBean.Type.Video, all);
            // Each folder keeps this sorted order because media are added to the folders in the
            // order of the sorted list.
            Collections.sort(all);
            FolderBean everything = new FolderBean("全部");
            FolderBean videos = new FolderBean("視頻");
            // Keyed by directory name only, so two directories with the same name share one
            // folder. LinkedHashMap keeps first-appearance order, which puts the directory holding
            // the first sorted item first.
            Map<String, FolderBean> byDirectory = new LinkedHashMap<>();
            for (MediaBean media : all) {
                everything.getMediaBeanList().add(media);
                if (media.getType() == MediaBean.Type.Video) {
                    videos.getMediaBeanList().add(media);
                }
                String directory = new File(media.getPath()).getParentFile().getName();
                if (!byDirectory.containsKey(directory)) {
                    byDirectory.put(directory, new FolderBean(directory));
                }
                byDirectory.get(directory).getMediaBeanList().add(media);
            }
            List<FolderBean> folders = new ArrayList<>();
            folders.add(everything);
            // An empty video folder is left out; the everything folder is always present, even
            // when there is no media.
            if (videos.getMediaBeanList().size() > 0) {
                folders.add(videos);
            }
            folders.addAll(byDirectory.values());
            listener.onMedia(folders);
        }).start();
    }

    private static void read(Context context, Uri uri, MediaBean.Type type, List<MediaBean> into) {
        // Column order matters because the cursor is read by index: DATA 0, SIZE 1, DISPLAY_NAME
        // 2, DATE_ADDED 3 and, for videos, DURATION 4.
        String[] columns = type == MediaBean.Type.Video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows whose file is missing from storage are skipped, so stale media store entries
            // never reach the folders.
            if (path == null || !new File(path).exists()) {
                continue;
            }
            if (type == MediaBean.Type.Video) {
                // Videos pass the duration as an int before the size; images use the constructor
                // without a duration.
                into.add(new MediaBean(type, path, cursor.getInt(4), cursor.getLong(1), cursor.getString(2), cursor.getLong(3)));
            } else {
                into.add(new MediaBean(type, path, cursor.getLong(1), cursor.getString(2), cursor.getLong(3)));
            }
        }
        cursor.close();
    }
}
