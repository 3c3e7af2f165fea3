/*
 * Shows an adapter's items as full-width pages side by side, with at most three children at a
 * time: the previous, the current and the next page. showPages rebuilds those children from the
 * adapter and clamps the position. snapToPage switches the page at once, then animates the scroll
 * from the old visual offset. Touch handling drags the scroll and snaps on release, by velocity or
 * to the nearest half page. An auto-flow runnable on the handler advances one page every timeSpan
 * ms while the view is attached, and the indicator hears of every scroll and every switch.
 */
package net.tallavia.hkgs.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Horizontal flow of adapter views, one page on screen at a time, built with its neighbours on
 * either side. A swipe moves to the next or previous page, setSelection jumps to a page, and
 * once startAutoFlowTimer runs the next page comes every timeSpan ms. The flow indicator hears of
 * every scroll and every page change; sideBuffer is the number of real pages behind the adapter.
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Fling speed in pixels per second, since computeCurrentVelocity(1000) reports px/s; a faster
     * release moves one whole page whatever the drag distance.
     */
    private static final int SNAP_VELOCITY = 600;

    private Adapter adapter;
    /**
     * Adapter position of the current page, which showPages keeps in 0..count-1 (0 when the
     * adapter is empty or missing).
     */
    private int currentPosition;
    /** Index of the current page among the children (the first child is the previous page). */
    private int currentIndex;
    /**
     * Kept for the indicator, which reads it through getSideBuffer; the flow's own layout never
     * uses it.
     */
    private int sideBuffer;
    /**
     * Milliseconds between automatic advances; the runnable reads it on each repost, so a change
     * applies from the next post.
     */
    private long timeSpan = 3000;
    /**
     * Remembered so onAttachedToWindow can restart the timer after a detach has removed its
     * callbacks.
     */
    private boolean autoFlow;
    private ViewFlowListener flowIndicator;
    /**
     * Drives the snap animation; computeScroll reads its offset on each frame.
     */
    private final FixedDurationScroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Minimum horizontal travel, in pixels, before a touch counts as a drag rather than a tap on a
     * child.
     */
    private final int touchSlop;
    /**
     * X where the gesture started, used for the slop test.
     */
    private float downX;
    /**
     * X of the previous event, so each move scrolls only by the step since then.
     */
    private float lastX;
    /**
     * True while the finger drags pages; it holds back auto-flow and stops layoutPages from
     * resetting the scroll.
     */
    private boolean dragging;
    /**
     * Bound to the looper of the thread that builds the view, so the auto-flow runnable runs
     * there.
     */
    private final Handler handler = new Handler();

    /**
     * Any data change rebuilds the pages around the re-clamped current position.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPages();
        }
    };

    private final Runnable autoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances only when no drag is under way and a next item exists, so it stops on the
            // last page rather than wrapping around.
            if (!dragging && adapter != null && currentPosition + 1 < adapter.getCount()) {
                snapToPage(currentIndex + 1);
            }
            // Reposts unconditionally, so the timer keeps ticking even on the last page until the
            // view is detached.
            handler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new FixedDurationScroller(context, 400);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface ScrollListener {
        void onSwitched(View view, int position);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Moves the observer from the old adapter to the new one, so only the current adapter's
        // changes trigger rebuilds; the flow then restarts at position 0.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        currentPosition = 0;
        showPages();
    }

    @Override
    public View getSelectedView() {
        // Null when there are no children, e.g. with an empty adapter currentIndex is 0 and the
        // child count is 0.
        return currentIndex < getChildCount() ? getChildAt(currentIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return currentPosition;
    }

    @Override
    public void setSelection(int position) {
        // Not range-checked here; showPages clamps it, so setSelection(9) with 5 items lands on
        // position 4.
        currentPosition = position;
        showPages();
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
        // The indicator lays itself out again when it is a View, since its layout may read
        // getSideBuffer.
        if (flowIndicator instanceof View) {
            ((View) flowIndicator).requestLayout();
        }
    }

    public int getSideBuffer() {
        return sideBuffer;
    }

    public void setFlowIndicator(ViewFlowListener flowIndicator) {
        this.flowIndicator = flowIndicator;
        // The indicator gets its back-reference first, then the current page right away instead of
        // waiting for the first switch; the view passed may be null.
        flowIndicator.setViewFlow(this);
        flowIndicator.onSwitched(getSelectedView(), currentPosition);
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first keeps just one pending runnable, so calling this twice does not double
        // the pace.
        handler.removeCallbacks(autoFlowRunnable);
        handler.postDelayed(autoFlowRunnable, timeSpan);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting while detached; autoFlow stays set so a later attach restarts it.
        handler.removeCallbacks(autoFlowRunnable);
        super.onDetachedFromWindow();
    }

    /** Rebuilds the current page and its neighbours and tells the indicator. */
    private void showPages() {
        // All children are dropped and fresh views are requested with a null convertView, so
        // nothing is recycled between rebuilds.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        // With count 5 a position of 7 becomes 4; with count 0, min gives -1 and max then gives 0.
        currentPosition = Math.max(0, Math.min(currentPosition, count - 1));
        currentIndex = 0;
        // Positions outside the adapter are skipped. On the first page this leaves two children
        // with currentIndex 0, in the middle three with currentIndex 1, and with one item a single
        // child.
        for (int position = currentPosition - 1; position <= currentPosition + 1; position++) {
            if (position >= 0 && position < count) {
                if (position == currentPosition) {
                    // The page is appended, so the current child count is the index it is about to
                    // take.
                    currentIndex = getChildCount();
                }
                // Adding in layout avoids one layout request per child; a single requestLayout
                // follows.
                addViewInLayout(adapter.getView(position, null, this), -1,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        // Places the children and resets the scroll now, so snapToPage sees the new indexes before
        // the next layout pass.
        layoutPages();
        requestLayout();
        invalidate();
        // The indicator is told only when at least one page exists.
        if (flowIndicator != null && count > 0) {
            flowIndicator.onSwitched(getSelectedView(), currentPosition);
        }
    }

    /** Moves to the child page at index; the page switch happens at once, the scroll follows. */
    private void snapToPage(int index) {
        // Snapping past either end lands on the edge child with delta 0.
        index = Math.max(0, Math.min(index, getChildCount() - 1));
        int delta = index - currentIndex;
        int width = getWidth();
        // The rebuild reindexes the children, so the scroll is shifted by delta pages to keep the
        // same picture. For example, width 1000, currentIndex 1, scrollX 1300 and a snap to index
        // 2 give delta 1 and fromX 300; the old next page is now child 1, and the scroll animates
        // from 300 to 1000.
        int fromX = getScrollX() - delta * width;
        // Only a real page change moves the position and rebuilds; delta 0 just animates back to
        // the current page.
        if (delta != 0) {
            currentPosition += delta;
            showPages();
        }
        int toX = currentIndex * width;
        scroller.startScroll(fromX, 0, toX - fromX, 0);
        // Applies the shifted offset at once, because layoutPages inside the rebuild may have
        // jumped the scroll to the page edge.
        scrollTo(fromX, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame applies its offset and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (flowIndicator != null) {
            flowIndicator.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, and measures every child to exactly that full
        // size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutPages();
    }

    private void layoutPages() {
        int width = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i*width to (i+1)*width, so scrollX = index*width shows child index.
            child.layout(i * width, 0, (i + 1) * width, getHeight());
        }
        // Resets the scroll only when no snap or drag is in progress, so a layout pass does not
        // cut either short.
        if (scroller.isFinished() && !dragging) {
            scrollTo(currentIndex * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down clears the drag; a move past the slop takes the gesture from the children and
        // stops the parents from intercepting. Returning true from then on sends the rest of the
        // gesture to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One tracker per gesture, created on first use and recycled at up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running snap, so the finger holds the page where it is.
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // The scroll moves against the finger: a 30 px swipe to the left raises scrollX by
                // 30.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Keeps the drag between the first and the last child.
                scrollTo(Math.max(0, Math.min(x, (getChildCount() - 1) * width)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // Positive x velocity means the finger moved right, towards the previous page.
                if (velocity > SNAP_VELOCITY) {
                    snapToPage(currentIndex - 1);
                } else if (velocity < -SNAP_VELOCITY) {
                    snapToPage(currentIndex + 1);
                } else if (width > 0) {
                    // Nearest page: with width 1000, a scroll of 1600 gives (1600+500)/1000 = 2
                    // and 1400 gives 1. The width check avoids dividing by zero before layout.
                    snapToPage((getScrollX() + width / 2) / width);
                }
                break;
        }
        // Consumes every event, so the whole gesture stays with the flow.
        return true;
    }
}
