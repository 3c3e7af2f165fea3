/*
 * Activity base that adds itself to the app's activity list on create and removes itself on
 * destroy, drops the title bar, locks portrait on resume and sets its content from
 * getContentLayout. After the content is set it runs ViewHelp injection, then initData, then
 * initView.
 */
package net.tallavia.hkgs.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.peace.help.ViewHelp;

import net.tallavia.hkgs.HappyApp;

public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Registration failures are swallowed so creation still continues.
			HappyApp.getInstance().getActivities().add(this);
		} catch (Exception e) {
		}
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws, which is why
		// this call comes first.
		requestFeatures();
		// An object that is neither an Integer nor a View sets no content at all.
		if (getContentLayout() != null) {
			if (getContentLayout() instanceof Integer) {
				setContentView(((Integer) getContentLayout()).intValue());
			} else if (getContentLayout() instanceof View) {
				setContentView(((View) getContentLayout()));
			}
		} else {
			View v = new View(this);
			v.setBackgroundResource(android.R.color.transparent);
			setContentView(v);
		}
		ViewHelp.inject(this);
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		try {
			HappyApp.getInstance().getActivities().remove(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	protected void requestFeatures() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void initView() {
	}

	protected void initData() {
	}

	/**
	 * 如果想用布局文件返回值为Integer类型，如果想用View返回值为View类型
	 */
	protected abstract Object getContentLayout();

}
