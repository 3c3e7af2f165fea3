/*
 * A LinearLayout that draws a drawable between its children, using the divider, showDividers and
 * dividerPadding values resolved from a style. The constructor reads those values, and
 * setDividerDrawable caches the drawable's intrinsic size. measureChildWithMargins writes that
 * size into child margins to reserve room, and onDraw paints the drawable into that reserved gap.
 * hasDividerBeforeChildAt decides each slot; only the middle flag is honoured, and the first and
 * past-the-end slots never get a divider.
 */
package net.tallavia.hkgs.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * CustomedLinearLayout that allows to use drawable as linear layout divider
 *
 */
class DividerLinearLayout extends LinearLayout {

    /**
     * Order matters: the constructor reads these by position, so index 0 is divider, 1 is
     * showDividers and 2 is dividerPadding.
     */
    private static final int[] ATTRS = new int[] {
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };

    /**
     * Bit flags tested with a bitwise and against showDividers; MIDDLE is the bit
     * hasDividerBeforeChildAt checks.
     */
    private static final int SHOW_DIVIDER_NONE = 0x0000;
    private static final int SHOW_DIVIDER_BEGINNING = 0x0001;
    private static final int SHOW_DIVIDER_MIDDLE = 0x0002;

    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;
    private int showDividers;
    private int dividerPadding;

    public DividerLinearLayout(Context context, int defStyle) {
        super(context);

        // With no AttributeSet, the values come only from the theme, through the defStyle
        // attribute.
        TypedArray a = context.obtainStyledAttributes(
                null, ATTRS, defStyle, 0);

        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        // If no showDividers value is found, NONE is used, so no slot gets a divider.
        showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
        a.recycle();
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // The identity check skips the relayout when the same drawable is set again.
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // ViewGroups skip onDraw unless this flag is cleared, so dividers are only painted while a
        // drawable is set.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // Margins are overwritten on every measure pass. For example, in a vertical layout with
        // MIDDLE set, three visible children and dividerHeight 2, children 1 and 2 get topMargin 2
        // and child 0 keeps its own margin.
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (hasDividerBeforeChildAt(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }
        final int count = getChildCount();
        if (index == count - 1) {
            if (hasDividerBeforeChildAt(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A vertical layout stacks its children, so the separators are horizontal lines; a
        // horizontal layout gets vertical lines.
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawHorizontalDividers(canvas);
            } else {
                drawVerticalDividers(canvas);
            }
        }
        // The dividers are painted before super.onDraw, and the children are drawn afterwards, on
        // top of them.
        super.onDraw(canvas);
    }

    private void drawHorizontalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children have no slot, so no divider is drawn before them.
            if (child != null && child.getVisibility() != View.GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // Subtracting the margin reaches the start of the gap that measure reserved.
                    // For example, a child top of 50 with topMargin 2 paints the divider from 48
                    // to 50.
                    final int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }
        if (hasDividerBeforeChildAt(count)) {
            final View child = getChildAt(count - 1);
            final int top;
            if (child == null) {
                top = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                top = child.getBottom();
            }
            drawHorizontalDivider(canvas, top);
        }
    }

    private void drawVerticalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // This is the horizontal counterpart: the left edge minus leftMargin is where
                    // the reserved gap begins.
                    final int left = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }
        if (hasDividerBeforeChildAt(count)) {
            final View child = getChildAt(count - 1);
            final int left;
            if (child == null) {
                left = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                left = child.getRight();
            }
            drawVerticalDivider(canvas, left);
        }
    }

    private void drawHorizontalDivider(Canvas canvas, int top) {
        // The divider spans the inner width, inset by dividerPadding on each side, and is
        // dividerHeight tall.
        divider.setBounds(getPaddingLeft() + dividerPadding, 
                top, 
                getWidth() - getPaddingRight() - dividerPadding, 
                top + dividerHeight);
        divider.draw(canvas);
    }

    private void drawVerticalDivider(Canvas canvas, int left) {
        // The divider spans the inner height, inset by dividerPadding at top and bottom, and is
        // dividerWidth wide.
        divider.setBounds(left, 
                getPaddingTop() + dividerPadding, 
                left + dividerWidth, 
                getHeight() - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
    }

    /**
     * Returns true only when MIDDLE is set and some earlier child is not GONE. For example, with
     * children A (GONE), B and C, index 1 gives false and index 2 gives true. The child at
     * childIndex itself is not checked; the draw loops skip it when it is GONE.
     */
    protected boolean hasDividerBeforeChildAt(int childIndex) {
        if (childIndex == 0 || childIndex == getChildCount()) {
            //Don't draw a divider at the start or the end of the layout
            return false;
        }
        if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            boolean hasVisibleNeighborBefore = false;
            // Walks backwards and stops at the first visible child.
            for (int i = childIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    hasVisibleNeighborBefore = true;
                    break;
                }
            }
            return hasVisibleNeighborBefore;
        }
        return false;
    }
}
