/*
 * Hosts a menu of rows, and each tap opens another screen: either a native activity, or a web page
 * shown through WebNoTitleActivity.start with a URL from ApiUrls and a title string.
 */
package net.tallavia.hkgs.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.peace.help.utils.AlertUtils;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.base.BaseFragment;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.ui.activity.MakeTaxActivity;
import net.tallavia.hkgs.ui.activity.TaxGuideActivity;
import net.tallavia.hkgs.ui.activity.WebNoTitleActivity;

import org.xutils.view.annotation.Event;

public class DoFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.do_fragment;
    }

    /**
     * xUtils binds this private method as the click listener of each view id listed in the
     * annotation, and the switch dispatches on the id of the tapped view.
     */
    @Event({ R.id.rl_do0, R.id.rl_do1, R.id.rl_do2, R.id.rl_do4 })
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_do0:
            startActivity(new Intent(activity, TaxGuideActivity.class));
            break;
        case R.id.rl_do1:
            // Opens ApiUrls.TAX_TIME_URL in WebNoTitleActivity, using the third argument as the
            // page title.
            WebNoTitleActivity.start(activity, ApiUrls.TAX_TIME_URL, "办税日历");
            break;
        case R.id.rl_do2:
            startActivity(new Intent(activity, MakeTaxActivity.class));
            break;
        case R.id.rl_do3:
            AlertUtils.showToast(activity, "该功能正在研发中，敬请期待");
            break;
        case R.id.rl_do4:
            WebNoTitleActivity.start(activity, ApiUrls.HALL_QUEUE_URL, "大厅实况");
            break;
        }
    }
}
