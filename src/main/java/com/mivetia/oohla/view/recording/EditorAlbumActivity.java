/*
 * Reuses the work editor with isPlaylist true, which switches its title and its update request to
 * album mode.
 */
package com.mivetia.oohla.view.recording;

/** Edits an album (playlist) the user published, with the same extras and form as EditorworkActivity. */
public class EditorAlbumActivity extends EditorworkActivity {

    @Override
    protected boolean isPlaylist() {
        return true;
    }
}
