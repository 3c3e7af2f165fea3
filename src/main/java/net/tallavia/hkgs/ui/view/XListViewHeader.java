/*
 * A pull-to-refresh header: a LinearLayout that wraps an inflated header whose height the owner
 * changes as the user drags. It switches the arrow, spinner and hint between three states.
 * setState runs the arrow rotations on transitions and, on entering refreshing, saves the current
 * time in the default SharedPreferences under a key suffixed with updateTag. updateHeaderTime
 * reads that time back and shows how long ago it was. The container starts at height 0, so nothing
 * shows until setVisiableHeight is called.
 */
package net.tallavia.hkgs.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.tallavia.hkgs.R;

/**
 * 下拉刷新头
 */
public class XListViewHeader extends LinearLayout {
    /** 头View */
    private LinearLayout headerContainer;
    /** 箭头 */
    private ImageView arrowImage;
    /** 进度条 */
    private ProgressBar progressBar;
    /** 提示文字 */
    private TextView hintText;

    /** 状态:常态 */
    public static final int STATE_NORMAL = 0;
    /** 状态:准备刷新 */
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    /** 状态:刷新 */
    public static final int STATE_REFRESHING = 2;

    /** 当前状态 */
    private int state = STATE_NORMAL;

    /** 向上翻转动画 */
    private Animation rotateUpAnimation;
    /** 向下翻转动画 */
    private Animation rotateDownAnimation;

    /** 动画时长(毫秒) */
    private final int animDuration = 180;

    /** 头部高度 */
    private int headHeight;

    private TextView timeText;
    private String updateTag = "";
    private SharedPreferences preferences;
    /**
     * Base key; updateTag is appended so that each tag keeps its own timestamp.
     */
    private final String LAST_UPDATED_TIME_KEY = "last_updated_time";
    public final long MINUTE_MILLIS = 60 * 1000;
    public final long HOUR_MILLIS = MINUTE_MILLIS * 60;
    public final long DAY_MILLIS = HOUR_MILLIS * 24;
    /**
     * A month is counted as 30 days and a year as 12 such months, that is 360 days. For example,
     * 359 days shows as 11 months and 400 days as 1 year.
     */
    public final long MONTH_MILLIS = DAY_MILLIS * 30;
    public final long YEAR_MILLIS = MONTH_MILLIS * 12;


    /**
     * Values under 10 are replaced with 82. This covers a declared height of wrap_content (-2),
     * match_parent (-1) or 0.
     */
    public int getHead_height() {
        if(this.headHeight<10){
            headHeight=82;
        }
        return headHeight;
    }

    public void setHead_height(int head_height) {
        this.headHeight = head_height;
    }

    /**
     * 构造函数
     * @param context 上下文
     */
    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性
     */
    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化View
     * @param context 上下文
     */
    private void initView(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Height 0 keeps the header collapsed until setVisiableHeight grows it.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
        headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Records the content's declared layout height as the full header height.
        setHead_height(headerContainer.findViewById(R.id.xlistview_header_content).getLayoutParams().height);
        addView(headerContainer, lp);
        setGravity(Gravity.BOTTOM);

        // These lookups search the descendants, so they work only after the addView above.
        arrowImage = findViewById(R.id.xlistview_header_arrow);
        hintText = findViewById(R.id.xlistview_header_hint_textview);

        progressBar = findViewById(R.id.xlistview_header_progressbar);
        timeText = findViewById(R.id.xlistview_header_time);

        // 箭头翻转动画
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(animDuration);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(animDuration);
        rotateDownAnimation.setFillAfter(true);
        // Shows the stored time as soon as the header is built.
        updateHeaderTime();
    }

    /**
     * 设置状态
     * @param state 状态
     */
    public void setState(int state) {
        // 无变化
        if (state == this.state) {
            // Repeated calls with the same state do nothing, so the timestamp is written once per
            // entry into refreshing.
            return;
        }

        // 刷新
        if (state == STATE_REFRESHING) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            // Turns a null tag into an empty string, so the key gets no "null" suffix and matches
            // the base key that updateHeaderTime reads for an empty tag.
            if (TextUtils.isEmpty(updateTag)) {
                updateTag = "";
            }
            preferences.edit().putLong(LAST_UPDATED_TIME_KEY + updateTag, System.currentTimeMillis()).commit();
        } else {
            // Every state other than refreshing refreshes the time text.
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            updateHeaderTime();

        }

        switch (state) {
            // 常规状态
            case STATE_NORMAL:
                // this.state still holds the previous state here. Going from release to normal
                // rotates the arrow back, while going from refreshing to normal just clears it.
                if (this.state == STATE_RELEASE_TO_REFRESH) {
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                if (this.state == STATE_REFRESHING) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.xlistview_header_hint_normal);
                break;
            // 准备刷新
            case STATE_RELEASE_TO_REFRESH:
                if (this.state != STATE_RELEASE_TO_REFRESH) {
                    // Clearing first drops any half-finished down rotation before the up rotation
                    // starts.
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    hintText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            // 刷新
            case STATE_REFRESHING:
                hintText.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
        }

        // Updated last so that the cases above compare the new state with the old one.
        this.state = state;
    }

    /**
     * 设置可见高度
     *
     * @param height 高度
     */
    public void setVisiableHeight(int height) {
        // Negative heights are clamped, so a drag offset of -15 becomes 0.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    /**
     * 获取可见高度
     */
    public int getVisiableHeight() {
        // This is the laid-out height, which may trail setVisiableHeight until the next layout
        // pass.
        return headerContainer.getHeight();
    }

    /**
     * 更新最后更新时间
     */
    private void updateHeaderTime() {
        long time;
        if (TextUtils.isEmpty(updateTag)) {
            time = preferences.getLong(LAST_UPDATED_TIME_KEY, -1);
        } else {
            time = preferences.getLong(LAST_UPDATED_TIME_KEY + updateTag, -1);
        }
        // 得到与当前时间的差值
        long interval = System.currentTimeMillis() - time;

        String text;
        // -1 is the default passed to getLong, meaning no time has been stored yet.
        if (time == (-1L)) {
            text = getResources().getString(R.string.not_updated_yet);
        } else if (interval < 0L) {
            text = getResources().getString(R.string.time_error);
        } else if (interval < MINUTE_MILLIS) {
            text = getResources().getString(R.string.updated_just_now);
        } else if (interval < HOUR_MILLIS) {
            // Integer division truncates, so 150 seconds shows as 2 minutes.
            long minute = interval / MINUTE_MILLIS;
            text = minute + "分钟前";
        } else if (interval < DAY_MILLIS) {
            long hour = interval / HOUR_MILLIS;
            text = hour + "小时前";
        } else if (interval < MONTH_MILLIS) {
            long day = interval / DAY_MILLIS;
            text = day + "天前";
        } else if (interval < YEAR_MILLIS) {
            long month = interval / MONTH_MILLIS;
            text = month + "个月前";
        } else {
            long years = interval / YEAR_MILLIS;
            text = years + "年前";
        }
        timeText.setText(text);
    }





    /**
     * Changes which timestamp key is used and redraws the text at once; a null or empty tag falls
     * back to the base key.
     */
    public void setUpdateTAG(String tag) {

        updateTag = tag;
        updateHeaderTime();
    }

}
