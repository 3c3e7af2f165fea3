/*
 * Lists the logged-in user's saved items page by page and opens an item's detail screen on tap.
 * The server reply drives the paging: its page index decides between replacing and appending, and
 * its page count switches XListView's load-more on or off. Whenever the screen starts again, the
 * last tapped item is re-checked through CollectionApi. If it is no longer collected, it is
 * dropped from the list without a reload.
 */
package net.tallavia.hkgs.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.ApiClient;
import net.tallavia.hkgs.api.CollectionApi;
import net.tallavia.hkgs.api.LoginChecker;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.callback.SaveCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.MyCollectionEntity;
import net.tallavia.hkgs.entity.result.MyCollectionResultEntity;
import net.tallavia.hkgs.ui.adapter.CollectionAdapter;
import net.tallavia.hkgs.ui.view.XListView;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>Title: 我的收藏</p>
 *
 */
public class MyCollectionActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_head_title)
    private TextView  titleView;
    @ViewInject(R.id.xlv_collection)
    XListView listView;
    CollectionAdapter adapter;

    LoginEntity loginEntity;
    List<MyCollectionEntity> collectionList;
    private String tag = MyCollectionActivity.class.getSimpleName();
    /**
     * Holds the page index reported by the last successful response, not the one requested.
     */
    private int pageIndex = 1;
    private int pageCount;
    /**
     * Index of the last tapped item. It starts at 0 and is read by onStart when this screen comes
     * back.
     */
    private int clickedPosition;

    @Override
    protected Object getContentLayout() {
        return R.layout.my_collection_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        LoginChecker checker = new LoginChecker();
        if (!checker.checkLogin(this)) {
            finish();
            return;
        }

        titleView.setText("我的收藏");
        loginEntity = LoginCache.getInstance().getLoginEntity();
        adapter = new CollectionAdapter(this);
        listView.setAdapter(adapter);
        // Load-more stays off until a response reports further pages.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadCollections(1);
            }

            @Override
            public void onLoadMore() {
                loadCollections(pageIndex + 1);
            }
        }, tag);
        listView.startRefresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter row id, not the view position, is used as the list index, and ids
                // past the end of the list are ignored.
                clickedPosition = (int) id;
                if (clickedPosition < getCollectionList().size()) {
                    MyCollectionEntity entity = getCollectionList().get(clickedPosition);
                    if (entity != null) {
                        NewsDetailActivity.start(
                                MyCollectionActivity.this,
                                entity.getTitle(),
                                entity.getKey(),
                                entity.getId(),
                                entity.getImageUrl()
                        );
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (clickedPosition < getCollectionList().size()) {
            final MyCollectionEntity entity = getCollectionList().get(clickedPosition);
            if (entity != null) {
                CollectionApi collectionApi = new CollectionApi();
                collectionApi.checkCollection(entity.getKey(), entity.getId(),
                        new SaveCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (!result) {
                                    getCollectionList().remove(entity);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(StateException error) {

                            }
                        });
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, which is why the field is written through
     * MyCollectionActivity.this below.
     */
    private void loadCollections(final int pageIndex) {
        JsonObject postData = new JsonObject();
        postData.addProperty("userCode", loginEntity.getUserCode());
        postData.addProperty("token", loginEntity.getToken());
        postData.addProperty("pageIndex", pageIndex);

        String url = ApiUrls.COLLECTION_LIST_URL;
        ApiClient apiClient = new ApiClient();
        apiClient.post(HappyApp.getInstance(), url, postData,
                MyCollectionResultEntity.class,
                new ResultCallback<MyCollectionResultEntity>() {
                    @Override
                    public void onError(StateException error) {
                        if (listView != null) {
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }
                        ErrorHandler.handle(MyCollectionActivity.this, error);
                    }

                    @Override
                    public void onSuccess(MyCollectionResultEntity result) {
                        MyCollectionResultEntity.MyCollectionListEntity listEntity = result.getResult();
                        // Appending is decided by the page index echoed in the response: page 1
                        // replaces the list, later pages extend it.
                        if (listEntity.getPageIndex() > 1) {
                            getCollectionList().addAll(listEntity.getCollectionList());
                        } else {
                            collectionList = listEntity.getCollectionList();
                        }

                        if (listView != null) {
                            listView.stopRefresh();
                            // For example, pageIndex 2 of pageCount 2 turns load-more off, while
                            // pageIndex 1 of 3 turns it on.
                            if (listEntity.getPageIndex() >= listEntity.getPageCount()) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter.setDataList(getCollectionList());
                        }
                        MyCollectionActivity.this.pageCount = listEntity.getPageCount();
                        MyCollectionActivity.this.pageIndex = listEntity.getPageIndex();
                    }
                });
    }

    /**
     * Lazily creates an empty list so that size checks and appends never meet null.
     */
    public List<MyCollectionEntity> getCollectionList() {
        if (collectionList == null) {
            collectionList = new ArrayList<MyCollectionEntity>();
        }
        return collectionList;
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
