/*
 * A dialog holding a wheel of string items with OK and Cancel buttons; OK reports the wheel's
 * getCurrentItem value through an IntCallback. The constructors only store their arguments. Views
 * are inflated and wired in onCreate, so the wheel exists only once the dialog is first shown.
 */
package net.tallavia.hkgs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.callback.Callbacks.IntCallback;
import net.tallavia.hkgs.ui.adapter.WheelAdapter;

public class WheelPickerDialog extends Dialog {

	private Context context;

	private IntCallback listener = null;
	private Base_WheelView wheelView = null;
	private Button okButton;
	private Button cancelButton;
	private LinearLayout buttonContainer;
	/**
	 * True unless the five-argument constructor passes another value.
	 */
	private Boolean cyclic = true;
	private List<String> items = new ArrayList<String>();
	private int initialIndex;

	/**
	 * Delegates with cyclic set to true.
	 */
	public WheelPickerDialog(Context context, IntCallback listener, List<String> items, int initialIndex) {
		this(context, listener, items, initialIndex, true);
	}

	public WheelPickerDialog(Context context, IntCallback listener, List<String> items, int initialIndex, Boolean cyclic) {
		super(context, R.style.FullScreenBaseDialog);
		this.context = context;
		this.listener = listener;
		this.items = items;
		this.initialIndex = initialIndex;
		this.cyclic = cyclic;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.wheel_model);
		wheelView = findViewById(R.id.wheel_week_model);
		okButton = findViewById(R.id.btn_OK_model);
		cancelButton = findViewById(R.id.btn_cancel_model);
		setupWheel();

		// The dialog is dismissed first, then the listener gets the selected index. The listener
		// is called with no null check, so OK requires a non-null one.
		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				if (WheelPickerDialog.this != null) {
					WheelPickerDialog.this.dismiss();
					WheelPickerDialog.this.listener.onResult(wheelView.getCurrentItem());
				}
			}
		});
		// Cancel closes the dialog without calling the listener.
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				if (WheelPickerDialog.this != null) {
					WheelPickerDialog.this.dismiss();
				}
			}
		});
	}

	private void setupWheel() {
		wheelView.setAdapter(new WheelAdapter(items, 0));
		wheelView.setCyclic(cyclic);
		// The index is applied only when it is below items.size(). For example, with 5 items an
		// index of 7 is ignored and the wheel keeps its default position.
		if (items != null && initialIndex < items.size())
			wheelView.setCurrentItem(initialIndex);
	}
}
