/*
 * Shows the logged-in user's name, or a login prompt, together with the app version label, and
 * offers rows leading to the tax list, collection, settings and feedback screens. Both labels are
 * refreshed in onStart and again whenever the fragment becomes visible to the user, so a login
 * made on another screen appears when the user comes back.
 */
package net.tallavia.hkgs.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.BaseFragment;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.ui.activity.FeedBackActivity;
import net.tallavia.hkgs.ui.activity.LoginActivity;
import net.tallavia.hkgs.ui.activity.MyCollectionActivity;
import net.tallavia.hkgs.ui.activity.MySettingActivity;
import net.tallavia.hkgs.ui.activity.MyTaxListActivity;
import net.tallavia.hkgs.utils.Validator;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MineFragment extends BaseFragment {

    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_version)
    private TextView versionText;

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshUserInfo();
    }

    /**
     * Pager adapters can call setUserVisibleHint before the views are injected, which is why
     * refreshUserInfo checks each view for null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshUserInfo();
        }
    }

    /**
     * Reads the login from LoginCache on every call. When there is no login, the name label shows
     * a prompt instead of a name.
     */
    private void refreshUserInfo() {
        if (nameText != null) {
            LoginEntity loginInfo = LoginCache.getInstance().getLoginEntity();
            if (loginInfo == null) {
                nameText.setText("请登录");
            } else {
                nameText.setText(loginInfo.getName());
            }
        }
        if (versionText != null) {
            // Prefixes the version name returned by Validator.getVersionName with "v ".
            versionText.setText("v " + Validator.getVersionName());
        }
    }

    @Event({ R.id.tv_name, R.id.rl_mine0, R.id.rl_mine1, R.id.rl_mine2,
            R.id.rl_mine3 })
    private void onClick(View view) {
        switch (view.getId()) {
        // Tapping the name opens LoginActivity only when nobody is logged in. For a logged-in user
        // the tap does nothing.
        case R.id.tv_name:
            if (LoginCache.getInstance().getLoginEntity() == null) {
                startActivity(new Intent(activity, LoginActivity.class));
            }
            break;
        case R.id.rl_mine0:
            startActivity(new Intent(activity, MyTaxListActivity.class));
            break;
        case R.id.rl_mine1:
            startActivity(new Intent(activity, MyCollectionActivity.class));
            break;
        case R.id.rl_mine2:
            startActivity(new Intent(activity, MySettingActivity.class));
            break;
        case R.id.rl_mine3:
            startActivity(new Intent(activity, FeedBackActivity.class));
            break;
        }
    }
}
