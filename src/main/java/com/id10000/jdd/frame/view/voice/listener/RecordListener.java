/*
 * Callbacks for voice start and stop, and a finished recording's URL and length in seconds.
 */
package com.id10000.jdd.frame.view.voice.listener;

public interface RecordListener {
    void startVoice();

    void stopVoice();

    void recordComplete(String url, int seconds);
}
