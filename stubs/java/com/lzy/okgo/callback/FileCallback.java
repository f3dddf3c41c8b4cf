// Stand-in for OkGo 3.0.4 (not served): saves the response body to destFileDir/destFileName and
// reports download progress on the main thread while writing.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private static final long REFRESH_TIME = 300;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        // A null destFileDir throws here, unlike OkGo, whose file converter falls back to a
        // default download folder, and to a name from the response when destFileName is empty.
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        if (file.exists()) file.delete();

        final long total = body.contentLength();
        long current = 0;
        long lastRefresh = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastRefresh >= REFRESH_TIME || current == total) {
                    lastRefresh = now;
                    postProgress(current, total);
                }
            }
            out.flush();
        } finally {
            response.close();
        }
        if (total <= 0) postProgress(current, current);
        return file;
    }

    private void postProgress(long current, long total) {
        final Progress progress = new Progress();
        progress.totalSize = total;
        progress.fraction = total > 0 ? (float) current / total : 0;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
