/*
 * View subclass with the three standard constructors; the two-argument one is used when inflating
 * from XML.
 */
package net.tallavia.hkgs.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseView extends View {

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	

}
