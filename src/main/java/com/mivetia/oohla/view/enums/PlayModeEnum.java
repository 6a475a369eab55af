/*
 * Maps each play mode to the int stored in Preferences, which PlayService reads back through
 * valueOf(int).
 */
package com.mivetia.oohla.view.enums;

/**
 * 播放模式：顺序播放 1，列表循环 2，随机播放 3，单曲循环 4
 */
public enum PlayModeEnum {
    ORDER(1),
    CIRCULATION(2),
    RANDOM(3),
    SINGLE(4);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    /** The mode stored as value; an unknown value gives ORDER. */
    public static PlayModeEnum valueOf(int value) {
        for (PlayModeEnum mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return ORDER;
    }

    public int value() {
        return value;
    }
}
