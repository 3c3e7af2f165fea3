/*
 * Activates a first-time account: it checks identification number, account, password and a
 * repeated password, then posts them with a fixed verification code to the register endpoint.
 * Checks run in order and stop at the first failure with a toast. Success only shows a message and
 * closes. Nothing is stored in LoginCache, so the user still has to log in afterwards, on the
 * LoginActivity that opened this screen when reached from there.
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
import net.tallavia.hkgs.entity.BaseReplyEntity;
import net.tallavia.hkgs.ui.view.LoadingDialog;
import net.tallavia.hkgs.utils.ErrorHandler;
import net.tallavia.hkgs.utils.Validator;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginFirstActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_head_title)
    private TextView titleView;
    @ViewInject(R.id.et_0)
    private EditText identificationEdit;
    @ViewInject(R.id.et_1)
    private EditText accountEdit;
    @ViewInject(R.id.et_2)
    private EditText passwordEdit;
    @ViewInject(R.id.et_22)
    private EditText confirmEdit;
    @ViewInject(R.id.et_3)
    private EditText extraEdit;

    @Override
    protected Object getContentLayout() {
        return R.layout.login_first_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setText("首次登录");
    }

    @Event({R.id.iv_return, R.id.tv_action})
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_return:
            finish();
            break;
            
        case R.id.tv_action:
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            String confirm = confirmEdit.getText().toString().trim();
            String identification = identificationEdit.getText().toString().trim();
            extraEdit.getText().toString().trim();
            if (TextUtils.isEmpty(identification)) {
                AlertUtils.showToast(this, "请输入纳税人识别号");
                return;
            }
                       
            if (TextUtils.isEmpty(account) || !Validator.isValidAccount(account)) {
                AlertUtils.showToast(this, "请输入正确账号");
                return;
            }
            
            // Lengths are counted after trimming, as on the login screen, so a password of 6 to 20
            // characters passes.
            if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
                AlertUtils.showToast(this, "请输入规范密码");
                return;
            }
            
            // The repeat gets its own length check first, so a repeat that is too short is
            // reported as such rather than as a mismatch.
            if (TextUtils.isEmpty(confirm) || confirm.length() < 6 || confirm.length() > 20) {
                AlertUtils.showToast(this, "请再次输入规范的密码");
                return;
            }
            
            // Both values are trimmed, so "abcdef " and "abcdef" match, while "abcdef" and
            // "abcdeg" pass their length checks and stop here.
            if (!password.equals(confirm)) {
                AlertUtils.showToast(this, "请验证两次输入的密码");
                return;
            }
            
            if (TextUtils.isEmpty("1234")) {
                AlertUtils.showToast(this, "请输入验证码");
                return;
            }
            
            JsonObject json = new JsonObject();
            json.addProperty("account", account);
            json.addProperty("password", password);
            json.addProperty("identification", identification);
            json.addProperty("verificationCode", "1234");//固定验证码
            LoadingDialog.getInstance().show(this);
            String url = ApiUrls.REGISTER_URL;
            new ApiClient().post(HappyApp.getInstance(), url, json,
                    BaseReplyEntity.class, new ResultCallback<BaseReplyEntity>() {
                        @Override
                        public void onSuccess(BaseReplyEntity response) {
                            // Success closes the screen without returning data, so the caller sees
                            // no result.
                            LoadingDialog.getInstance().dismiss();                         
                            AlertUtils.showToast(LoginFirstActivity.this, "激活成功");
                            finish();
                        }

                        @Override
                        public void onError(StateException e) {
                            // A rejected activation keeps the screen and its fields, so the user
                            // can correct them and resend.
                            LoadingDialog.getInstance().dismiss();                      
                            ErrorHandler.handle(LoginFirstActivity.this, e);
                        }
            });
            
            break;
        }
    }
}
