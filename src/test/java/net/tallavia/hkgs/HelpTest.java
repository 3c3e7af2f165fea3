/*
 * Covers the three entries on the main screen's tab3. The first is a mailbox letter that is
 * submitted and then looked up by the number the server returns. The second is a hotline that asks
 * for confirmation before it dials, and the third is a WeChat screen that closes on return. setUp
 * starts the server before it launches MainActivity, because the app reads the server setting only
 * once, and it opens tab3 so that each test starts on the rl_help rows.
 */
package net.tallavia.hkgs;

import static net.tallavia.hkgs.Host.click;
import static net.tallavia.hkgs.Host.text;
import static net.tallavia.hkgs.Host.type;
import static net.tallavia.hkgs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tallavia.hkgs.ui.activity.AlertActivity;
import net.tallavia.hkgs.ui.activity.GovWeChatActivity;
import net.tallavia.hkgs.ui.activity.MailboxActivity;
import net.tallavia.hkgs.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The director's mailbox, the complaint hotline, the government WeChat. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * setUp creates this again for each test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Host.server();
        main = Host.launch(MainActivity.class);
        click(main, R.id.tv_tab3);
    }

    @Test
    public void letterIsSentAndItsNumberLooksUpTheLetterAndReply() {
        click(main, R.id.rl_help0);
        Activity mailbox = Host.follow();
        assertTrue(mailbox instanceof MailboxActivity);
        type(mailbox, R.id.et_rec0, "发票领用咨询");
        type(mailbox, R.id.et_rec1, "李明");
        type(mailbox, R.id.et_rec2, "13800138000");
        type(mailbox, R.id.et_rec3, "liming@example.com");
        type(mailbox, R.id.et_rec5, "12345678");
        type(mailbox, R.id.et_rec4, "新办企业如何首次领用发票？");
        click(mailbox, R.id.tv_submit);
        // The lambda may capture only effectively final locals, so a one-slot array lets it hand
        // out the activity it found.
        Activity[] alert = new Activity[1];
        // The submit reply arrives on the main looper, and follow returns null until the app has
        // started the alert.
        waitFor(() -> (alert[0] = Host.follow()) != null);
        assertTrue(alert[0] instanceof AlertActivity);
        // Group 1 captures only the XJ-prefixed digits, which are typed into the lookup field
        // below.
        Matcher number = Pattern.compile("信息编号(XJ\\d+)").matcher(text(alert[0], R.id.tv_content));
        assertTrue(number.find());
        // A successful submit empties the form.
        assertEquals("", text(mailbox, R.id.et_rec0));

        type(mailbox, R.id.et_rec10, number.group(1));
        click(mailbox, R.id.tv_search);
        // The detail panel appears only after the lookup reply has arrived.
        waitFor(() -> mailbox.findViewById(R.id.ll_mail_detail).getVisibility() == View.VISIBLE);
        assertEquals("李明", text(mailbox, R.id.tv_rec20));
        assertEquals("发票领用咨询", text(mailbox, R.id.tv_rec21));
        assertEquals("新办企业如何首次领用发票？", text(mailbox, R.id.tv_rec22));
        // The status is checked only for a substring, not for its full text.
        assertTrue(text(mailbox, R.id.tv_rec23).contains("受理"));
    }

    @Test
    public void hotlineAsksFirstThenCallsTheNumber() {
        click(main, R.id.rl_help1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定拨打投诉热线？", shadowOf(confirm).getMessage().toString());
        // Confirming only asks Android to make the call. The intent is recorded on the activity's
        // shadow and read back below instead of being started.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01000000000", call.getDataString());
    }

    @Test
    public void wechatScreenShowsItsTitleAndReturnCloses() {
        click(main, R.id.rl_help2);
        Activity wechat = Host.follow();
        assertTrue(wechat instanceof GovWeChatActivity);
        assertEquals("政务微信", text(wechat, R.id.tv_head_title));
        click(wechat, R.id.iv_return);
        assertTrue(wechat.isFinishing());
    }
}
