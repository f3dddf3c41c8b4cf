// Stand-in for iFlytek MSC (vendor Msc.jar + libmsc.so, no Maven artifact; recognition runs on
// iFlytek's cloud): one piece of recognised text, as JSON.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
