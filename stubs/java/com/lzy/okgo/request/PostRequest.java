// Stand-in for OkGo 3.0.4 (not served): a POST request, sent as a form, or as multipart/form-data
// when isMultipart(true) is set or a file is added.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private boolean isMultipart;
    private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        if (key != null && file != null) {
            // One file is kept per key, so a second file replaces the first, unlike OkGo, which
            // keeps and sends every file added under a key.
            fileParams.put(key, file);
        }
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody body;
        if (!isMultipart && fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                File file = entry.getValue();
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(guessMimeType(file.getName()), file));
            }
            body = multipart.build();
        }
        return newBuilder(url).post(body).build();
    }

    private static MediaType guessMimeType(String fileName) {
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
        return MediaType.parse(contentType == null ? "application/octet-stream" : contentType);
    }
}
