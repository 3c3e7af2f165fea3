/*
 * Shows a centred dialog, half the screen wide, with five tappable items, and reports the choice
 * to a PickListener as one of the letters A to E. show creates a new dialog on each call and
 * stores the activity, listener and dialog in fields. onClick maps the clicked id to its letter,
 * calls the listener, then dismisses.
 */
package net.tallavia.hkgs.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peace.help.utils.ScreenDisplayUtils;

import net.tallavia.hkgs.R;

public class ListPickerDialog implements View.OnClickListener{

	private Dialog dialog;
	PickListener listener;
	Activity activity;

	public void show(Activity activity, PickListener listener) {
		this.activity=activity;
		this.listener = listener;
		this.dialog = new Dialog(activity, R.style.No_Back);
		View view = LayoutInflater.from(activity).inflate(R.layout.search_type_view, null);
		dialog.setContentView(view);

		// Each of the five views maps to one letter in onClick: tv_a gives A, through to tv_e
		// giving E.
		view.findViewById(R.id.tv_a).setOnClickListener(this);
		view.findViewById(R.id.tv_b).setOnClickListener(this);
		view.findViewById(R.id.tv_c).setOnClickListener(this);
		view.findViewById(R.id.tv_d).setOnClickListener(this);
		view.findViewById(R.id.tv_e).setOnClickListener(this);


		activity.getWindowManager().getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		// Integer half of the screen width, for example 1080 becomes 540.
		wl.width = ScreenDisplayUtils.getInstance().getScreen_width(activity)/2;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		// Back and outside taps close the dialog without calling the listener.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The listener runs before the dismiss; an id outside the five cases does nothing.
		switch (v.getId()){
			case R.id.tv_a:
				if (listener != null){
					listener.onTypeSelected("A");
				}
				if (dialog != null){
					dialog.dismiss();
				}
				break;
			case R.id.tv_b:
				if (listener != null){
					listener.onTypeSelected("B");
				}
				if (dialog != null){
					dialog.dismiss();
				}

				break;
			case R.id.tv_c:
				if (listener != null){
					listener.onTypeSelected("C");
				}
				if (dialog != null){
					dialog.dismiss();
				}

				break;
			case R.id.tv_d:
				if (listener != null){
					listener.onTypeSelected("D");
				}
				if (dialog != null){
					dialog.dismiss();
				}

				break;
			case R.id.tv_e:
				if (listener != null){
					listener.onTypeSelected("E");
				}
				if (dialog != null){
					dialog.dismiss();
				}

				break;

		}
	}

	/**
	 * tag is one of the single letters A, B, C, D or E.
	 */
	public  interface PickListener{
		public void onTypeSelected(String tag);
	}



}
