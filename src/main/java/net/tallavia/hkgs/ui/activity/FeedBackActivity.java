/*
 * Sends free-text feedback to the suggestion endpoint and closes on success. The user's code and
 * token are attached only when a login is cached, so the form also works signed out. A failure
 * goes to ErrorHandler and leaves the screen and its text in place for another try.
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
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.BaseReplyEntity;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.ui.view.LoadingDialog;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FeedBackActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_head_title)
    private TextView titleView;
    @ViewInject(R.id.et_feedback)
    private EditText feedbackEdit;
    
    @Override
    protected Object getContentLayout() {
        return R.layout.feed_back_activity;
    }
    
    @Override
    protected void initView() {
        super.initView();
        titleView.setText("意见反馈");
    }
    
    @Event({R.id.iv_return,R.id.tv_feedback})
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_return:
            finish();
            break;
            
        case R.id.tv_feedback:
            // The text is trimmed before the check, so input of only spaces is refused with a
            // toast and nothing is sent.
            String content = feedbackEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                AlertUtils.showToast(FeedBackActivity.this, "请输入您的宝贵意见");
            } else {
                LoginEntity loginEntity = LoginCache.getInstance().getLoginEntity();
               
                JsonObject json = new JsonObject();
                // Without a cached login the body carries only content.
                if (loginEntity != null) {
                    json.addProperty("userCode", loginEntity.getUserCode());
                    json.addProperty("token", loginEntity.getToken());
                }
                json.addProperty("content", content);
        
                String url = ApiUrls.SUGGESTION_URL;
                // Shown before posting and dismissed in both callbacks, so the dialog does not
                // stay open after a reply.
                LoadingDialog.getInstance().show(this);
                new ApiClient().post(HappyApp.getInstance(), url, json, BaseReplyEntity.class, new ResultCallback<BaseReplyEntity>() {
                    @Override
                    public void onSuccess(BaseReplyEntity response) {
                        LoadingDialog.getInstance().dismiss(); 
                        AlertUtils.showToast(FeedBackActivity.this, "感谢您的宝贵意见");
                        // The screen closes only after the thank-you toast is queued, and the
                        // toast remains visible once the screen is gone.
                        finish();
                    }
                    
                    @Override
                    public void onError(StateException e) {
                        LoadingDialog.getInstance().dismiss();                      
                        ErrorHandler.handle(FeedBackActivity.this, e);
                    }
                });
            }
            break;
        }
    }
}
