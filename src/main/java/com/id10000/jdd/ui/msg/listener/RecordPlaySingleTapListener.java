/*
 * Plays a queue of voice messages after a message view reports a confirmed single tap. It follows
 * the same flow as the click listener but keeps its own static player, wake lock and sensor
 * listener. onSingleTapConfirmed sets audio routing and a screen wake lock, lets callback.prePlay
 * fill the queue, and calls playRecord. compelete advances through the entries until completePlay
 * restores state. Unlike the click listener, the isPlay flag set through setPlay lets a second tap
 * replay the current clip, completePlay also returns the audio mode to normal, and downloaded
 * files are reported without a readability check.
 */
package com.id10000.jdd.ui.msg.listener;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Pair;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.view.MsgTextLinearLayout;
import com.id10000.jdd.http.DownloadHttp;
import com.id10000.jdd.listener.FileDownloadListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 类描述: 单击语音时的音频播放处理类
 */
public class RecordPlaySingleTapListener implements MsgTextLinearLayout.OnSingleTapListener {
    /**
     * Static and separate from RecordPlayClickListener.mPlayer, so each of the two classes keeps
     * one player of its own across all its instances.
     */
    public static MediaPlayer mPlayer = null;
    private RecordPlayCallback callback;
    /**
     * Entries hold a path played directly (first.first), a source for downloadRecord
     * (first.second), and an opaque item for the callbacks (second). Nothing in this class adds
     * entries; they can only arrive through the reference given to callback.prePlay.
     */
    private List<Pair<Pair<String, String>, Object>> autolist = new ArrayList<>();
    /**
     * Wake lock tag. It has the same text as in RecordPlayClickListener, so locks from both
     * classes carry one tag.
     */
    private final static String CLASS_LABEL = "RecordPlayClickListener";
    /**
     * Static, so completePlay or release on any instance can release a lock another instance
     * acquired.
     */
    private static PowerManager.WakeLock mWakeLock;
    private Activity activity;
    /**
     * Path of the clip now playing; it is cleared in completePlay and release.
     */
    public static String voicePath;//播放的语音路径
    /**
     * When true, playRecord restarts a clip whose path equals voicePath instead of stopping it.
     * Only setPlay changes this flag.
     */
    private boolean isPlay = false;//如果没播放完成要继续第二次点击播放，需设置为true

