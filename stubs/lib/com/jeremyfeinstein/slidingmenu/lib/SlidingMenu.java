// Stand-in for the SlidingMenu library (not served): the menu lies behind the screen. A sideways
// swipe drags the screen to the right to show the menu, leaving behindOffset px of the screen in
// view, and a swipe back closes it; the menu fades in by fadeDegree as it opens, and the shadow
// is drawn along the screen's left edge.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View menu;
    private View content;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startX;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        menu.setVisibility(INVISIBLE);
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId, null);
        invalidate();
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    private int menuWidth() {
        return Math.max(getWidth() - behindOffset, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(Math.max(getMeasuredWidth() - behindOffset, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private void moveContentTo(float x) {
        float open = Math.max(0, Math.min(x, menuWidth()));
        content.setTranslationX(open);
        if (menu != null) {
            menu.setVisibility(open > 0 ? VISIBLE : INVISIBLE);
            menu.setAlpha(1 - fadeDegree * (1 - open / Math.max(menuWidth(), 1)));
        }
        invalidate();
    }

    /** Follows a sideways drag; returns whether this layout now owns the gesture. */
    private boolean track(MotionEvent ev) {
        if (content == null || touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startX = content.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                boolean fromEdge = touchModeAbove == TOUCHMODE_FULLSCREEN || startX > 0
                        || downX < 48 * getResources().getDisplayMetrics().density;
                if (!dragging && fromEdge && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                if (dragging) {
                    moveContentTo(startX + dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // On release, the stub jumps straight to fully open or fully closed, depending
                    // on whether the screen is past half the menu width. It has no animation and
                    // ignores fling speed, unlike SlidingMenu, which scrolls there smoothly and
                    // also weighs the velocity.
                    moveContentTo(content.getTranslationX() > menuWidth() / 2f ? menuWidth() : 0);
                    dragging = false;
                    return true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && content != null && content.getTranslationX() > 0) {
            int left = (int) (content.getLeft() + content.getTranslationX());
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
