// Stand-in for update-app 3.5.2 (com.qianwen:update-app, not served): its HttpManager interface,
// which the app implements over OkGo.
package com.vector.update_app;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface HttpManager extends Serializable {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onProgress(float progress, long total);

        void onBefore();

        void onResponse(File file);

        void onError(String error);
    }

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
