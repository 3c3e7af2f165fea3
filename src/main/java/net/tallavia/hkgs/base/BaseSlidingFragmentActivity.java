/*
 * SlidingFragmentActivity base that adds itself to the app's activity list on create, removes
 * itself on destroy, hides the title bar and forces portrait orientation each time it resumes.
 */
package net.tallavia.hkgs.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import net.tallavia.hkgs.HappyApp;

public abstract class BaseSlidingFragmentActivity extends
		SlidingFragmentActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Any failure here is ignored so the activity still starts.
			HappyApp.getInstance().getActivities().add(this);
		} catch (Exception ex) {
		}
		super.onCreate(savedInstanceState);
		requestFeatures();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			HappyApp.getInstance().getActivities().remove(this);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Orientation is only reset when it differs, avoiding a redundant request before
		// super.onResume.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	protected void requestFeatures() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

}
