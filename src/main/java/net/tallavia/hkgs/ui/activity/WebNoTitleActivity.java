/*
 * Shows a URL in a WebView under a header with the title passed to start. start stores title and
 * URL in a UrlEntity extra; initView finishes when the URL is missing or empty. Otherwise it loads
 * the page, fills the header, hides the error view and installs a WebViewClient. That client keeps
 * link taps inside this WebView and shows the error view when a load fails or an HTTP login is
 * requested.
 */
package net.tallavia.hkgs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.entity.UrlEntity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WebNoTitleActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_head_title)
    private TextView titleView;

    /**
     * Hidden in initView and shown by the client's error and authentication callbacks.
     */
    @ViewInject(R.id.rl_net_no)
    private View netErrorView;

    @ViewInject(R.id.wv_url)
    private WebView webView;

    UrlEntity urlEntity;


    public static void start(Context context, String urlShow, String title) {
        Intent intent = new Intent(context, WebNoTitleActivity.class);
        intent.putExtra(AppConstants.IntentExtras.URL_SHOW,
                new UrlEntity().setTitle(title).setUrl_show(urlShow));
        context.startActivity(intent);
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.web_notitle_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        urlEntity = (UrlEntity) getIntent().getSerializableExtra(AppConstants.IntentExtras.URL_SHOW);
        if (urlEntity == null || TextUtils.isEmpty(urlEntity.getUrl_show())) {
            finish();
        } else {
            initWebSettings();
            webView.loadUrl(urlEntity.getUrl_show());
            titleView.setText(urlEntity.getTitle());
            netErrorView.setVisibility(View.GONE);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps navigation in this view
                    // instead of handing it elsewhere.
                    view.loadUrl(url);// 使用当前WebView处理跳转
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Shows the error view over the page for any error this callback reports.
                    netErrorView.setVisibility(View.VISIBLE);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                    // The base handling runs first, then the error view is shown, so an HTTP
                    // authentication request is displayed like a network failure.
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                    netErrorView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Matches the other WebView screens' settings except that no plugin state is set.
     */
    public void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(false);// 隐藏webview缩放按钮
        webSettings.setJavaScriptEnabled(true);// 启用js
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);// 每个加载到本地的网页都会被缩放到WebView控件宽高的画面大小
        webSettings.setUseWideViewPort(true);// 将WebView的屏幕调整到正常大小
    }

    @Event({R.id.iv_return})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }

}
