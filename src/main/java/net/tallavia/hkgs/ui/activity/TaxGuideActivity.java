/*
 * Lets the user browse the tax guide as a tree of lists and read a leaf's HTML text. Each
 * non-empty list the server returns for a path is pushed onto historyStack, whose top is what the
 * list view shows. Tapping an entry records its id in channelId and requests that entry's children
 * by path. When the children come back empty, the detail for channelId is fetched into lastGuide
 * and refreshContent swaps the list for the WebView. Back, from the key or the return arrow, first
 * closes the detail, then pops levels down to the first one, and only then leaves the screen.
 */
package net.tallavia.hkgs.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.ApiClient;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.result.TaxGuideLastResultEntity;
import net.tallavia.hkgs.entity.result.TaxGuideResultEntity;
import net.tallavia.hkgs.ui.adapter.TaxGuideAdapter;
import net.tallavia.hkgs.ui.view.LoadingDialog;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TaxGuideActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_head_title)
    private TextView titleView;

    @ViewInject(R.id.lv_tax_guide)
    private ListView guideList;

    @ViewInject(R.id.wv_url)
    private WebView webView;

    TaxGuideAdapter adapter;
    /**
     * Stack of list levels, one per loaded path, the last element being the level on screen.
     */
    List<List<TaxGuideResultEntity.TaxGuideEntity>> historyStack;
    /**
     * Non-null only while a detail with content is shown; goBack and refreshContent both clear it.
     */
    TaxGuideLastResultEntity.TaxGuideLastEntity lastGuide;
    /**
     * Id of the last tapped entry, used only if that entry turns out to have no children; before
     * any tap it is 0.
     */
    int channelId;


    @Override
    protected Object getContentLayout() {
        return R.layout.tax_guide_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setText("办税指南");
        adapter = new TaxGuideAdapter(this);
        guideList.setAdapter(adapter);
        // A null path sends no bsznPath, which requests the top level of the guide.
        loadGuideList(null);
        guideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getHistoryStack().size() > 0) {
                    List<TaxGuideResultEntity.TaxGuideEntity> list = getHistoryStack().get(getHistoryStack().size() - 1);
                    if (list != null && list.size() > 0) {
                        // The row id is used as the index into the top level; an id at or past its
                        // size is ignored.
                        if (list.size() > id) {
                            TaxGuideResultEntity.TaxGuideEntity entity = list.get((int) id);
                            if (entity != null) {
                                channelId = entity.getId();
                                loadGuideList(entity.getPath());
                            }
                        }
                    } else {
                        // An empty top level is dropped and the screen redrawn from the level
                        // below.
                        getHistoryStack().remove(getHistoryStack().size() - 1);
                        refreshContent();
                    }
                }
            }
        });

        initWebSettings();
    }

    public void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // Detail HTML is loaded as a data string with no base URL, with scripts turned off.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultTextEncodingName("utf-8");

        // 可以读取文件缓存(manifest生效)
        webSettings.setAppCacheEnabled(true);
        // 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void loadGuideList(String path) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("key", "bszn");
        // An empty or null path sends only the key, so it asks for the top level.
        if (!TextUtils.isEmpty(path)) {
            jsonParams.addProperty("bsznPath", path);
        }
        LoadingDialog.getInstance().show(this);
        String url = ApiUrls.MOBILE_QUERY_URL;
        new ApiClient().post(HappyApp.getInstance(), url, jsonParams,
                             TaxGuideResultEntity.class, new ResultCallback<TaxGuideResultEntity>() {
                @Override
                public void onSuccess(TaxGuideResultEntity response) {
                    LoadingDialog.getInstance().dismiss();
                    List<TaxGuideResultEntity.TaxGuideEntity> result = response.getResult();
                    if (result != null && result.size() > 0) {
                        // Each successful non-empty answer adds a level, even when the same entry
                        // is tapped twice.
                        getHistoryStack().add(result);
                        refreshContent();
                    } else {
                        // No children means the tapped entry is a leaf; if even the first
                        // top-level request comes back empty, the detail is requested with
                        // channelId 0.
                        loadGuideDetail(channelId);
                    }
                }

                @Override
                public void onError(StateException ex) {
                    LoadingDialog.getInstance().dismiss();
                    ErrorHandler.handle(TaxGuideActivity.this, ex);
                }
            });
    }

    private void loadGuideDetail(int channelId) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("key", "bsznDetail");
        jsonParams.addProperty("bsznChannelId", channelId);

        LoadingDialog.getInstance().show(this);
        String url = ApiUrls.MOBILE_QUERY_URL;
        new ApiClient().post(HappyApp.getInstance(), url, jsonParams,
                TaxGuideLastResultEntity.class, new ResultCallback<TaxGuideLastResultEntity>() {
                    @Override
                    public void onSuccess(TaxGuideLastResultEntity response) {
                        LoadingDialog.getInstance().dismiss();
                        // Only the first detail entry is shown; with none, the list stays.
                        TaxGuideActivity.this.lastGuide = response.getResult().isEmpty() ? null : response.getResult().get(0);
                        refreshContent();
                    }

                    @Override
                    public void onError(StateException ex) {
                        LoadingDialog.getInstance().dismiss();
                        ErrorHandler.handle(TaxGuideActivity.this, ex);
                    }
                });
    }

    /**
     * Shows the detail if it has content, otherwise the top non-empty level; empty levels are
     * popped one at a time through the recursive call, and with an empty stack nothing is redrawn.
     */
    private void refreshContent() {
        boolean loadGuide = false;
        if (lastGuide != null) {
            if (lastGuide == null || TextUtils.isEmpty(lastGuide.getContent())) {
                // A detail with empty content is discarded, so the list stays visible.
                lastGuide = null;
            } else {
                loadGuide = true;
            }
        }
        if (loadGuide) {
            webView.setVisibility(View.VISIBLE);
            String mimeType = "text/html";
            String encoding = "UTF-8";
            webView.loadDataWithBaseURL(null,lastGuide.getContent(), mimeType, encoding, null);
        } else {
            webView.setVisibility(View.GONE);
            if (getHistoryStack().size() > 0) {
                List<TaxGuideResultEntity.TaxGuideEntity> list = getHistoryStack().get(getHistoryStack().size() - 1);
                if (list != null && list.size() > 0) {
                    adapter.setDataList(list);
                } else {
                    getHistoryStack().remove(getHistoryStack().size() - 1);
                    refreshContent();
                }
            }
        }
    }

    public List<List<TaxGuideResultEntity.TaxGuideEntity>> getHistoryStack() {
        if (historyStack == null) {
            historyStack = new ArrayList<>();
        }
        return historyStack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed when goBack took a step; otherwise the default back handling
            // runs.
            if (!goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false when it took one step back on screen and true when there is nothing left to
     * undo, which both callers treat as leaving the screen.
     */
    private boolean goBack() {
        if (lastGuide != null) {
            lastGuide = null;
            // Blanks the WebView so old detail text does not show the next time it becomes
            // visible.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            refreshContent();
            return false;
        } else if (getHistoryStack().size() > 1) {
            getHistoryStack().remove(getHistoryStack().size() - 1);
            refreshContent();
            return false;
        }
        return true;
    }

    @Event({R.id.iv_return})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                if (goBack()) {
                    finish();
                }
                break;
        }
    }

}
