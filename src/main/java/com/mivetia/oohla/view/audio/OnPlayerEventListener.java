package com.mivetia.oohla.view.audio;

import com.mivetia.oohla.core.mode.audio.AudioNews;

/**
 * 播放进度监听器
 */
public interface OnPlayerEventListener {

    /** 切换歌曲 */
    void onChange(AudioNews music);

    /** 继续播放 */
    void onPlayerStart();

    /** 暂停播放 */
    void onPlayerPause();

    /** 更新进度（毫秒） */
    void onPublish(int progress);

    /** 缓冲百分比 */
    void onBufferingUpdate(int percent);

    /** 播放完成 */
    void onCompletionListener();

    /** 更新定时停止播放时间（毫秒） */
    void onTimer(long remain);

    /** 播放列表已更新 */
    void onMusicListUpdate();
}
