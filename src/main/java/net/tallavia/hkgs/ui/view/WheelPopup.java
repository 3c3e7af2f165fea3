/*
 * The same wheel picker as WheelPickerDialog, shown in a PopupWindow at the bottom of the anchor's
 * window. The constructor stores its arguments and calls show, so creating the object is what
 * displays it. Tapping sure dismisses and then reports the wheel's getCurrentItem value. Tapping
 * cancel or the view_flow view dismisses without a result.
 */
package net.tallavia.hkgs.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.callback.Callbacks.IntCallback;
import net.tallavia.hkgs.ui.adapter.WheelAdapter;

public class WheelPopup {

	private Context context;

	private IntCallback listener = null;
	private Base_WheelView wheelView = null;

	private TextView cancelText;
	private TextView sureText;
	private LinearLayout contentLayout;

	private Boolean cyclic = true;
	private List<String> items = new ArrayList<String>();
	private int initialIndex;
	PopupWindow popupWindow;
	View anchorView;


	/**
	 * The anchor only supplies the window for showAtLocation, so it must already be attached when
	 * this runs.
	 */
	public WheelPopup(View anchor, Context context, IntCallback listener, List<String> items, int initialIndex, Boolean cyclic) {
		this.context = context;
		this.listener = listener;
		this.items = items;
		this.initialIndex = initialIndex;
		this.cyclic = cyclic;
		this.anchorView = anchor;
		show();
	}


	private void show() {

		View view = LayoutInflater.from(context).inflate(R.layout.wheel_model, null);
		// Full width, height wrapped to the content, and focusable, so the popup takes key input
		// while it is open.
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(view);
		wheelView = view.findViewById(R.id.wheel_week_model);


		cancelText = view.findViewById(R.id.tv_cancel);
		sureText = view.findViewById(R.id.tv_sure);

		setupWheel();

		sureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WheelPopup.this != null) {
					WheelPopup.this.popupWindow.dismiss();
					// With a null listener, sure just closes the popup.
					if (WheelPopup.this.listener != null) {
						WheelPopup.this.listener.onResult(wheelView.getCurrentItem());
					}

				}
			}
		});
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WheelPopup.this.popupWindow != null) {
					WheelPopup.this.popupWindow.dismiss();
				}
			}
		});
		// Taps on view_flow also close the popup without a result.
		view.findViewById(R.id.view_flow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WheelPopup.this.popupWindow != null) {
					WheelPopup.this.popupWindow.dismiss();
				}
			}
		});

		// Bottom gravity with zero offsets places the popup at the bottom edge of the anchor's
		// window.
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

	}

	private void setupWheel() {
		wheelView.setAdapter(new WheelAdapter(items, 0));
		wheelView.setCyclic(cyclic);
		// An out-of-range initialIndex is ignored, as in WheelPickerDialog, for example index 7
		// with 5 items.
		if (items != null && initialIndex < items.size())
			wheelView.setCurrentItem(initialIndex);
	}
}
