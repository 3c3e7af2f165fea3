/*
 * Shows a static page under the 政务微信 title whose only action is the return button, which closes
 * it.
 */
package net.tallavia.hkgs.ui.activity;

import android.view.View;
import android.widget.TextView;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.base.BaseFragmentActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class GovWeChatActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_head_title)
    private TextView titleView;

    @Override
    protected Object getContentLayout() {
        return R.layout.gov_wechat_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setText("政务微信");
    }
    
    /**
     * Only the return button is bound, so the switch has a single case.
     */
    @Event({R.id.iv_return})
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_return:
            finish();
            break;        
        }
    }
}
