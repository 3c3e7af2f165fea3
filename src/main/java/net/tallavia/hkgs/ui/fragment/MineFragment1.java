/*
 * Works like MineFragment with its own layout and no version label. It shows the logged-in user's
 * name or a login prompt, refreshes it in onStart and whenever the fragment becomes visible, and
 * opens four account screens from its rows.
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

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MineFragment1 extends BaseFragment {

	@ViewInject(R.id.tv_name)
	private TextView nameText;

	@Override
	public int getLayoutId() {
		return R.layout.mine_fragment1;
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshUserInfo();
	}

	/**
	 * May be called before the views are injected, which is why refreshUserInfo checks the label
	 * for null first.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			refreshUserInfo();
		}
	}

	/**
	 * Reads the login from LoginCache every time, so the label follows logins and logouts made on
	 * other screens.
	 */
	private void refreshUserInfo() {
		if (nameText != null) {
			LoginEntity loginInfo = LoginCache.getInstance().getLoginEntity();
			if(loginInfo==null){
				nameText.setText("请登录");
			}else{
				nameText.setText(loginInfo.getName());
			}
		}
	}

	@Event({ R.id.tv_name, R.id.rl_mine0, R.id.rl_mine1, R.id.rl_mine2, R.id.rl_mine3 })
	private void onClick(View view) {
		switch (view.getId()) {
		// The login screen opens only when LoginCache holds no login. Otherwise the tap on the
		// name is ignored.
		case R.id.tv_name:
			if(LoginCache.getInstance().getLoginEntity()==null){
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
