/*
 * Drives the app's screens under Robolectric to check the rules their input and server calls must
 * meet. Each form is filled one field at a time and its action tapped, and the expected toast is
 * the one for the first rule still broken, so every step fixes the previous failure and exposes
 * the next. The refused helper clears the toast record before each tap, and errorOf turns
 * ApiClient's callback into a return value by waiting on a flag. Every test starts from
 * Host.server() in setUp, and tests that need a signed-in user call Host.login() first.
 */
package net.tallavia.hkgs;

import static net.tallavia.hkgs.Host.click;
import static net.tallavia.hkgs.Host.type;
import static net.tallavia.hkgs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peace.help.DataHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import net.tallavia.hkgs.api.ApiClient;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.common.CacheKeys;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.result.MyTaxResultEntity;
import net.tallavia.hkgs.ui.activity.LoginActivity;
import net.tallavia.hkgs.ui.activity.LoginFirstActivity;
import net.tallavia.hkgs.ui.activity.MailboxActivity;
import net.tallavia.hkgs.ui.activity.MakeTaxActivity;
import net.tallavia.hkgs.ui.activity.UpdatePasswordActivity;
import net.tallavia.hkgs.ui.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the screens rest on: form checks, ApiClient's error paths, booking stages, update times. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() {
        Host.server();
    }

    /** Taps the action and expects this toast; the form's checks stop at their first failure. */
    private static void refused(Activity form, int action, String toast) {
        // Without this reset, waitFor would pass at once on the previous step's toast and the
        // assert would compare against stale text.
        ShadowToast.reset();
        click(form, action);
        // Waiting rather than reading at once still catches a toast raised after click returns.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAndActivationFormsReportTheirFirstFailure() {
        Activity login = Host.launch(LoginActivity.class);
        // An empty form fails on the taxpayer number before any other field is looked at.
        refused(login, R.id.tv_action, "请输入纳税人识别号");
        type(login, R.id.et_0, "91460100MA5T000001");
        // A two-character account passes the empty check but is refused as malformed, while the
        // still empty password gives no toast of its own.
        type(login, R.id.et_1, "ab");
        refused(login, R.id.tv_action, "请输入正确账号");
        type(login, R.id.et_1, "valid_01");
        // Both a 5-character and a 21-character password get the same toast, covering each side of
        // the allowed length.
        type(login, R.id.et_2, "12345");
        refused(login, R.id.tv_action, "请输入规范密码");
        type(login, R.id.et_2, "123456789012345678901");
        refused(login, R.id.tv_action, "请输入规范密码");

        // Valid number, account and a 6-character password leave only the confirmation field to
        // decide the toast. A 5-character confirmation fails its own length check before the two
        // entries are compared, and a 6-character one that differs fails only the comparison.
        Activity activation = Host.launch(LoginFirstActivity.class);
        type(activation, R.id.et_0, "91460100MA5T000001");
        type(activation, R.id.et_1, "valid_01");
        type(activation, R.id.et_2, "123456");
        type(activation, R.id.et_22, "12345");
        refused(activation, R.id.tv_action, "请再次输入规范的密码");
        type(activation, R.id.et_22, "654321");
        refused(activation, R.id.tv_action, "请验证两次输入的密码");
    }

    @Test
    public void passwordChangeFormReportsItsFirstFailure() {
        Host.login();
        Activity change = Host.launch(UpdatePasswordActivity.class);
        refused(change, R.id.tv_action, "请输入旧密码");
        type(change, R.id.et_0, "secret1");
        // "short" has 5 characters and is refused. "newpass1" passes, leaving the empty
        // confirmation as the next failure, and "newpass2" then fails only the match check.
        type(change, R.id.et_1, "short");
        refused(change, R.id.tv_action, "请输入规范的新密码");
        type(change, R.id.et_1, "newpass1");
        refused(change, R.id.tv_action, "请再次输入规范的新密码");
        type(change, R.id.et_2, "newpass2");
        refused(change, R.id.tv_action, "请验证两次输入的新密码");
    }

    @Test
    public void mailboxFormReportsItsFirstFailureAndUnknownNumbersHideTheDetail() {
        // The mailbox is opened without a login.
        Activity mailbox = Host.launch(MailboxActivity.class);
        refused(mailbox, R.id.tv_submit, "请先输入标题");
        type(mailbox, R.id.et_rec0, "标题");
        refused(mailbox, R.id.tv_submit, "请先输入姓名");
        type(mailbox, R.id.et_rec1, "李明");
        // A 10-digit number is refused; the 11-digit one on the next step passes.
        type(mailbox, R.id.et_rec2, "1380013800");
        refused(mailbox, R.id.tv_submit, "请输入正确的手机号码");
        type(mailbox, R.id.et_rec2, "13800138000");
        // "liming@" has no domain and fails the email check.
        type(mailbox, R.id.et_rec3, "liming@");
        refused(mailbox, R.id.tv_submit, "请输入正确的邮箱");
        type(mailbox, R.id.et_rec3, "liming@example.com");
        // Once the email is valid, the empty QQ field is the next failure, so QQ is required after
        // email.
        refused(mailbox, R.id.tv_submit, "请输入QQ号码");
        type(mailbox, R.id.et_rec5, "12345");
        // Every field but the question body is now filled, so the body is the last rule.
        refused(mailbox, R.id.tv_submit, "请先输入问题内容");

        // The search box has its own empty check, separate from the letter form above.
        refused(mailbox, R.id.tv_search, "请先输入查询编号");
        type(mailbox, R.id.et_rec10, "XJ000");
        click(mailbox, R.id.tv_search);
        // XJ000 is not found, and the detail panel is expected to stay GONE.
        waitFor(() -> "未找到编号为XJ000的信件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, mailbox.findViewById(R.id.ll_mail_detail).getVisibility());
    }

    /** Posts through ApiClient and returns the error it reports, or null on success. */
    private static StateException errorOf(String url, JsonObject data) {
        // One-element arrays let the anonymous callback write values that this method then reads,
        // since captured locals must be effectively final.
        StateException[] error = new StateException[1];
        boolean[] done = new boolean[1];
        // MyTaxResultEntity is only the type the reply is parsed into; callers of errorOf look at
        // the error alone.
        new ApiClient().post(RuntimeEnvironment.getApplication(), url, data, MyTaxResultEntity.class,
                new ResultCallback<MyTaxResultEntity>() {
                    @Override
                    public void onSuccess(MyTaxResultEntity result) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(StateException e) {
                        error[0] = e;
                        done[0] = true;
                    }
                });
        // Blocks until either callback runs. error stays null when onSuccess ran, which is how a
        // caller tells success apart.
        waitFor(() -> done[0]);
        return error[0];
    }

    @Test
    public void apiClientReportsServerMessagesClearsAStaleLoginAndRefusesUnreadableReplies() throws Exception {
        // A token the server never issued is expected to give code 1590, a message containing the
        // server's code 1090, and a cleared login cache.
        LoginEntity login = Host.login();
        JsonObject stale = Host.userQuery(login);
        stale.addProperty("token", "not-issued");
        StateException refused = errorOf(ApiUrls.APPOINTMENT_LIST_URL, stale);
        assertEquals(1590, refused.getExceptionCode());
        assertTrue(refused.getMessage().contains("1090"));
        assertNull(LoginCache.getInstance().getLoginEntity());

        // For an unknown account, the server's own message text is expected unchanged as the
        // exception message.
        JsonObject wrong = new JsonObject();
        wrong.addProperty("account", "nobody");
        StateException message = errorOf(ApiUrls.LOGIN_URL, wrong);
        assertEquals("纳税人识别号、账号或密码错误", message.getMessage());

        // A separate HTTP server on a free port (port 0) answers 200 with a plain body that
        // ApiClient cannot read, which is expected to give code 1503.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] body = "not sealed".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            assertEquals(1503, errorOf("http://127.0.0.1:" + plain.getAddress().getPort() + "/", new JsonObject()).getExceptionCode());
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            plain.stop(0);
        }

        // With no active network, the same login call is expected to fail with 1555.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(1555, errorOf(ApiUrls.LOGIN_URL, wrong).getExceptionCode());
    }

    @Test
    public void bookingChecksEachLevelBeforeTheNext() {
        Host.login();
        // Location 7 is stored before launch; with it, tapping the hall field gives the
        // reselect-area toast.
        DataHelper.getInstance().getSharedPreference(RuntimeEnvironment.getApplication()).put(CacheKeys.LOCATION_KEY, 7);
        Activity booking = Host.launch(MakeTaxActivity.class);
        refused(booking, R.id.tv_1, "请重新选择合适的区域");
        // Row 2 of the area list shows 秀英区 but has no hall queues, so the hall field still
        // refuses; row 0 does have halls.
        BookingTest.pick(booking, R.id.tv_0, 2);
        assertEquals("秀英区", Host.text(booking, R.id.tv_0));
        refused(booking, R.id.tv_1, "所选区域没有合适的大厅队列信息");
        BookingTest.pick(booking, R.id.tv_0, 0);
        // With an area but no hall, both the business-type field and the submit action give the
        // hall toast.
        refused(booking, R.id.tv_2, "请先选择大厅");
        refused(booking, R.id.tv_action, "请先选择大厅");
        BookingTest.pick(booking, R.id.tv_1, 1);
        // After a hall is picked, the time field still asks for the business type first.
        refused(booking, R.id.tv_3, "请先选择业务类型");
        BookingTest.pick(booking, R.id.tv_2, 1);
        assertEquals("申报缴税", Host.text(booking, R.id.tv_2));
        // All three levels are chosen, so submit now fails only on the missing time.
        refused(booking, R.id.tv_action, "请选择预约时间");
    }

    @Test
    public void headerShowsHowLongAgoTheListWasUpdated() {
        Context context = RuntimeEnvironment.getApplication();
        // XListView is built directly with a null attribute set. Position 0 of the adapter it
        // reports holds the header time label, and that same TextView is read for every case.
        XListView list = new XListView(context, null);
        list.setAdapter(new ArrayAdapter<String>(context, 0));
        TextView time = list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_time);
        long minute = 60 * 1000L;
        long day = 24 * 60 * minute;
        // Each case pairs an age in milliseconds, subtracted from now, with the label expected;
        // null stores nothing. Ages round down: 90 s gives 1分钟前, 90 min gives 1小时前, 45 days gives
        // 1个月前, and 800 days gives 2年前. A negative age, a time in the future, gives 时间有误.
        Object[][] cases = {
                {null, "尚未更新"}, {-minute, "时间有误"}, {30 * 1000L, "刚刚"}, {90 * 1000L, "1分钟前"},
                {90 * minute, "1小时前"}, {3 * day, "3天前"}, {45 * day, "1个月前"}, {800 * day, "2年前"}};
        for (int i = 0; i < cases.length; i++) {
            if (cases[i][0] != null) {
                // The key is last_updated_time followed by the tag. Each case uses its own tag, so
                // no earlier stored time can leak into a later case.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putLong("last_updated_time" + "tag" + i, System.currentTimeMillis() - (Long) cases[i][0]).commit();
            }
            // Setting the listener with a tag is what makes the header read that tag's stored time
            // and redraw its label.
            list.setXListViewListener(null, "tag" + i);
            assertEquals(cases[i][1], time.getText().toString());
        }
    }
}
