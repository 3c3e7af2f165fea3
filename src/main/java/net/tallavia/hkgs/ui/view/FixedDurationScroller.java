/*
 * A Scroller that ignores any requested duration and runs every startScroll for scrollDuration
 * milliseconds. That value is 1500 unless it is set in the constructor or through
 * setScrollDuration.
 */
package net.tallavia.hkgs.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/*
 * 使用固定滚动时长的 Scroller
 */
public class FixedDurationScroller extends Scroller {

	/**
	 * The default applies to the context-only and Interpolator constructors.
	 */
	private int scrollDuration = 1500;

	public FixedDurationScroller(Context context){
		super(context);
	}

	public FixedDurationScroller(Context context, int duration){
		super(context);
		this.scrollDuration = duration;
	}

	public FixedDurationScroller(Context context, Interpolator interpolator){
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration){
		// The duration argument is discarded, so a requested 250 ms scroll still takes
		// scrollDuration, for example 1500 ms.
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy){
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	/**
	 * Only scrolls started after this call use the new value.
	 */
	public void setScrollDuration(int duration){
		this.scrollDuration = duration; // in millisecond
	}

	public int getScrollDuration(){
		return this.scrollDuration;
	}
}
