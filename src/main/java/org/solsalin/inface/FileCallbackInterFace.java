package org.solsalin.inface;

/**
 * Same callbacks as the jni upload callback.
 */
public abstract class FileCallbackInterFace extends com.id10000.marketing.frame.jni.inface.FileCallbackInterFace {
}
