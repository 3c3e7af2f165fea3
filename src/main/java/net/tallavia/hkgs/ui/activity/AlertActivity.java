/*
 * start puts the content and title into the Intent as extras, and initView reads them back into
 * the two text views; the back arrow finishes the screen.
 */
package net.tallavia.hkgs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.common.AppConstants;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows a message, such as a booking's verification code or a letter's number, under a title.
 */
public class AlertActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_head_title)
    private TextView titleView;
    @ViewInject(R.id.tv_content)
    private TextView contentView;

    public static void start(Activity activity, String content, String title) {
        Intent intent = new Intent(activity, AlertActivity.class);
        intent.putExtra(AppConstants.IntentExtras.ALERT_CONTENT, content);
        // This title key is a literal, not a constant, and must match the key read in initView.
        intent.putExtra("intent_title", title);
        activity.startActivity(intent);
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.alert_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing extra yields null, which shows as empty text.
        titleView.setText(getIntent().getStringExtra("intent_title"));
        contentView.setText(getIntent().getStringExtra(AppConstants.IntentExtras.ALERT_CONTENT));
    }

    /**
     * The back arrow only finishes; no result is set for a caller.
     */
    @Event({R.id.iv_return})
    private void onClick(View view) {
        finish();
    }
}
