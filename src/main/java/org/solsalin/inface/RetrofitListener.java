/*
 * Per-request callback whose type field tells UdpCallBack which class to parse the reply JSON
 * into.
 */
package org.solsalin.inface;

import java.lang.reflect.Type;

public abstract class RetrofitListener<T> {
     public Type type;
     public abstract void onSuccess(T baseResult);

     public abstract void onFailure(String errMsg);

     public void onFailure(int code, T errMsg) {
     }

     public void onFailure(int code, String errMsg) {
     }

}
