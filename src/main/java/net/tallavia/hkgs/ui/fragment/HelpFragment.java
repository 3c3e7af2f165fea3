/*
 * Offers help entries that open MailboxActivity or GovWeChatActivity, or start a phone call after
 * the user confirms it in a dialog. Every action is chosen by the id of the tapped view, which
 * xUtils routes to onClick.
 */
package net.tallavia.hkgs.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.base.BaseFragment;
import net.tallavia.hkgs.ui.activity.GovWeChatActivity;
import net.tallavia.hkgs.ui.activity.MailboxActivity;
import net.tallavia.hkgs.ui.activity.WebNoTitleActivity;

import org.xutils.view.annotation.Event;

public class HelpFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.help_fragment;
    }

    /**
     * xUtils registers this method as the click listener for the listed ids, so the switch picks
     * the action by view id.
     */
    @Event({ R.id.rl_help0, R.id.rl_help1, R.id.rl_help2 })
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_help0:
            startActivity(new Intent(activity, MailboxActivity.class));
            break;
        case R.id.rl_help1:
            // The call is placed only from the positive button, so nothing is dialled unless the
            // user confirms. The negative button has a null listener, so it only dismisses the
            // dialog.
            new AlertDialog.Builder(activity)
                    .setTitle(null)
                    .setMessage("确定拨打投诉热线？")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // ACTION_CALL dials at once instead of opening the dialer, so
                                    // Android requires the CALL_PHONE permission for it. The
                                    // intent is started through the host activity.
                                    Intent intent = new Intent(
                                            Intent.ACTION_CALL, Uri
                                                    .parse("tel:01000000000"));
                                    activity.startActivity(intent);
                                }
                            }).setNegativeButton("取消", null).show();
            break;
        case R.id.rl_help2:
            startActivity(new Intent(activity, GovWeChatActivity.class));
            break;
        case R.id.rl_help3:
            // Shows the page in WebNoTitleActivity under its own title.
            WebNoTitleActivity.start(activity,
                    "http://weibo.com/1000000000?topnav=1&wvr=5&topsug=1", "官方微博");
            break;
        }
    }
}
