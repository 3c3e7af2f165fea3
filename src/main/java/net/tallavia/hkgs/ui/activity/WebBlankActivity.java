/*
 * Shows a single URL in a full-screen WebView with no title or error view. start wraps the URL in
 * a UrlEntity extra; initView reads it back, closes the screen if it is missing or empty, and
 * otherwise applies the settings and loads the URL.
 */
package net.tallavia.hkgs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.entity.UrlEntity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WebBlankActivity extends BaseFragmentActivity {

    @ViewInject(R.id.wv_url)
    private WebView webView;

    UrlEntity urlEntity;


    /**
     * Only the URL field of the UrlEntity is filled; the title stays unset.
     */
    public static void start(Context context, String urlShow) {
        Intent intent = new Intent(context, WebBlankActivity.class);
        intent.putExtra(AppConstants.IntentExtras.URL_SHOW,
                new UrlEntity().setUrl_show(urlShow));
        context.startActivity(intent);
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.web_blank_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        urlEntity = (UrlEntity) getIntent().getSerializableExtra(AppConstants.IntentExtras.URL_SHOW);
        // Both a missing extra and an empty URL end the screen before anything is loaded.
        if (urlEntity == null || TextUtils.isEmpty(urlEntity.getUrl_show())) {
            finish();
        } else {
            // Settings are applied before loadUrl, so the first page already uses them.
            initWebSettings();
            webView.loadUrl(urlEntity.getUrl_show());
        }
    }

    public void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // Scripts, DOM storage and the web database are on, pages are fitted to the view width,
        // and built-in zoom controls are enabled but not displayed.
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
        webSettings.setPluginState(WebSettings.PluginState.ON);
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
