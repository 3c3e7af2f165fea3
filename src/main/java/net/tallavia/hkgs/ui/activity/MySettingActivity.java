/*
 * Settings screen offering password change, an update check and logout. The password and logout
 * entries are shown only while LoginCache holds a login; logging out clears that cache and hides
 * them again.
 */
package net.tallavia.hkgs.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peace.help.utils.AlertUtils;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.AppUpgrader;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.StateCallback;
import net.tallavia.hkgs.utils.ErrorHandler;
import net.tallavia.hkgs.utils.Validator;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>Title: 个人设置</p>
 *
 */
public class MySettingActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_head_title)
    private TextView  titleView;
    @ViewInject(R.id.tv_login_out)
    private TextView  logoutView;
    @ViewInject(R.id.tv_set0)
    private TextView  changePasswordView;
    @ViewInject(R.id.et_feedback)
    private EditText feedbackEdit;

    @Override
    protected Object getContentLayout() {
        return R.layout.my_setting_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setText("个人设置");

        refreshLoginViews();
    }

    /**
     * Visibility is recomputed only here, which is called from initView and after logout.
     */
    private void refreshLoginViews() {
        if (LoginCache.getInstance().getLoginEntity() == null) {
            logoutView.setVisibility(View.GONE);
            changePasswordView.setVisibility(View.GONE);
        } else {
            logoutView.setVisibility(View.VISIBLE);
            changePasswordView.setVisibility(View.VISIBLE);
        }
    }

    @Event({
            R.id.iv_return,
            R.id.tv_set0,
            R.id.tv_set1,
            R.id.tv_login_out
    })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_set0:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.tv_set1:
                AppUpgrader upgrader = new AppUpgrader();
                // A false result means no newer version was found, so the current version name is
                // shown in a toast; a true result produces no toast here.
                upgrader.checkUpgrade(new StateCallback() {
                    @Override
                    public void onError(StateException error) {
                        ErrorHandler.handle(MySettingActivity.this, error);
                    }

                    @Override
                    public void onResult(boolean result) {
                        if (!result) {
                            AlertUtils.showToast(MySettingActivity.this,
                                    "已经是最新版本v" + Validator.getVersionName());
                        }
                    }
                });
                break;
            case R.id.tv_login_out:
                // Clearing the cached login is the whole logout; no request is sent from this
                // screen.
                LoginCache.getInstance().setLoginEntity(null);
                refreshLoginViews();
                break;
        }
    }
}
