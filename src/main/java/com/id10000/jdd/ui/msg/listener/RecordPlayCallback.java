/*
 * Events that voice playback reports to its host: play start, the two routing switches mianti and
 * tingtong, preparation, completion and finished downloads.
 */
package com.id10000.jdd.ui.msg.listener;

import android.util.Pair;

import java.util.List;

public interface RecordPlayCallback {
    void play(Object voicePath);

    void mianti();

    void tingtong();
    //准备播放，包含未下载的情况
    void prePlay(List<Pair<Pair<String, String>, Object>> adapterlist);

    //完成播放
    void completePlay();

    //下载完成
    void completeDownload(Object voicePath, String localPath);
}
