/*
 * Checks the home screen's turning banner and its paged news tabs, the news detail page and its
 * favourite toggle against the server, and the paged notices. setUp points the app at the server
 * first. openedArticle follows whatever a tap asked to start, requires it to be NewsDetailActivity
 * and returns the article carried in its intent, so each test can read the key and id that the tap
 * sent.
 */
package net.tallavia.hkgs;

import static net.tallavia.hkgs.Host.click;
import static net.tallavia.hkgs.Host.rows;
import static net.tallavia.hkgs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.NewsDetailUrlEntity;
import net.tallavia.hkgs.entity.result.IscollectionResultEntity;
import net.tallavia.hkgs.ui.activity.MainActivity;
import net.tallavia.hkgs.ui.activity.MessageActivity;
import net.tallavia.hkgs.ui.activity.NewsDetailActivity;
import net.tallavia.hkgs.ui.view.CircleFlowIndicator;
import net.tallavia.hkgs.ui.view.ViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The home news with its banner, the news detail with its favourite, notices. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        Host.server();
    }

    private static NewsDetailUrlEntity openedArticle() {
        Activity detail = Host.follow();
        assertTrue(detail instanceof NewsDetailActivity);
        return (NewsDetailUrlEntity) detail.getIntent().getSerializableExtra(AppConstants.IntentExtras.NEWS_DETAIL);
    }

    @Test
    public void homeShowsTheTurningBannerAndPagedNewsTabs() {
        MainActivity main = Host.launch(MainActivity.class);
        ViewFlow banner = main.findViewById(R.id.vf_main_banner);
        CircleFlowIndicator dots = main.findViewById(R.id.cfi_main_banner);
        waitFor(() -> dots.getVisibility() == View.VISIBLE);
        // In the asserted pairs, the dot page is the position modulo the side buffer of 3: 1003
        // gives 1, 1004 gives 2 and 1005 gives 0.
        assertEquals(3, banner.getSideBuffer());
        assertEquals(1003, banner.getSelectedItemPosition());
        assertEquals(1, (int) ReflectionHelpers.getField(dots, "currentPage"));
        // Advancing the clock by 4.5 s moves the banner on by one item without any touch.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        assertEquals(1004, banner.getSelectedItemPosition());
        assertEquals(2, (int) ReflectionHelpers.getField(dots, "currentPage"));
        // A leftward drag also moves the banner to the next item.
        Host.drag(banner, 200, 50, 20, 50);
        assertEquals(1005, banner.getSelectedItemPosition());
        assertEquals(0, (int) ReflectionHelpers.getField(dots, "currentPage"));
        banner.getSelectedView().performClick();
        NewsDetailUrlEntity bannerArticle = openedArticle();
        assertEquals("hktpxw", bannerArticle.getKey());
        assertEquals(1, bannerArticle.getId());

        ListView list = main.findViewById(R.id.xlv_main);
        waitFor(() -> rows(list).getCount() == 20);
        // On tab0 the first row shows its iv_information view; on tab1 that view is gone, as
        // checked after the tap below.
        assertEquals(View.VISIBLE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_information).getVisibility());
        Host.loadMore(list);
        waitFor(() -> rows(list).getCount() == 24);
        // A downward drag from near the top reloads the tab, which drops it back to the first page
        // of 20.
        Host.drag(list, 100, 30, 100, 400);
        waitFor(() -> rows(list).getCount() == 20);

        click(main, R.id.tv_main_tab1);
        waitFor(() -> rows(list).getCount() == 6);
        Host.tapRow(list, 1);
        NewsDetailUrlEntity article = openedArticle();
        assertEquals("zcfg", article.getKey());
        assertEquals(2, article.getId());
        assertEquals("关于个人所得税专项附加扣除标准的通知", article.getTitle());
        assertEquals(View.GONE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_information).getVisibility());

        // The load-more started on tab0 is still pending when tab1 is shown, so its reply must not
        // reach tab1.
        click(main, R.id.tv_main_tab0);
        Host.loadMore(list);
        click(main, R.id.tv_main_tab1);
        // The tab0 reply arrives during this wait. Tab1 keeps its 6 rows and its footer's idle
        // text, and tab0 then shows 24 rows without another wait.
        waitFor(() -> Host.footer(list).getText().toString().equals("点击加载更多"));
        assertEquals(6, rows(list).getCount());
        click(main, R.id.tv_main_tab0);
        assertEquals(24, rows(list).getCount());
    }

    @Test
    public void detailLoadsThePageAndTogglesTheFavouriteOnTheServer() {
        // A bare Activity serves as the caller; follow then starts the intent that start records.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetailActivity.start(caller, "工作动态", "hkgzdt", 3, null);
        Activity guest = Host.follow();
        WebView page = guest.findViewById(R.id.wv_url);
        // The page URL is PAGE_DETAIL_URL with the key and id appended as a query.
        assertEquals(ApiUrls.PAGE_DETAIL_URL + "key=hkgzdt&id=3", shadowOf(page).getLastLoadedUrl());
        // With no login, the favourite button stays gone.
        assertEquals(View.GONE, guest.findViewById(R.id.iv_save).getVisibility());

        LoginEntity login = Host.login();
        NewsDetailActivity.start(caller, "工作动态", "hkgzdt", 3, null);
        Activity detail = Host.follow();
        View save = detail.findViewById(R.id.iv_save);
        // After login, the button appears once the reply with the favourite state has arrived.
        waitFor(() -> save.getVisibility() == View.VISIBLE);
        assertFalse(save.isSelected());
        click(detail, R.id.iv_save);
        waitFor(save::isSelected);
        // Each toggle is checked on the server as well as on the button.
        assertTrue(savedOnServer(login));
        click(detail, R.id.iv_save);
        waitFor(() -> !save.isSelected());
        assertFalse(savedOnServer(login));
    }

    /**
     * Asks the server whether article hkgzdt 3 is saved for this login; if the post fails and
     * returns null, getResult throws a NullPointerException.
     */
    private static boolean savedOnServer(LoginEntity login) {
        JsonObject query = Host.userQuery(login);
        query.addProperty("key", "hkgzdt");
        query.addProperty("id", 3);
        return Host.post(ApiUrls.IS_COLLECTION_URL, query, IscollectionResultEntity.class).getResult().isIscollection();
    }

    @Test
    public void noticesArePagedAndOpenTheirDetail() {
        MessageActivity notices = Host.launch(MessageActivity.class);
        assertEquals("消息通知", Host.text(notices, R.id.tv_head_title));
        ListView list = notices.findViewById(R.id.xlv_message);
        waitFor(() -> rows(list).getCount() == 20);
        Host.loadMore(list);
        // Load-more adds three more notices to the first 20.
        waitFor(() -> rows(list).getCount() == 23);
        Host.tapRow(list, 0);
        NewsDetailUrlEntity notice = openedArticle();
        assertEquals("tzgg", notice.getKey());
        assertEquals(1, notice.getId());
    }
}
