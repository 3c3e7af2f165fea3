/*
 * Shows a form for sending a mailbox letter and a lookup box for reading a sent letter and its
 * reply by query number. Clicks arrive through the xUtils @Event handler onClick. A submit click
 * validates the form fields and posts them as JSON to the submit URL. A search click posts the
 * typed number to the detail URL and fills the detail panel. The public/private choice lives in
 * the visibility field: selectVisibility sets it and only the submit step reads it. Both requests
 * share the LoadingDialog singleton, which every callback dismisses before touching the views.
 */
package net.tallavia.hkgs.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import net.tallavia.hkgs.entity.result.MailboxDetailResultEntity;
import net.tallavia.hkgs.entity.result.MailboxSubmitResultEntity;
import net.tallavia.hkgs.ui.view.LoadingDialog;
import net.tallavia.hkgs.utils.ErrorHandler;
import net.tallavia.hkgs.utils.Validator;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 局长信箱
 *
 */
public class MailboxActivity extends BaseFragmentActivity{

    @ViewInject(R.id.tv_head_title)
    private TextView titleText;
    @ViewInject(R.id.tv_check0)
    private TextView publicCheck;//公开
    @ViewInject(R.id.tv_check1)
    private TextView privateCheck;//私密
    @ViewInject(R.id.et_rec0)
    private EditText titleInput;
    @ViewInject(R.id.et_rec1)
    private EditText nameInput;
    @ViewInject(R.id.et_rec2)
    private EditText phoneInput;
    @ViewInject(R.id.et_rec3)
    private EditText emailInput;
    @ViewInject(R.id.et_rec4)
    private EditText contentInput;
    @ViewInject(R.id.et_rec5)
    private EditText qqInput;

    @ViewInject(R.id.ll_mail_detail)
    private LinearLayout detailLayout;
    @ViewInject(R.id.et_rec10)
    private EditText searchInput;
    @ViewInject(R.id.tv_rec20)
    private TextView nameText;
    @ViewInject(R.id.tv_rec21)
    private TextView detailTitleText;
    @ViewInject(R.id.tv_rec22)
    private TextView contentText;
    @ViewInject(R.id.tv_rec23)
    private TextView replyText;

    /**
     * Holds the selected privacy option, 0 or 1, as set by selectVisibility. It persists across
     * submissions, because a successful submit clears the text fields but not this value.
     */
    private int visibility = 0;//0:公开，1：隐藏

    @Override
    protected Object getContentLayout() {
        return R.layout.mailbox_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText("局长信箱");
        selectVisibility(0);
    }

    /**
     * Stores the argument modulo 2 and marks exactly one of the two check views as selected.
     * Callers pass only 0 or 1. A negative argument would leave a negative remainder that matches
     * no case, so both check views would keep their previous state.
     */
    private void selectVisibility(int visibility) {
        this.visibility = visibility%2;
        switch (this.visibility){
            case 0:
                publicCheck.setSelected(true);
                privateCheck.setSelected(false);
                break;
            case 1:
                publicCheck.setSelected(false);
                privateCheck.setSelected(true);
                break;
        }
    }

