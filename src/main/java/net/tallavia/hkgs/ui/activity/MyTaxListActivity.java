/*
 * Shows the signed-in user's appointment list one page at a time in a pull-to-refresh list.
 * initView closes the screen at once when no login is found. Otherwise it wires the list's refresh
 * and load-more gestures to loadTaxList and starts a refresh. Each response either replaces the
 * stored list (page 1) or appends to it (later pages), hands the whole list to the adapter, and
 * records the server's page number, which the next load-more adds one to. Load-more is switched on
 * only while the returned page is below the page count.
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
import net.tallavia.hkgs.api.LoginChecker;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.MyTaxEntity;
import net.tallavia.hkgs.entity.result.MyTaxResultEntity;
import net.tallavia.hkgs.ui.adapter.MyTaxAdapter;
import net.tallavia.hkgs.ui.view.XListView;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的预约列表
 */
public class MyTaxListActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_head_title)
    private TextView titleView;

    @ViewInject(R.id.xlv_tax)
    XListView taxListView;
    MyTaxAdapter taxAdapter;

    /**
     * Taken from the login cache in initView and read by every loadTaxList request for userCode
     * and token, so it must be set before the list can trigger a load.
     */
    LoginEntity loginEntity;
    List<MyTaxEntity> taxList;

    private String tag = MyTaxListActivity.class.getSimpleName();
    /**
     * Last page number confirmed by the server, not the last one requested; load-more asks for
     * this plus one, and it starts at 1.
     */
    private int pageIndex = 1;
    private int currentPage;
    private int pageCount;

    @Override
    protected Object getContentLayout() {
        return R.layout.my_tax_list_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        if (!new LoginChecker().checkLogin(this)) {
            finish();
        } else {
            titleView.setText("我的预约");
            // Set here, before the listener and autoRefresh are wired, because loadTaxList reads
            // it.
            loginEntity = LoginCache.getInstance().getLoginEntity();
            taxAdapter = new MyTaxAdapter(this);
            taxListView.setAdapter(taxAdapter);
            // Load-more stays off until a response reports further pages.
            taxListView.setPullLoadEnable(false);
            taxListView.setXListViewListener(new XListView.XListViewListener() {
                @Override
                public void onRefresh() {
                    loadTaxList(1);
                }

                @Override
                public void onLoadMore() {
                    loadTaxList(pageIndex + 1);
                }
            }, tag);
            taxListView.autoRefresh();
        }
    }

    /**
     * The parameter shadows the pageIndex field; the field changes only after a successful
     * response.
     */
    private void loadTaxList(int pageIndex) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userCode", loginEntity.getUserCode());
        jsonParams.addProperty("token", loginEntity.getToken());
        jsonParams.addProperty("pageIndex", pageIndex);

        String url = ApiUrls.APPOINTMENT_LIST_URL;
        new ApiClient().post(HappyApp.getInstance(), url, jsonParams,
                MyTaxResultEntity.class, new ResultCallback<MyTaxResultEntity>() {

                    @Override
                    public void onSuccess(MyTaxResultEntity response) {
                        MyTaxResultEntity.MyTaxListEntity result = response.getResult();
                        // Page 1 (or lower) replaces the list, so a refresh drops earlier pages; a
                        // later page appends. E.g. with pages 1 and 2 holding 10 items each, a
                        // refresh leaves only page 1's 10.
                        if (result.getPageIndex() > 1) {
                            getTaxList().addAll(result.getList());
                        } else {
                            taxList = result.getList();
                        }
                        if (taxListView != null) {
                            taxListView.stopRefresh();
                            // With page 2 of 3, load-more stays on; at page 3 of 3, or a page past
                            // the count, it is turned off.
                            if (result.getPageIndex() >= result.getPageCount()) {
                                taxListView.setPullLoadEnable(false);
                            } else {
                                taxListView.setPullLoadEnable(true);
                            }
                            taxAdapter.setDataList(getTaxList());
                        }
                        pageCount = result.getPageCount();
                        MyTaxListActivity.this.pageIndex = result.getPageIndex();
                    }

                    @Override
                    public void onError(StateException ex) {
                        if (taxListView != null) {
                            taxListView.stopRefresh();
                            taxListView.stopLoadMore();
                        }
                        ErrorHandler.handle(MyTaxListActivity.this, ex);
                    }
                });
    }

    /**
     * Creates an empty list on first use, so appending a later page works even when no first page
     * was stored.
     */
    public List<MyTaxEntity> getTaxList() {
        if (taxList == null) {
            taxList = new ArrayList<>();
        }
        return taxList;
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
