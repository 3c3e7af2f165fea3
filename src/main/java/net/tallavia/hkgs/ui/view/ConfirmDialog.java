/*
 * Shows a full-width dialog pinned to the bottom of the screen, with an optional message and two
 * buttons, and reports which button was tapped. show builds a new Dialog on each call and keeps it
 * and the listener in fields that onClick reads. Any tap on the message or a button closes the
 * dialog and clears the field, so each onClick needs a show before it.
 */
package net.tallavia.hkgs.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.tallavia.hkgs.R;

public class ConfirmDialog implements View.OnClickListener {
	private Dialog dialog;
	private ConfirmDialogListener listener;

	public void show(Activity context, String message, String positiveButton, String negativeButton, ConfirmDialogListener listener) {
		this.listener = listener;
		this.dialog = new Dialog(context, R.style.CustomDialog);
		/* 设置View */
		View view = LayoutInflater.from(context).inflate(R.layout.two_line_select_dialog_view, null);
		this.dialog.setContentView(view);

		TextView myTextMessage = view.findViewById(R.id.tv_message);
		// The message is wired to onClick too; its id matches neither button, so tapping it closes
		// the dialog without a callback.
		myTextMessage.setOnClickListener(this);
		// A null or empty message hides the text view completely.
		if (TextUtils.isEmpty(message))
			myTextMessage.setVisibility(View.GONE);
		else {
			myTextMessage.setVisibility(View.VISIBLE);
			myTextMessage.setText(message);
		}

		Button yesButton = view.findViewById(R.id.btn_select1);
		yesButton.setOnClickListener(this);
		yesButton.setText(positiveButton);
		Button noButton = view.findViewById(R.id.btn_select2);
		noButton.setOnClickListener(this);
		noButton.setText(negativeButton);

		/* 设置对话框的大小和位置 */
		Display display = context.getWindowManager().getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full display width in pixels; the bottom gravity below pins the dialog to the screen
		// edge.
		lp.width = display.getWidth();
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		this.dialog.setCancelable(true);
		this.dialog.setCanceledOnTouchOutside(true);

		this.dialog.show();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.btn_select1){
			if (listener != null) {
				listener.onFirstButtonClick();
			}
		} else if (id == R.id.btn_select2){
			if (listener != null) {
				listener.onSecondButtonClick();
			}
		}
		// Runs after the callback for every tap, so the listener is called while the dialog is
		// still open.
		dialog.dismiss();
		dialog.cancel();
		dialog = null;
	}

	public interface ConfirmDialogListener {
		public void onFirstButtonClick();

		public void onSecondButtonClick();
	}
}
