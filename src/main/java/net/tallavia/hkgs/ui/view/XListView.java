package net.tallavia.hkgs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Pulling the top of the list down past the
 * header's height and letting go refreshes; the footer, shown while load-more is enabled, loads
 * the next page when tapped. The tag given with the listener keys the header's last-updated time.
 */
public class XListView extends ListView {
    /** The header opens at 1/1.8 of the finger's travel. */
    private static final float PULL_RATIO = 1.8f;

    private XListViewHeader header;
    private TextView footerText;
    private XListViewListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY;
    private int pulledHeight;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new XListViewHeader(context);
        addHeaderView(header);
        FrameLayout footer = new FrameLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setTextColor(0xff585757);
        footerText.setText("点击加载更多");
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(XListViewListener listener, String tag) {
        this.listener = listener;
        header.setUpdateTAG(tag);
    }

    /** Shows or hides the load-more footer, back in its normal state. */
    public void setPullLoadEnable(boolean enable) {
        stopLoadMore();
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Opens the header in its refreshing state and asks the listener for page 1. */
    public void startRefresh() {
        refreshing = true;
        pulledHeight = header.getHead_height();
        header.setVisiableHeight(pulledHeight);
        header.setState(XListViewHeader.STATE_REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Scrolls back to the top, then refreshes. */
    public void autoRefresh() {
        setSelection(0);
        startRefresh();
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            pulledHeight = 0;
            header.setVisiableHeight(0);
            header.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    private void startLoadMore() {
        if (loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerText.setText("点击加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && getFirstVisiblePosition() == 0 && (pulledHeight > 0 || deltaY > 0)) {
                    pulledHeight = Math.max(0, pulledHeight + (int) (deltaY / PULL_RATIO));
                    header.setVisiableHeight(pulledHeight);
                    header.setState(pulledHeight > header.getHead_height()
                            ? XListViewHeader.STATE_RELEASE_TO_REFRESH : XListViewHeader.STATE_NORMAL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && pulledHeight > 0) {
                    if (pulledHeight > header.getHead_height()) {
                        startRefresh();
                    } else {
                        pulledHeight = 0;
                        header.setVisiableHeight(0);
                    }
                    // The list sees a cancel, so the pull does not also tap a row.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
