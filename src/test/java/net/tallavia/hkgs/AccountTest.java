/*
 * Robolectric tests that drive the account screens against the server started through Host. Each
 * test types and clicks by view id, then waits for a toast or for the activity to finish, because
 * replies arrive asynchronously. Activities started by a click are checked through the Robolectric
 * shadow of the application.
 */
package net.tallavia.hkgs;

import static net.tallavia.hkgs.Host.click;
import static net.tallavia.hkgs.Host.text;
import static net.tallavia.hkgs.Host.type;
import static net.tallavia.hkgs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.List;

import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.result.LoginResultEntity;
import net.tallavia.hkgs.ui.activity.FeedBackActivity;
import net.tallavia.hkgs.ui.activity.LoginActivity;
import net.tallavia.hkgs.ui.activity.LoginFirstActivity;
import net.tallavia.hkgs.ui.activity.MainActivity;
import net.tallavia.hkgs.ui.activity.MyCollectionActivity;
import net.tallavia.hkgs.ui.activity.MySettingActivity;
import net.tallavia.hkgs.ui.activity.MyTaxListActivity;
import net.tallavia.hkgs.ui.activity.UpdatePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile, login, activation, settings, password, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before each test so requests have a server; the same call later returns that server, so
     * the test can see what it received.
     */
    @Before
    public void setUp() {
        Host.server();
    }

    /**
     * Takes the next started-activity intent from the shadow application, so each call consumes
     * one; the checks must come in the same order as the clicks that start activities.
     */
    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileAsksForLoginShowsTheVersionAndOpensItsRows() {
        MainActivity main = Host.launch(MainActivity.class);
        click(main, R.id.tv_tab4);
        // Logged out, the name row asks the user to log in, and tapping it opens LoginActivity.
        assertEquals("请登录", text(main, R.id.tv_name));
        assertEquals("v 1.0", text(main, R.id.tv_version));
        click(main, R.id.tv_name);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // Parallel arrays: row i must open screens[i].
        int[] rows = {R.id.rl_mine0, R.id.rl_mine1, R.id.rl_mine2, R.id.rl_mine3};
        Class<?>[] screens = {MyTaxListActivity.class, MyCollectionActivity.class, MySettingActivity.class, FeedBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void activationThenLoginStoresTheUserAndTheProfileShowsTheName() {
        MainActivity main = Host.launch(MainActivity.class);
        click(main, R.id.tv_tab4);
        click(main, R.id.tv_name);
        Activity login = Host.follow();
        click(login, R.id.tv_to_first);
        Activity activation = Host.follow();
        assertTrue(activation instanceof LoginFirstActivity);
        // The same activation is sent twice; the first succeeds and the second gets the
        // already-activated message, so the server remembers it.
        for (int attempt = 0; attempt < 2; attempt++) {
            type(activation, R.id.et_0, "91460100MA5T000002");
            type(activation, R.id.et_1, "nandu01");
            type(activation, R.id.et_2, "first123");
            type(activation, R.id.et_22, "first123");
            click(activation, R.id.tv_action);
            String expected = attempt == 0 ? "激活成功" : "该账号已激活，请直接登录";
            // Polls until the latest toast matches; expected is a separate final local so the
            // lambda can capture it.
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(activation.isFinishing());

        // Back on the login form still under it; a wrong password must leave nothing in
        // LoginCache.
        type(login, R.id.et_0, "91460100MA5T000002");
        type(login, R.id.et_1, "nandu01");
        type(login, R.id.et_2, "wrong123");
        click(login, R.id.tv_action);
        waitFor(() -> "纳税人识别号、账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginCache.getInstance().getLoginEntity());
        type(login, R.id.et_2, "first123");
        click(login, R.id.tv_action);
        waitFor(login::isFinishing);
        LoginEntity stored = LoginCache.getInstance().getLoginEntity();
        assertEquals("海口南渡江建材有限公司", stored.getName());
        assertNotNull(stored.getToken());
        // Returning to main lets the profile reread the cached user; idle runs the pending work
        // before the check.
        Host.comeBack(main);
        Host.idle();
        assertEquals("海口南渡江建材有限公司", text(main, R.id.tv_name));
    }

    @Test
    public void settingsCheckTheVersionOpenPasswordChangeAndLogOut() {
        // A cached user makes settings show the log-out and password rows.
        Host.login();
        Activity settings = Host.launch(MySettingActivity.class);
        View logout = settings.findViewById(R.id.tv_login_out);
        View password = settings.findViewById(R.id.tv_set0);
        assertEquals(View.VISIBLE, logout.getVisibility());
        click(settings, R.id.tv_set1);
        // The version toast names v1.0, the same version the profile shows in the first test.
        waitFor(() -> "已经是最新版本v1.0".equals(ShadowToast.getTextOfLatestToast()));
        click(settings, R.id.tv_set0);
        assertEquals(UpdatePasswordActivity.class.getName(), nextStarted());
        // Logging out clears the cache and hides both rows that need a login.
        click(settings, R.id.tv_login_out);
        assertNull(LoginCache.getInstance().getLoginEntity());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.GONE, password.getVisibility());
    }

    @Test
    public void serverChangesThePasswordOfTheLoggedInUser() {
        LoginEntity user = Host.login();
        Activity change = Host.launch(UpdatePasswordActivity.class);
        assertEquals("修改密码", text(change, R.id.tv_head_title));
        // A wrong old password is refused first; the correct one then goes with the same new
        // value.
        type(change, R.id.et_0, "not-mine");
        type(change, R.id.et_1, "changed9");
        type(change, R.id.et_2, "changed9");
        click(change, R.id.tv_action);
        waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.et_0, "secret1");
        click(change, R.id.tv_action);
        waitFor(change::isFinishing);

        // Checks on the server itself: a request that gives changed9 as the old password must
        // return a result, which needs the earlier change to have taken effect.
        JsonObject check = Host.userQuery(user);
        check.addProperty("oldPassword", "changed9");
        check.addProperty("password", "changed9");
        assertNotNull(Host.post(ApiUrls.UPDATE_PASSWORD_URL, check, LoginResultEntity.class));
    }

    @Test
    public void feedbackRefusesEmptyTextAndThanksForSentText() {
        Activity feedback = Host.launch(FeedBackActivity.class);
        // Text made only of spaces counts as empty and is refused with a toast, before any request
        // is sent.
        type(feedback, R.id.et_feedback, "   ");
        click(feedback, R.id.tv_feedback);
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedback, "预约页面很好用");
        click(feedback, R.id.tv_feedback);
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        // The last suggestion the server received holds the typed text.
        List<JsonObject> received = Host.server().suggestions();
        assertEquals("预约页面很好用", received.get(received.size() - 1).get("content").getAsString());
    }
}
