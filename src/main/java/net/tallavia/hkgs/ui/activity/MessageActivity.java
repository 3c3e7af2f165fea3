/*
 * Shows a paged list of notices. Each page of 20 entries is posted to the mobile query endpoint
 * under a fixed key, and XListView's pull-to-refresh and load-more gestures request page 1 or the
 * page after currentPage. Results either replace or extend newsList, which is handed to the
 * adapter after each success.
 */
package net.tallavia.hkgs.ui.activity;

import android.view.View;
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
import net.tallavia.hkgs.entity.NewsEntity;
import net.tallavia.hkgs.entity.result.BannerResultEntity;
import net.tallavia.hkgs.ui.adapter.NewsAdapter;
import net.tallavia.hkgs.ui.view.XListView;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>Title: 消息通知</p>
 *
 */
public class MessageActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_head_title)
    private TextView  titleView;
    @ViewInject(R.id.xlv_message)
    private XListView listView;
    NewsAdapter adapter;

    private String            tag         = MessageActivity.class.getSimpleName();
    /**
     * Holds the last page loaded successfully and is advanced only in onSuccess, so a failed
     * load-more asks for the same page again. For example, at currentPage 3 a load-more requests
     * page 4, and if it fails the next attempt requests page 4 again.
     */
    private int               currentPage = 1;
    private List<NewsEntity> newsList;

    @Override
    protected Object getContentLayout() {
        return R.layout.message_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setText("消息通知");

        loadNews(currentPage);

        adapter = new NewsAdapter(this);
        adapter.setCurrentTab("tzgg");
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadNews(1);
            }

            @Override
            public void onLoadMore() {
                loadNews(currentPage + 1);
            }
        }, tag);
        listView.startRefresh();
    }

    /**
     * Both stop calls run on either outcome, so whichever gesture started the load has its
     * indicator ended.
     */
    private void loadNews(final int pageNo) {
        JsonObject postData = new JsonObject();
        postData.addProperty("key", "tzgg");
        postData.addProperty("pageNo", pageNo);
        postData.addProperty("pageSize", 20);

        String url = ApiUrls.MOBILE_QUERY_URL;
        ApiClient apiClient = new ApiClient();
        apiClient.post(HappyApp.getInstance(), url, postData,
                BannerResultEntity.class, new ResultCallback<BannerResultEntity>() {
                    @Override
                    public void onError(StateException error) {
                        if (listView != null) {
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }
                        ErrorHandler.handle(MessageActivity.this, error);
                    }

                    @Override
                    public void onSuccess(BannerResultEntity result) {
                        if (listView != null) {
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }

                        // Pages after the first are appended, while page 1 replaces the list, so a
                        // refresh drops any earlier pages.
                        if (pageNo > 1) {
                            getNewsList().addAll(result.getResult());
                        } else {
                            newsList = result.getResult();
                        }

                        if (listView != null) {
                            adapter.setDataList(getNewsList());
                        }
                        currentPage = pageNo;
                    }
                });
    }

    /**
     * Lazily creates an empty list so that appending works even before any page has loaded.
     */
    public List<NewsEntity> getNewsList() {
        if (newsList == null) {
            newsList = new ArrayList<NewsEntity>();
        }
        return newsList;
    }

    @Event({
            R.id.iv_return
    })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }
}