    @Event({R.id.iv_return, R.id.tv_submit, R.id.tv_check0, R.id.tv_check1, R.id.tv_search})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_search:
                // The query number is trimmed, so input of only spaces counts as empty and is
                // rejected with a toast before any request is made.
                String searchNo = searchInput.getText().toString().trim();
                if(TextUtils.isEmpty(searchNo)){
                    AlertUtils.showToast(this, "请先输入查询编号");
                    break;
                }
                JsonObject detailJson = new JsonObject();
                detailJson.addProperty("searchNo", searchNo);
                String detailUrl = ApiUrls.DETAIL_JZXX_URL;
                // The loading dialog is shown before the asynchronous post and must be dismissed
                // in both callbacks, since nothing else in this class closes it.
                LoadingDialog.getInstance().show(this);
                ApiClient detailClient = new ApiClient();
                detailClient.post(HappyApp.getInstance(), detailUrl, detailJson, MailboxDetailResultEntity.class, new ResultCallback<MailboxDetailResultEntity>() {
                    @Override
                    public void onSuccess(MailboxDetailResultEntity result) {
                        LoadingDialog.getInstance().dismiss();
                        MailboxDetailResultEntity.MailboxDetailEntity detailEntity = result.getResult();
                        // A response without a detail entity hides the panel instead of leaving
                        // the details of an earlier lookup on screen.
                        if(detailEntity!=null){
                            detailLayout.setVisibility(View.VISIBLE);
                            nameText.setText(detailEntity.getName());
                            detailTitleText.setText(detailEntity.getTitle());
                            contentText.setText(detailEntity.getContent());
                            replyText.setText(detailEntity.getReply());
                        }else{
                            detailLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(StateException exception) {
                        LoadingDialog.getInstance().dismiss();
                        // Failure also hides the panel, so stale details from a previous search do
                        // not stay visible, and then ErrorHandler reports the exception.
                        detailLayout.setVisibility(View.GONE);
                        ErrorHandler.handle(MailboxActivity.this, exception);
                    }
                });
                break;
            case R.id.tv_check0:
                selectVisibility(0);
                break;
            case R.id.tv_check1:
                selectVisibility(1);
                break;
            case R.id.tv_submit:
                String title = titleInput.getText().toString().trim();
                String content = contentInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                String name = nameInput.getText().toString().trim();
                String qq = qqInput.getText().toString().trim();
                // Checks run in form order, and each failure shows one toast and breaks out of the
                // switch. So only the first problem is reported and no request is sent. Phone and
                // email must be non-empty and pass the Validator checks; QQ only needs to be
                // non-empty.
                if(TextUtils.isEmpty(title)){
                    AlertUtils.showToast(this, "请先输入标题");
                    break;
                }
                if(TextUtils.isEmpty(name)){
                    AlertUtils.showToast(this, "请先输入姓名");
                    break;
                }
                if(TextUtils.isEmpty(phone)||!Validator.isPhone(phone)){
                    AlertUtils.showToast(this, "请输入正确的手机号码");
                    break;
                }
                if(TextUtils.isEmpty(email)||!Validator.isEmail(email)){
                    AlertUtils.showToast(this, "请输入正确的邮箱");
                    break;
                }
                if(TextUtils.isEmpty(qq)){
                    AlertUtils.showToast(this, "请输入QQ号码");
                    break;
                }
                if(TextUtils.isEmpty(content)){
                    AlertUtils.showToast(this, "请先输入问题内容");
                    break;
                }
                JsonObject json = new JsonObject();
                json.addProperty("title", title);
                // The question content is sent under the key content1, and every value goes as a
                // string property.
                json.addProperty("content1", content);
                json.addProperty("email", email);
                json.addProperty("phone", phone);
                json.addProperty("name", name);
                json.addProperty("qq", qq);
                // The mapping is inverted: visibility 0, the public check, is sent as ispublic
                // "1", and any other value as "0".
                if(visibility==0){
                    json.addProperty("ispublic", "1");
                }else{
                    json.addProperty("ispublic", "0");
                }
                LoadingDialog.getInstance().show(this);
                String url = ApiUrls.SUBMIT_JZXX_URL;
                ApiClient client = new ApiClient();
                client.post(HappyApp.getInstance(), url, json, MailboxSubmitResultEntity.class, new ResultCallback<MailboxSubmitResultEntity>() {
                    @Override
                    public void onSuccess(MailboxSubmitResultEntity result) {
                        LoadingDialog.getInstance().dismiss();
                        // Text fields are cleared only after the server accepts the letter, so a
                        // failed submit keeps the user's input for another try.
                        titleInput.setText("");
                        nameInput.setText("");
                        phoneInput.setText("");
                        emailInput.setText("");
                        contentInput.setText("");
                        qqInput.setText("");
                        // The confirmation embeds the query number from the submit response. The
                        // search action above posts whatever number the user types under the key
                        // searchNo.
                        AlertActivity.start(MailboxActivity.this,
                            "我们会尽快回复您的消息\n请牢记您的信息编号"+result.getResult().getQueryNo()+"\n通过编号您可以查询我们的回复\n\n您的宝贵建议是我们前进的动力!","");
                    }

                    @Override
                    public void onError(StateException exception) {
                        LoadingDialog.getInstance().dismiss();
                        ErrorHandler.handle(MailboxActivity.this, exception);
                    }
                });
                break;
        }
    }
}
