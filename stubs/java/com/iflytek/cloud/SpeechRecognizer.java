// Stand-in for iFlytek MSC (vendor Msc.jar + libmsc.so, no Maven artifact; recognition runs on
// iFlytek's cloud). The cloud engine cannot be reached here, so when the audio input ends
// (stopListening) the session reports error 20001 (no network) on the main thread, and no text.
// cancel() ends a session without any report.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final int ERROR_NO_NETWORK = 20001;

    private final Map<String, String> mParams = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecognizerListener mListener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    public synchronized int startListening(RecognizerListener listener) {
        mListener = listener;
        return 0;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        return 0;
    }

    public synchronized void stopListening() {
        final RecognizerListener listener = mListener;
        if (listener == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechRecognizer.this) {
                    if (mListener != listener) return;
                    mListener = null;
                }
                listener.onError(new SpeechError(ERROR_NO_NETWORK, "no network connection"));
            }
        });
    }

    public synchronized void cancel() {
        mListener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
