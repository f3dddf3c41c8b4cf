// Stand-in for OkGo 3.0.4 (not served): a GET request; params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return newBuilder(createUrlFromParams()).get().build();
    }

    private String createUrlFromParams() {
        if (params.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        // Only a '?' in the url selects '&'; OkGo's url builder also selects it for a '&'.
        sb.append(url.indexOf('?') > 0 ? '&' : '?');
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
