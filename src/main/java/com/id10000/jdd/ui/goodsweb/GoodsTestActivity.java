/*
 * Shows a WebView that a GoodsWebView2 helper prepares, and loads a fixed link into it as soon as
 * the activity is created. The load passes two fixed string arguments and a callback whose success
 * and failure handlers do nothing. The annotated view fields are assigned from the layout by the
 * companion binding class. The same WebView is destroyed in onDestroy before the superclass
 * teardown runs.
 */
package com.id10000.jdd.ui.goodsweb;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.udp.result.GoodsHtmlResult;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.goodsweb.utils.GoodsWebView2;

import org.solsalin.inface.HttpCallBack;

public class GoodsTestActivity extends BaseActivity {
    @BindView(R.id.ll_webview)
    LinearLayout ll_webview;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_an)
    TextView tv_an;

    GoodsWebView2 goodsWebView = new GoodsWebView2();
    private String url = "https://s.click.taobao.com/t?e=m%3D2%26s%3DvL0wlX7S%2B0IcQipKwQzePOeEDrYVVa64yK8Cckff7TVRAdhuF14FMRh8DUiSTFC95x%2BIUlGKNpU0pnChBeLsSSoKZVt8xkZm5A6JDzjwqvxjDqkObaExK1nifR7TequSVbyFvQb68TVhzIPRUbx8%2FC%2FoxewA8MDcu4av1NvvQNEbddmMD7DgJnvWgReJsT6gi3PFfXG8U9xcawbNmWMTNexpVGr40FhTxiXvDf8DaRs%3D&union_lens=lensId:TAPI@1623723755@21077d9c_0872_17a0d7a4697_2e56@01";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_test);
        // initWebView receives the view, this activity and the number 10, and its return value
        // replaces the field, so the later load and onDestroy act on the returned instance.
        webView = goodsWebView.initWebView(webView, this, 10);
        webView.setVisibility(View.VISIBLE);
        goodsWebView.load(url, "0", "100002692217", new HttpCallBack<GoodsHtmlResult>() {
            @Override
            public void onFailure(String reason) {
            }

            @Override
            public void onSuccess(GoodsHtmlResult result) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check skips destroy when no WebView was ever assigned; destroy runs before
        // super.onDestroy so the view is released while the activity still exists.
        if (null != webView) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
