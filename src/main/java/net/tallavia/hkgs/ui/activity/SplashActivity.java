/*
 * Shows the splash image, then after delayMillis (1000 ms) posts message 11 to the handler, which
 * opens MainActivity and closes the splash.
 */
package net.tallavia.hkgs.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.base.BaseFragmentActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseFragmentActivity {

	@ViewInject(R.id.iv_splash)
	private ImageView splashImage;
	
	private long delayMillis = 1000;

	@Override
	protected Object getContentLayout() {
		return R.layout.splash_activity;
	}

	@Override
	protected void initView() {
		handler.sendEmptyMessageDelayed(11, delayMillis);		
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early, with Back, also drops the pending move to the main screen.
		handler.removeMessages(11);
		super.onDestroy();
	}

	/**
	 * Handles messages in dispatchMessage itself; any what value other than 11 is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 11:
				startActivity(new Intent(SplashActivity.this,
						MainActivity.class));
				finish();
				break;

			default:
				break;
			}
		}
	};
}
