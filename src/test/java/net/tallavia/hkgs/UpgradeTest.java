/*
 * Checks the upgrade offer that MainActivity and the settings screen show once Host.server()
 * reports a newer version. Each test raises the version, and tearDown sets it back to 1, "1.0", 0,
 * so later tests see no offer.
 */
package net.tallavia.hkgs;

import static net.tallavia.hkgs.Host.click;
import static net.tallavia.hkgs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import net.tallavia.hkgs.ui.activity.MainActivity;
import net.tallavia.hkgs.ui.activity.MySettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The upgrade offered when the server has a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Before
    public void setUp() {
        Host.server();
    }

    @After
    public void tearDown() {
        Host.server().setLatestVersion(1, "1.0", 0);
    }

    private static AlertDialog offer() {
        // The wait also requires the dialog to be showing, because a dismissed dialog stays the
        // latest one until another is created.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionIsOfferedAndUpgradingEnqueuesItsDownload() {
        // Version 2 named 1.1, with 0 as the last argument, is offered with its name in the title.
        Host.server().setLatestVersion(2, "1.1", 0);
        Host.launch(MainActivity.class);
        AlertDialog dialog = offer();
        assertEquals("发现新版本 v1.1", shadowOf(dialog).getTitle().toString());
        // Accepting is expected to enqueue exactly one download and store its id under
        // upgrade_downloading_id; the request's URI is the server's download/hkgs.apk.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        long id = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getLong("upgrade_downloading_id", -1);
        assertEquals(Host.server().baseUrl() + "download/hkgs.apk",
                shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
    }

    @Test
    public void refusingAForcedUpgradeClosesEveryScreen() {
        // With 1 as the last argument, the upgrade is forced. The first offer is dismissed, the
        // check is repeated from settings, and refusing it is expected to finish both MainActivity
        // and the settings screen, not only the one on top.
        Host.server().setLatestVersion(3, "1.2", 1);
        Activity main = Host.launch(MainActivity.class);
        offer().dismiss();
        Activity settings = Host.launch(MySettingActivity.class);
        click(settings, R.id.tv_set1);
        AlertDialog dialog = offer();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
