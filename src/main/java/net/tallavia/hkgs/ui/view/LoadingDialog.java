/*
 * Keeps one shared progress dialog for the whole process. getInstance lazily creates the single
 * LoadingDialog. Each show dismisses the previous Dialog before building and showing a new one, so
 * this instance has at most one spinner showing.
 */
package net.tallavia.hkgs.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import net.tallavia.hkgs.R;

public class LoadingDialog {
	private static LoadingDialog instance;
	private Dialog dialog;

	/**
	 * synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized LoadingDialog getInstance() {
		if (instance == null) {
			instance = new LoadingDialog();
		}
		return instance;
	}

	public void show(Activity context) {
		// Back presses and outside taps can close this variant.
		this.showCancelable(context, true);
	}

	public void showCancelable(Activity context, boolean cancelable) {
		// The old dialog is closed before its field is replaced; after that it could no longer be
		// reached to close it.
		dismiss();
		this.dialog = new Dialog(context, R.style.CustomDialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.progress_dialog_view, null);
		this.dialog.setContentView(layout);
		this.dialog.getWindow().setGravity(Gravity.CENTER);
		this.dialog.setCancelable(cancelable);
		this.dialog.setCanceledOnTouchOutside(cancelable);
		this.dialog.show();
	}

	public void dismiss() {
		// Any exception from dismiss is printed and swallowed, so callers never see a failure
		// here.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
