/*
 * Serves a two-level browse tree to media clients. onGetRoot gives every client the same root id.
 * onLoadChildren answers the root with one browsable item per menu of mSource, and any other id
 * with the playable tracks whose genre equals that id. The session exists only to give the browser
 * its token.
 */
package com.mivetia.auto;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.mivetia.auto.model.OohlaMusicSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Android Auto catalogue: the root lists the audio menus, and each menu its tracks from
 * OohlaMusicSource.
 */
public class MusicService extends MediaBrowserServiceCompat {

    /**
     * Must differ from every menu name, since menu names are used as ids.
     */
    private static final String MEDIA_ID_ROOT = "__ROOT__";

    private final OohlaMusicSource mSource = new OohlaMusicSource();

    @Override
    public void onCreate() {
        super.onCreate();
        MediaSessionCompat session = new MediaSessionCompat(this, "MusicService");
        setSessionToken(session.getSessionToken());
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(final String parentId, final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // detach lets the list be sent from the worker thread after this method returns.
        result.detach();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
                Iterator<MediaMetadataCompat> tracks = mSource.iterator();
                // At the root, each menu becomes a browsable item whose id and title are its name.
                if (MEDIA_ID_ROOT.equals(parentId)) {
                    for (String menu : mSource.getMenus()) {
                        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                                .setMediaId(menu).setTitle(menu).build();
                        items.add(new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    }
                } else {
                    while (tracks.hasNext()) {
                        MediaMetadataCompat track = tracks.next();
                        // For example, parent "Jazz" lists the tracks whose genre is "Jazz"; an
                        // unknown id gives an empty list.
                        if (parentId.equals(track.getString(MediaMetadataCompat.METADATA_KEY_GENRE))) {
                            items.add(new MediaBrowserCompat.MediaItem(track.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                        }
                    }
                }
                result.sendResult(items);
            }
        }).start();
    }
}
