package com.mivetia.auto.model;

import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;

/**
 * Interface to be implemented by a class capable of providing music to the app.<br/>
 * An implementation can be, for example, a class that knows how to scan the device's
 * MediaStore (an SQL database of all media files on a device) to build up a list of
 * songs, or a class that knows how to retrieve a song list from a web service.
 */
public interface MusicProviderSource {

    /**
     * Custom metadata key that carries the playable stream address; OohlaMusicSource stores each
     * item's audio URL under it.
     */
    String CUSTOM_METADATA_TRACK_SOURCE = "__SOURCE__";

    /**
     * An iterator used to retrive all or a subset of the elements available
     * from a {@link MusicProviderSource}
     *
     * @return An iterator over the track elements available in the catalog
     */
    Iterator<MediaMetadataCompat> iterator();
}
