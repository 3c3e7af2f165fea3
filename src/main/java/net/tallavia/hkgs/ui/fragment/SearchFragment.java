/*
 * Offers two search entries: one opens CreditInquiryActivity, and the other shows
 * ApiUrls.ONE_TIME_URL in WebNoTitleActivity under its own title.
 */
package net.tallavia.hkgs.ui.fragment;

import android.content.Intent;
import android.view.View;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.base.BaseFragment;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.ui.activity.CreditInquiryActivity;
import net.tallavia.hkgs.ui.activity.WebNoTitleActivity;

import org.xutils.view.annotation.Event;

public class SearchFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.search_fragment;
    }

    /**
     * xUtils binds this method as the click handler of both rows, and the switch picks the target
     * by view id.
     */
    @Event({ R.id.rl_search0, R.id.rl_search1 })
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_search0:
            startActivity(new Intent(activity, CreditInquiryActivity.class));
            break;
        case R.id.rl_search1:
            WebNoTitleActivity.start(activity, ApiUrls.ONE_TIME_URL, "一次性告知");
            break;
        }
    }
}
