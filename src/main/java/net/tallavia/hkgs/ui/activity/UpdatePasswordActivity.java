/*
 * Lets a signed-in user change their password; the screen closes at once if the login check fails.
 * On submit the three fields are trimmed and checked in order: old password present, new one 6 to
 * 20 characters, confirmation 6 to 20 characters, both new values equal. Only the first failing
 * check shows a toast. When all pass, the old and new passwords are posted with the cached login's
 * userCode and token; success closes the screen and a failure goes to ErrorHandler.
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
import net.tallavia.hkgs.api.LoginChecker;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.result.LoginResultEntity;
import net.tallavia.hkgs.ui.view.LoadingDialog;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_head_title)
    private TextView titleView;

    @ViewInject(R.id.et_0)
    private EditText oldPasswordInput;
    @ViewInject(R.id.et_1)
    private EditText newPasswordInput;
    @ViewInject(R.id.et_2)
    private EditText confirmPasswordInput;

    @Override
    protected Object getContentLayout() {
        return R.layout.update_password_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        if (!new LoginChecker().checkLogin(this)) {
            finish();
        } else {
            titleView.setText("修改密码");
        }
    }

    @Event({R.id.iv_return, R.id.tv_action})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_action:
                // Trimming happens before the length checks, so "  abcdef  " counts as 6
                // characters and is accepted, while "abc12" (5) or a 21-character value is
                // refused.
                String oldPassword = oldPasswordInput.getText().toString().trim();
                String newPassword = newPasswordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(oldPassword)) {
                    AlertUtils.showToast(this,"请输入旧密码");
                } else if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6
                        || newPassword.length() > 20) {
                    AlertUtils.showToast(this,"请输入规范的新密码");
                } else if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6
                        || confirmPassword.length() > 20) {
                    AlertUtils.showToast(this,"请再次输入规范的新密码");
                } else if (!newPassword.equals(confirmPassword)) {
                    AlertUtils.showToast(this,"请验证两次输入的新密码");
                } else {
                    // The login's userCode and token say whose password changes. The confirm value
                    // is checked only on the device.
                    LoginEntity loginEntity = LoginCache.getInstance().getLoginEntity();
                    JsonObject jsonParams = new JsonObject();
                    jsonParams.addProperty("userCode", loginEntity.getUserCode());
                    jsonParams.addProperty("token", loginEntity.getToken());
                    jsonParams.addProperty("oldPassword", oldPassword);
                    jsonParams.addProperty("password", newPassword);

                    // The dialog is dismissed in both callbacks, so it stays up until the server
                    // answers.
                    LoadingDialog.getInstance().show(this);
                    String url = ApiUrls.UPDATE_PASSWORD_URL;
                    new ApiClient().post(HappyApp.getInstance(), url, jsonParams,
                            LoginResultEntity.class, new ResultCallback<LoginResultEntity>() {
                                @Override
                                public void onSuccess(LoginResultEntity response) {
                                    LoadingDialog.getInstance().dismiss();
                                    //密码修改成功
                                    finish();
                                }

                                @Override
                                public void onError(StateException ex) {
                                    LoadingDialog.getInstance().dismiss();
                                    ErrorHandler.handle(UpdatePasswordActivity.this, ex);
                                }
                            });
                }
                break;
        }
    }
}
