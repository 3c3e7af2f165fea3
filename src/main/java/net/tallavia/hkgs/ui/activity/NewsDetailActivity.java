/*
 * Shows one news article in a WebView and lets a signed-in user add it to or remove it from their
 * collection. start packs the title, key, id and image URL into a NewsDetailUrlEntity extra;
 * initView reads it back, builds the page URL from key and id, and asks the collection service
 * whether the item is already saved. The save icon's selected state stands for "saved": it is set
 * from that check and flipped when an add or remove call returns a result. Without a login the
 * icon is hidden.
 */
package net.tallavia.hkgs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.CollectionApi;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.LoadCallback;
import net.tallavia.hkgs.callback.SaveCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.NewsDetailUrlEntity;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class NewsDetailActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_head_title)
    private TextView titleView;

    @ViewInject(R.id.iv_save)
    private ImageView saveIcon;

    @ViewInject(R.id.wv_url)
    private WebView webView;

    NewsDetailUrlEntity newsEntity;

    /**
     * Set only in loadFavoriteState; the save button checks it, so it reflects the login found
     * when the page opened.
     */
    LoginEntity loginEntity;
    CollectionApi favoriteApi;


    /**
     * The entity travels as a serialized extra, and initView reads the same four fields back from
     * it.
     */
    public static void start(Context context, String title, String key, int id, String imageUrl) {
        NewsDetailUrlEntity newsEntity = new NewsDetailUrlEntity();
        newsEntity.setId(id);
        newsEntity.setImageUrl(imageUrl);
        newsEntity.setKey(key);
        newsEntity.setTitle(title);
        Intent intent = new Intent(context,NewsDetailActivity.class);
        intent.putExtra(AppConstants.IntentExtras.NEWS_DETAIL, newsEntity);
        context.startActivity(intent);
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.news_detail_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        newsEntity = (NewsDetailUrlEntity) getIntent().getSerializableExtra(AppConstants.IntentExtras.NEWS_DETAIL);
        // Opening the screen without the extra, e.g. not through start, closes it at once.
        if (newsEntity == null) {
            finish();
        } else {
            initWebSettings();
            // Key and id are appended as query parameters, e.g. key "tax" and id 7 give
            // PAGE_DETAIL_URL followed by "key=tax&id=7".
            webView.loadUrl(ApiUrls.PAGE_DETAIL_URL + "key=" + newsEntity.getKey() + "&id=" + newsEntity.getId());
            titleView.setText(newsEntity.getTitle());
            loadFavoriteState();
        }
    }

    private void loadFavoriteState() {
        loginEntity = LoginCache.getInstance().getLoginEntity();
        if (newsEntity != null && loginEntity != null) {
            new CollectionApi().checkCollection(newsEntity.getKey(), newsEntity.getId(), new SaveCallback() {
                @Override
                public void onResult(boolean success) {
                    // The result marks the icon as saved or not, and the icon becomes visible only
                    // once the check answers.
                    saveIcon.setSelected(success);
                    saveIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(StateException error) {

                }
            });
        } else {
            saveIcon.setVisibility(View.GONE);
        }
    }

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
        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    /**
     * Created on first use and reused for later save taps.
     */
    public CollectionApi getFavoriteApi() {
        if (favoriteApi == null) {
            favoriteApi = new CollectionApi();
        }

        return favoriteApi;
    }

    @Event({R.id.iv_return, R.id.iv_save})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_save:
                if (newsEntity != null && loginEntity != null) {
                    // A selected icon means the item is saved, so the tap asks to remove it (2);
                    // otherwise it asks to add it (1).
                    int optType = 1; //操作类型 ADD：1    DEL：2
                    if (saveIcon.isSelected()) {
                        optType = 2;
                    }
                    getFavoriteApi().updateCollection(newsEntity.getKey(), newsEntity.getId(),
                            newsEntity.getTitle(), newsEntity.getImageUrl(), optType, new LoadCallback() {

                        @Override
                        public void onError(StateException error) {
                            ErrorHandler.handle(NewsDetailActivity.this, error);
                        }

                        @Override
                        public void onResult(boolean success) {
                            // The selected state is toggled whenever the call returns a result, so
                            // the next tap sends the opposite operation.
                            saveIcon.setSelected(!saveIcon.isSelected());
                        }
                    });
                } else {
                    // Reached when no login was found at start; the icon is hidden.
                    saveIcon.setVisibility(View.GONE);
                }
                break;
        }
    }

}
