// Stand-in for the Baichuan UC WebView settings (part of the Baichuan 5 SDK, not served): keeps the
// addresses of the UC core builds. Nothing is downloaded from them here (see UCCore).
package com.taobao.uc;

public class UCSoSettings {
    private static UCSoSettings instance;

    private String coreRelease64;
    private String coreRelease32;
    private String coreDebug64;
    private String coreDebug32;

    public static synchronized UCSoSettings getInstance() {
        if (instance == null) {
            instance = new UCSoSettings();
        }
        return instance;
    }

    public UCSoSettings setUCCoreRelease64(String url) {
        coreRelease64 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease32(String url) {
        coreRelease32 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug64(String url) {
        coreDebug64 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug32(String url) {
        coreDebug32 = url;
        return this;
    }
}
