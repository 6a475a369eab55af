package com.mivetia.oohla.view.recording.util;

public class FileUtil {

    /** The file name without its suffix: "talk.m4a" gives "talk"; a name without one is kept. */
    public static String eraseSubFix(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
