/*
 * Logs a taxpayer in with identification number, account and password, and stores the returned
 * login in LoginCache, where other screens read the user code and token for their requests. The
 * form is checked field by field in order, and the first failure shows a toast and stops; only a
 * form that passes every check is posted. A second button opens the first-login activation screen
 * on top of this one.
 */
package net.tallavia.hkgs.ui.activity;

import android.content.Intent;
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
import net.tallavia.hkgs.entity.result.LoginResultEntity;
import net.tallavia.hkgs.ui.view.LoadingDialog;
import net.tallavia.hkgs.utils.ErrorHandler;
import net.tallavia.hkgs.utils.Validator;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_head_title)
    private TextView titleView;
    @ViewInject(R.id.et_0)
    private EditText identificationEdit;
    @ViewInject(R.id.et_1)
    private EditText accountEdit;
    @ViewInject(R.id.et_2)
    private EditText passwordEdit;
    
    @Override
    protected Object getContentLayout() {
        return R.layout.login_activity;
    }
    
    @Override
    protected void initView() {
        super.initView();
        titleView.setText("登录");
    }
    
    @Event({R.id.iv_return, R.id.tv_action, R.id.tv_to_first})
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_return:
            finish();
            break;
            
        case R.id.tv_action:
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            String identification = identificationEdit.getText().toString().trim();
            
            // Each check returns from onClick, so only the first problem is reported; for example,
            // an empty identification hides an invalid account.
            if (TextUtils.isEmpty(identification)) {
                AlertUtils.showToast(this, "请输入纳税人识别号");
                return;
            }            
                                    
            if (TextUtils.isEmpty(account) || !Validator.isValidAccount(account)) {
                AlertUtils.showToast(this, "请输入正确账号");
                return;
            }
            
            // Length is measured after trimming, so "  abc12  " counts as 5 characters and is
            // refused, while 6 to 20 characters pass.
            if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
                AlertUtils.showToast(this, "请输入规范密码");
                return;
            }
          
            JsonObject json = new JsonObject();
            json.addProperty("account", account);
            json.addProperty("password", password);
            json.addProperty("identification", identification);
            LoadingDialog.getInstance().show(this);
            String url = ApiUrls.LOGIN_URL;
            new ApiClient().post(HappyApp.getInstance(), url, json,
                    LoginResultEntity.class, new ResultCallback<LoginResultEntity>() {
                        @Override
                        public void onSuccess(LoginResultEntity response) {
                            LoadingDialog.getInstance().dismiss();                         
                            // The login is handed to LoginCache before the screen closes, and
                            // nothing is returned through setResult.
                            LoginCache.getInstance().setLoginEntity(response.getResult());
                            finish();
                        }

                        @Override
                        public void onError(StateException e) {
                            LoadingDialog.getInstance().dismiss();                      
                            // On failure the screen stays open with the form filled, so the user
                            // can correct it and retry.
                            ErrorHandler.handle(LoginActivity.this, e);
                        }
            });
            break;
            
        case R.id.tv_to_first:
            // This screen is not finished, so leaving the activation screen returns here to log
            // in.
            startActivity(new Intent(this, LoginFirstActivity.class));
            break;
        }
    }
}
