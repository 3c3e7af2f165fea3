/*
 * Walks from MainActivity's tabs into the inquiry and information screens and checks what each one
 * shows and loads. Host.follow() returns the screen that the last tap started, so each click must
 * come before the follow that reads its result. Web screens are checked through Robolectric's
 * WebView shadow: the last URL or HTML it loaded, and its client's error callback. The tax guide
 * test steps down a list tree to a leaf, then climbs back with the back key and the return button
 * until the screen finishes.
 */
package net.tallavia.hkgs;

import static net.tallavia.hkgs.Host.click;
import static net.tallavia.hkgs.Host.rows;
import static net.tallavia.hkgs.Host.text;
import static net.tallavia.hkgs.Host.type;
import static net.tallavia.hkgs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.result.SearchCreditResultEntity.SearchCreditEntity;
import net.tallavia.hkgs.ui.activity.CreditInquiryActivity;
import net.tallavia.hkgs.ui.activity.MainActivity;
import net.tallavia.hkgs.ui.activity.TaxGuideActivity;
import net.tallavia.hkgs.ui.activity.WebBlankActivity;
import net.tallavia.hkgs.ui.activity.WebNoTitleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Credit inquiry, the web pages, the tax guide, the plain web screen. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Before
    public void setUp() {
        Host.server();
    }

    @Test
    public void creditInquiryFiltersByLevelPagesAndToastsEmptyCases() {
        MainActivity main = Host.launch(MainActivity.class);
        click(main, R.id.tv_tab1);
        click(main, R.id.rl_search0);
        Activity credit = Host.follow();
        assertTrue(credit instanceof CreditInquiryActivity);
        assertEquals("信用查询", text(credit, R.id.tv_head_title));
        // Searching with every field empty is refused with the prompt toast.
        click(credit, R.id.tv_search);
        assertEquals("请输入信用信息/纳税人名称/纳税人识别号", ShadowToast.getTextOfLatestToast());

        // The level field opens a dialog; choosing E fills the field, and a search by level alone
        // is expected to return one company.
        click(credit, R.id.tv_rec0);
        Dialog levels = ShadowDialog.getLatestDialog();
        levels.findViewById(R.id.tv_e).performClick();
        assertEquals("E", text(credit, R.id.tv_rec0));
        click(credit, R.id.tv_search);
        ListView list = credit.findViewById(R.id.xlv_search);
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("海口西海岸家居有限公司", ((SearchCreditEntity) rows(list).getItem(0)).getName());

        // The level is cleared so that only the name fragment 海口 filters. The first page holds 20
        // rows, and loading more adds 5 for 25.
        type(credit, R.id.tv_rec0, "");
        type(credit, R.id.et_rec1, "海口");
        click(credit, R.id.tv_search);
        waitFor(() -> rows(list).getCount() == 20);
        Host.loadMore(list);
        waitFor(() -> rows(list).getCount() == 25);

        // A name with no match empties the list and toasts, rather than keeping the previous 25
        // rows.
        type(credit, R.id.et_rec1, "不存在的公司");
        click(credit, R.id.tv_search);
        waitFor(() -> "未查询到相关纳税人信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list).getCount());
    }

    @Test
    public void tilesOpenTheirPagesAndLoadErrorsShowTheOverlay() {
        MainActivity main = Host.launch(MainActivity.class);
        click(main, R.id.tv_tab1);
        click(main, R.id.rl_search1);
        // Each tile opens WebNoTitleActivity with its own header title and URL.
        assertPage(Host.follow(), ApiUrls.ONE_TIME_URL, "一次性告知");
        click(main, R.id.tv_tab2);
        click(main, R.id.rl_do1);
        assertPage(Host.follow(), ApiUrls.TAX_TIME_URL, "办税日历");
        click(main, R.id.rl_do4);
        Activity hall = Host.follow();
        assertPage(hall, ApiUrls.HALL_QUEUE_URL, "大厅实况");

        View overlay = hall.findViewById(R.id.rl_net_no);
        assertEquals(View.GONE, overlay.getVisibility());
        WebView web = hall.findViewById(R.id.wv_url);
        // Calling the client's error method directly, with -2 (WebViewClient's host lookup
        // failure), is expected to reveal the no-network overlay.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", ApiUrls.HALL_QUEUE_URL);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    /**
     * Checks the screen class, the header title and the URL the WebView last loaded.
     */
    private static void assertPage(Activity page, String url, String title) {
        assertTrue(page instanceof WebNoTitleActivity);
        assertEquals(title, text(page, R.id.tv_head_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_url)).getLastLoadedUrl());
    }

    @Test
    public void taxGuideStepsDownToALeafAndBackUp() {
        MainActivity main = Host.launch(MainActivity.class);
        click(main, R.id.tv_tab2);
        click(main, R.id.rl_do0);
        Activity guide = Host.follow();
        assertTrue(guide instanceof TaxGuideActivity);
        ListView list = guide.findViewById(R.id.lv_tax_guide);
        WebView detail = guide.findViewById(R.id.wv_url);
        // The root level has three rows, and row 2 opens a level containing 企业所得税申报.
        waitFor(() -> list.getCount() == 3);
        tap(list, 2);
        waitFor(() -> Host.texts(list).contains("企业所得税申报"));
        // Row 1 here is expected to end with the loading dialog closed, no toast, the detail still
        // hidden and the same rows in the list.
        tap(list, 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ShadowToast.getLatestToast());
        assertEquals(View.GONE, detail.getVisibility());
        assertTrue(Host.texts(list).contains("增值税申报"));
        // Climbing one level and taking row 1, then row 0 twice, reaches a leaf whose HTML is
        // shown in the detail view.
        click(guide, R.id.iv_return);
        tap(list, 1);
        waitFor(() -> Host.texts(list).contains("发票领用"));
        tap(list, 0);
        waitFor(() -> Host.texts(list).contains("首次领用"));
        tap(list, 0);
        waitFor(() -> detail.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("新办纳税人首次领用发票"));

        // The back key first hides the detail and stays on the leaf's level. Each return after
        // that climbs one level, and the return at the root finishes the screen.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        assertEquals(View.GONE, detail.getVisibility());
        assertTrue(Host.texts(list).contains("首次领用"));
        click(guide, R.id.iv_return);
        assertTrue(Host.texts(list).contains("发票领用"));
        click(guide, R.id.iv_return);
        assertTrue(Host.texts(list).contains("税务登记"));
        click(guide, R.id.iv_return);
        assertTrue(guide.isFinishing());
    }

    private static void tap(ListView list, int position) {
        // performItemClick is given the row's view from getChildAt, so the position must be a row
        // that is already laid out; idle then runs the work the click posted.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Host.idle();
    }

    @Test
    public void plainWebScreenLoadsItsUrlAndClosesWithoutOne() {
        // A bare Activity acts as the caller, so WebBlankActivity.start is checked apart from the
        // app's own screens.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebBlankActivity.start(caller, ApiUrls.ONE_TIME_URL);
        Activity page = Host.follow();
        assertEquals(ApiUrls.ONE_TIME_URL, shadowOf((WebView) page.findViewById(R.id.wv_url)).getLastLoadedUrl());
        click(page, R.id.iv_return);
        assertTrue(page.isFinishing());
        // With a null URL, the started screen is expected to finish at once.
        WebBlankActivity.start(caller, null);
        assertTrue(Host.follow().isFinishing());
    }
}
