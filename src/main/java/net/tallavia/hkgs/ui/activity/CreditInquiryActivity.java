/*
 * Searches taxpayer credit records by level, name and identification number and shows them in a
 * pull-to-refresh list that loads further pages on demand. The search button and a pull refresh
 * both start again at page 1, which copies the form into fields. Load-more asks for the page after
 * the last one that arrived. The reply replaces the list for page 1 and is appended for later
 * pages, and pageNo moves only after a page has arrived.
 */
package net.tallavia.hkgs.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peace.help.utils.AlertUtils;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.ApiClient;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.result.SearchCreditResultEntity;
import net.tallavia.hkgs.ui.adapter.SearchCreditAdapter;
import net.tallavia.hkgs.ui.view.ListPickerDialog;
import net.tallavia.hkgs.ui.view.LoadingDialog;
import net.tallavia.hkgs.ui.view.XListView;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CreditInquiryActivity extends BaseFragmentActivity {
    private String tag = "CreditInquiryActivity";
    @ViewInject(R.id.tv_head_title)
    private TextView titleView;
    
    @ViewInject(R.id.tv_rec0)
    private TextView levelView;
    @ViewInject(R.id.et_rec1)
    private EditText nameEdit;
    @ViewInject(R.id.et_rec2)
    private EditText idEdit;
    @ViewInject(R.id.xlv_search)
    private XListView listView;
    
    /**
     * level, name and idNumber hold the criteria of the current search, and pageNo holds the last
     * page received, which is 0 before any search succeeds.
     */
    SearchCreditAdapter adapter;
    int pageNo;
    String level;
    String name;
    String idNumber;
    
    @Override
    protected Object getContentLayout() {
        return R.layout.credit_activity;
    }
    
    @Override
    protected void initView() {
        super.initView();
        titleView.setText("信用查询");
        adapter = new SearchCreditAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        // While pageNo is still 0, a load-more before any search asks for page 1, which also reads
        // the form.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                search(1);
            }

            @Override
            public void onLoadMore() {
                search(pageNo + 1);
            }
        }, tag);
    }
    
    @Event({R.id.iv_return,R.id.tv_rec0, R.id.tv_search})
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_return:
            finish();
            break;
            
        // The picker only fills the level field, and an empty pick keeps the previous text;
        // nothing is searched until the search button or a refresh.
        case R.id.tv_rec0://纳税人级别
            ListPickerDialog dlg = new ListPickerDialog();
            dlg.show(this, new ListPickerDialog.PickListener() {
                @Override
                public void onTypeSelected(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        levelView.setText(result);
                    }
                }
            });
            break;
        
        case R.id.tv_search:
            search(1);
            break;
        
        default:
            break;
        }
    }
    
    /**
     * pageNo here is the page to request and shadows the field; it is final so the callback can
     * store it once the page arrives.
     */
    private void search(final int pageNo) {
        // Only a new search rereads the form. Text edited after a search therefore does not change
        // the query when further pages load, and those keep the earlier criteria.
        if (pageNo <= 1) {
            this.level = levelView.getText().toString().trim();
            this.name = nameEdit.getText().toString().trim();
            this.idNumber = idEdit.getText().toString().trim();
        }
     
        // At least one criterion must be non-empty; with all three empty only a toast is shown and
        // no request is made.
        if (TextUtils.isEmpty(level) && TextUtils.isEmpty(name) && TextUtils.isEmpty(idNumber)) {
           AlertUtils.showToast(CreditInquiryActivity.this, "请输入信用信息/纳税人名称/纳税人识别号"); 
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("level", level);
            json.addProperty("name", name);
            json.addProperty("id", idNumber);
            json.addProperty("pageNo", pageNo);
            json.addProperty("areaName", "海口");
            LoadingDialog.getInstance().show(this);
            String url = ApiUrls.BSFW_URL;
            new ApiClient().post(HappyApp.getInstance(), url, json,
                    SearchCreditResultEntity.class, new ResultCallback<SearchCreditResultEntity>() {
                        @Override
                        public void onSuccess(SearchCreditResultEntity response) {
                            if (listView != null) {
                                listView.stopRefresh();
                                listView.stopLoadMore();
                            }
                            // The field advances only on success, so a failed load-more leaves it
                            // unchanged and the next pull asks for the same page again. For
                            // example, with page 2 shown, a failed request for 3 keeps pageNo at 2
                            // and the next load-more retries 3.
                            CreditInquiryActivity.this.pageNo = pageNo;
                            if (CreditInquiryActivity.this.pageNo < 1) {
                                CreditInquiryActivity.this.pageNo = 1;
                            }
                            LoadingDialog.getInstance().dismiss();                                                     
                            if (CreditInquiryActivity.this.pageNo <= 1) {//first page replaces the list
                                adapter.setDataList(response.getResult());
                            } else {
                                adapter.addData(response.getResult());
                            }
                            // The count is taken after merging, so the toast appears only when the
                            // list as a whole is empty, not when a later page adds nothing.
                            if (adapter.getCount() < 1) {
                                AlertUtils.showToast(CreditInquiryActivity.this, "未查询到相关纳税人信息");
                            }
                        }

                        @Override
                        public void onError(StateException e) {
                            // Both list indicators are stopped, whichever action started the
                            // request.
                            if (listView != null) {
                                listView.stopRefresh();
                                listView.stopLoadMore();
                            }
                            LoadingDialog.getInstance().dismiss();
                            ErrorHandler.handle(CreditInquiryActivity.this, e);
                        }
            });
        }
    }
}