    /**
     * Swaps the held wake lock between screen-bright and proximity-screen-off. It uses pm, which
     * is assigned only in onSingleTapConfirmed.
     */
    ScreenCallback screenCallback = new ScreenCallback() {
        @Override
        public void mianti() {
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
            mWakeLock.acquire();
        }

        @Override
        public void tingtong() {
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
            mWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, CLASS_LABEL);
            mWakeLock.acquire();
        }
    };

    private AudioManager audioManager;
    private static SensorManager sensorManager;
    private static MySensorListener mySensorListener;
    private Sensor sensor;
    private PowerManager pm;

    public RecordPlaySingleTapListener(RecordPlayCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
    }

    /**
     * Static teardown shared by all instances: clears voicePath, releases and nulls the player,
     * releases the wake lock and unregisters the sensor listener.
     */
    public static void release() {
        RecordPlaySingleTapListener.voicePath = "";
        if (RecordPlaySingleTapListener.mPlayer != null) {
            RecordPlaySingleTapListener.mPlayer.release();
            RecordPlaySingleTapListener.mPlayer = null;
        }
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(mySensorListener);
            mySensorListener = null;
        }
    }

    @Override
    public void onSingleTapConfirmed() {
        // The player is rebuilt here if release has nulled it since construction.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // With a wired headset, routing is left unchanged and no proximity listener is registered.
        if (audioManager.isWiredHeadsetOn())
            ;
        else {
            // A stored 1 selects the earpiece route. Any other value turns the speaker on but
            // still keeps the volume keys on the voice-call stream, the same stream the player
            // uses.
            if (1 == ValueUtils.getPrefsLong("is_speakon", 0L)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
                audioManager.setSpeakerphoneOn(false);
                activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                if (sensorManager != null) {
                    // The previous static listener is unregistered before a new one replaces it.
                    if (mySensorListener != null) {
                        sensorManager.unregisterListener(mySensorListener);
                        mySensorListener = null;
                    }
                    mySensorListener = new MySensorListener(audioManager, sensor, activity, callback, screenCallback, this);
                    sensorManager.registerListener(mySensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
        pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

        // The old lock is released before the field is replaced, so it does not stay held without
        // a reference.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
        mWakeLock.acquire();

        // The queue is handed to the callback before playRecord reads its head.
        if (callback != null) {
            callback.prePlay(autolist);
        }
        playRecord();
    }

    /**
     * 播放语音
     */
    public void playRecord() {
        // Handles only the head entry. Playback advances through compelete, while download and
        // empty entries are removed here before recursing. Example: with [server-only entry, local
        // entry], the first starts a download and is dropped, and the second then plays.
        if (autolist != null && autolist.size() > 0) {
            Pair<Pair<String, String>, Object> pair = autolist.get(0);
            if (callback != null) {
                callback.play(pair.second);
            }
            if (StringUtils.isNotEmpty(pair.first.first)) {
                //播放本地文件
                try {
                    // The stop toggle applies only while isPlay is false. With isPlay true, the
                    // same path is reset and played from the start.
                    if (StringUtils.isNotEmpty(voicePath) && voicePath.equals(pair.first.first) && !isPlay) {//正在播放的跟点击播放的相同，停止播放
                        mPlayer.stop();
                        completePlay();
                    } else {//播放语音
                        // Transient focus on the voice-call stream, which completePlay gives back.
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        voicePath = pair.first.first;
                        // reset brings the shared player back to idle so that setDataSource is
                        // allowed again.
                        mPlayer.reset();//停止其他正在播放的语音
                        mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                        Timber.e("playRecord" + audioManager.isSpeakerphoneOn());
                        mPlayer.setLooping(false);
                        mPlayer.setDataSource(voicePath);
                        // The completion and error listeners are installed only after a successful
                        // prepare. A prepare failure ends through the IOException catch.
                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer p1) {
                                mPlayer.start();
                                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                                    @Override
                                    public boolean onError(MediaPlayer player, int what, int extra) {
                                        compelete(true);
                                        // Logged after compelete returns, which may already have
                                        // started the next entry.
                                        Timber.e("compelete:onError" + what + extra);
                                        // Handled errors keep MediaPlayer from also calling the
                                        // completion listener.
                                        return true;
                                    }
                                });
                                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(MediaPlayer player) {
                                        compelete(false);
                                        Timber.e("compelete:onCompletion");
                                    }
                                });
                            }
                        });
                        // Synchronous prepare; an unreadable file throws IOException into the
                        // catch below.
                        mPlayer.prepare();
                    }
                } catch (IOException e) {
                    // The failed entry is not removed, and the rest of the queue is abandoned.
                    mPlayer.stop();
                    UIUtil.toastById(R.string.play_fail, 0);
                    completePlay();
                }
            } else if (StringUtils.isNotEmpty(pair.first.second)) {
                //播放服务器文件
                RecordPlaySingleTapListener.downloadRecord(pair.second, pair.first.second, callback);
                //播放下一条
                if (autolist != null && autolist.size() > 0) {
                    // The download runs in the background. The queue moves on immediately, and the
                    // file comes back only through callback.completeDownload.
                    autolist.remove(0);
                }
                if (autolist != null && autolist.size() > 0) {
                    playRecord();
                } else {
                    completePlay();
                }
            } else {
                // An entry with neither path is dropped without any playback.
                if (autolist != null && autolist.size() > 0) {
                    autolist.remove(0);
                }
                if (autolist != null && autolist.size() > 0) {
                    playRecord();
                } else {
                    completePlay();
                }
            }
        } else {
            completePlay();
        }
    }

    /**
     * 完成后继续播放下一条
     */
    private void compelete(boolean isError) {
        // Reached from the completion or error listener. It drops the finished head entry, then
        // plays the next one or ends the session.
        mPlayer.stop();
        if (autolist != null && autolist.size() > 0) {
            autolist.remove(0);
        }
        if (autolist != null && autolist.size() > 0) {
            playRecord();
        } else {
            completePlay();
            // The end tone follows only a normal finish of the last entry.
            if (!isError) {
                try {
                    // No stream type is set on this player, unlike voice clips on the voice-call
                    // stream, so the tone uses the player's default stream. The player releases
                    // itself when done.
                    MediaPlayer player2 = new MediaPlayer();
                    player2.reset();
                    Timber.e("compelete" + audioManager.isSpeakerphoneOn());
                    player2.setLooping(false);
                    // The msg_end raw resource is addressed by an android.resource URI made from
                    // the package name and resource id.
                    player2.setDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.msg_end));
                    player2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer p1) {
                            player2.start();
                        }
                    });
                    player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer p1) {
                            p1.release();
                        }
                    });
                    player2.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 下载语音文件
     *
     * @param voicePath
     */
    public static void downloadRecord(final Object know, String voicePath, final RecordPlayCallback callback) {
        // The downloaded path is passed to completeDownload without a size or readability check; a
        // download failure shows the play-failed toast.
        DownloadHttp.get().downloadFile(voicePath, 3, new FileDownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                try {
                    if (callback != null) {
                        callback.completeDownload(know, filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                UIUtil.toastById(R.string.play_fail, 0);
            }

            @Override
            public void onLoading(long total, long current) {
            }
        });
        // Shown as soon as the download is requested, before any result.
        UIUtil.toastByText("语音正在加载中", 0);
    }

    /**
     * 此次播放完成后，初始化数据
     */
    public void completePlay() {
        // audioManager is set only in onSingleTapConfirmed, so this needs that method to have run
        // on this instance.
        audioManager.abandonAudioFocus(null);
        // The mode returns to normal even on the headset route, where onSingleTapConfirmed left it
        // untouched.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        voicePath = "";

        if (callback != null) {
            callback.completePlay();
        }
        // The listener is unregistered even when none was registered, as on the headset and
        // earpiece routes.
        if (sensorManager != null) {
            sensorManager.unregisterListener(mySensorListener);
            mySensorListener = null;
        }
    }

    /**
     * Set by the owner before a tap that should replay the clip already playing rather than stop
     * it.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }
}
