package com.id10000.marketing.frame.jni.task;

import com.id10000.marketing.frame.jni.callback.LiblksjniCallBack;
import com.id10000.marketing.frame.jni.entity.MsgRecieve;

/**
 * Hands one received message to LiblksjniCallBack on the executor's thread.
 */
public class LiblksjniTask implements Runnable {
    private MsgRecieve msgRecieve;

    public LiblksjniTask(MsgRecieve msgRecieve) {
        this.msgRecieve = msgRecieve;
    }

    @Override
    public void run() {
        LiblksjniCallBack.getInstance().callBack(msgRecieve);
    }
}
