package org.solsalin.util;

/**
 * The same parameter list as the jni transport uses.
 */
public class RequestParams extends com.id10000.marketing.frame.jni.util.RequestParams {
}
