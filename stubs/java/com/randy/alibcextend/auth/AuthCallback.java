// Stand-in for the private Baichuan TOP auth extension (com.randy.alibcextend, no public build).
package com.randy.alibcextend.auth;

public interface AuthCallback {
    void onSuccess(String accessToken, String expireTime);

    void onError(String code, String msg);
}
