/*
 * Runs start-up work and passes straight on to SplashActivity. initView() starts a tax-area load
 * and ManagerService, then opens the splash screen and finishes itself so back navigation does not
 * return here.
 */
package net.tallavia.hkgs.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peace.help.LogHelp;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.TaxAreaLoader;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.service.ManagerService;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LauchActivity extends BaseFragmentActivity {
    private String tag = LauchActivity.class.getSimpleName();
   
    @ViewInject(R.id.tv1)
    TextView statusView;

    @Override
    protected Object getContentLayout() {
        return R.layout.test_activity;
    }

    @Override
    protected void initView() {
        new TaxAreaLoader().loadTaxAreas(null, true);

        Intent syncIntent = new Intent(this, ManagerService.class);
        syncIntent.putExtra(AppConstants.IntentExtras.MANAGER_SERVICE, 100);
        startService(syncIntent);
        startActivity(new Intent(LauchActivity.this, SplashActivity.class));
        finish();
    }

    /**
     * The two config buttons only log the clicked view id.
     */
    @Event({R.id.ib_config_0, R.id.ib_config_1})
    private void onClick(View view) {
        LogHelp.i(tag, "id = " + view.getId());
    }
}
