package net.tallavia.hkgs.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one for each real page (the flow's side buffer); the dot of
 * the page on screen is filled in blue, the others are grey.
 */
public class CircleFlowIndicator extends View implements ViewFlowListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewFlow viewFlow;
    private int currentPage;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setViewFlow(ViewFlow viewFlow) {
        this.viewFlow = viewFlow;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        int count = getPageCount();
        currentPage = count > 0 ? position % count : 0;
        invalidate();
    }

    /** The dots change on a page switch only, not while a page is dragged. */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    private int getPageCount() {
        return viewFlow != null ? viewFlow.getSideBuffer() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPageCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        float left = (getWidth() - count * radius * 4) / 2 + radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? 0xff0080e5 : 0xffcccccc);
            canvas.drawCircle(left + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
