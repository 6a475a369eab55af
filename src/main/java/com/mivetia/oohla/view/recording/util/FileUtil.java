/*
 * Strips the last extension from a file name so a recording's name can be shown without it.
 */
package com.mivetia.oohla.view.recording.util;

/** File name helpers for recordings. */
public class FileUtil {

    /** The name without its extension: "a.m4a" gives "a". */
    public static String eraseSubFix(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps "a" and ".m4a" whole, because lastIndexOf gives -1 and 0 for them;
        // "a.b.m4a" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
