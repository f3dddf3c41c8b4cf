/*
 * Switches voice playback between loudspeaker and earpiece from proximity sensor readings. A
 * reading at or above the threshold turns the speaker on. A lower reading turns it off, stops the
 * current player, notifies the callbacks, and restarts playback through whichever tap listener the
 * constructor received. Changes happen only on a transition, judged by isSpeakerphoneOn, so
 * repeated readings on the same side do nothing.
 */
package com.id10000.jdd.ui.msg.listener;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Build;

/**
 * 距离感应器监听，切换听筒与扬声器
 */
public class MySensorListener implements SensorEventListener {
    private AudioManager audioManager;
    private Sensor sensor;
    private Activity activity;
    private RecordPlayCallback callback;
    /**
     * Only one of listener and listener2 is set, depending on which constructor was used.
     */
    private RecordPlayClickListener listener;

    public MySensorListener(AudioManager audioManager, Sensor sensor, Activity activity, RecordPlayCallback callback, ScreenCallback screenCallback, RecordPlayClickListener listener) {
        this.audioManager = audioManager;
        this.sensor = sensor;
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;
        initTime = System.currentTimeMillis();
        this.screenCallback=screenCallback;
    }

    private RecordPlaySingleTapListener listener2;
    public MySensorListener(AudioManager audioManager, Sensor sensor, Activity activity, RecordPlayCallback callback, ScreenCallback screenCallback, RecordPlaySingleTapListener listener2) {
        this.audioManager = audioManager;
        this.sensor = sensor;
        this.activity = activity;
        this.callback = callback;
        this.listener2 = listener2;
        initTime = System.currentTimeMillis();
        this.screenCallback=screenCallback;
    }
    private long initTime = 0;
    private ScreenCallback screenCallback;
    @Override
    public void onSensorChanged(SensorEvent event) {
        // With a wired headset plugged in, readings are ignored and routing stays as it is.
        if (audioManager.isWiredHeadsetOn()) {
            return;
        }
        // The threshold defaults to the sensor's maximum range, and two brand prefixes override it
        // with 5 and 100. With a maximum of 5.0, a reading of 5.0 counts as far and 0 as near.
        float distance = sensor.getMaximumRange();
        String s = Build.BRAND.toLowerCase();
        if (s.startsWith("coolpad")) {
            distance = 5;
        } else if (s.startsWith("zte")) {
            distance = 100;
        }

        if (event.values[0] >= distance) {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);//扬声器才响,听筒没声音
                audioManager.setSpeakerphoneOn(true);
                activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                if (callback != null) {
                    callback.mianti();
                    screenCallback.mianti();
                }
            }
        } else {
            if (audioManager.isSpeakerphoneOn()) {
                try {
                    RecordPlayClickListener.voicePath = "";
                    // Clearing voicePath and removing the completion listener before stop keeps
                    // the stopped player from running its completion handling.
                    if (RecordPlayClickListener.mPlayer != null) {
                        RecordPlayClickListener.mPlayer.setOnCompletionListener(null);
                        RecordPlayClickListener.mPlayer.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //5.0及以上用MODE_IN_COMMUNICATION，否则用MODE_IN_CALL
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);//听筒才响,扬声器没声音
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);//听筒才响,扬声器没声音
                }
                audioManager.setSpeakerphoneOn(false);

                // Volume keys then control the voice-call stream, matching STREAM_MUSIC on the
                // speaker side.
                activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                if (callback != null) {
                    callback.tingtong();
                    screenCallback.tingtong();
                }

                // Playback restarts so the sound continues through the earpiece.
                if (listener != null) {
                    listener.playRecord();
                } else if (listener2 != null) {
                    listener2.playRecord();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
