/*
 * Drives the app from the launcher through the area sync and the splash screen to the main screen.
 * It then checks MainActivity's five tabs and back handling, the effect of the area picker on the
 * home news, and MainActivity1's four tabs with its sliding profile menu. setUp points the app at
 * the server before any activity starts. After each test, forgetAreaNewsKey clears a static key in
 * MainFragment, because a picked area would otherwise carry into the next test's home news.
 */
package net.tallavia.hkgs;

import static net.tallavia.hkgs.Host.click;
import static net.tallavia.hkgs.Host.text;
import static net.tallavia.hkgs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.peace.help.DataHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.tallavia.hkgs.cache.AppDataCache;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.common.CacheKeys;
import net.tallavia.hkgs.entity.NewsEntity;
import net.tallavia.hkgs.service.ManagerService;
import net.tallavia.hkgs.ui.activity.AreaListActivity;
import net.tallavia.hkgs.ui.activity.MainActivity;
import net.tallavia.hkgs.ui.activity.MainActivity1;
import net.tallavia.hkgs.ui.activity.MessageActivity;
import net.tallavia.hkgs.ui.activity.SplashActivity;
import net.tallavia.hkgs.ui.adapter.NewsAdapter;
import net.tallavia.hkgs.ui.fragment.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The launch, the main screen's tabs, the area, the sliding-menu screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Listed in pager order, so the tab at index i must show page i.
     */
    private static final int[] TABS = {R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4};

    @Before
    public void setUp() {
        Host.server();
    }

    @Test
    public void launchSyncsAreasThenSplashThenMainWithTheAreaName() {
        Activity launch = Host.launchLauncher();
        // The launcher activity finishes at once after asking for the sync service.
        assertTrue(launch.isFinishing());
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only the extra's value of 100 is checked; a result of 0 would mean the extra was absent.
        assertEquals(100, sync.getIntExtra(AppConstants.IntentExtras.MANAGER_SERVICE, 0));
        // The service is started by hand rather than through follow, so the test keeps a reference
        // to it and can see it stop itself when the sync is done.
        ManagerService service = Robolectric.buildService(ManagerService.class, sync).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("龙华区", AppDataCache.getInstance().getTaxAreas().get(0).getValue());

        // The service intent was already taken from the queue above, so follow only starts the
        // splash.
        Activity splash = Host.follow();
        assertTrue(splash instanceof SplashActivity);
        // The splash finishes at one second: it is still open after 900 ms and finishing after 100
        // ms more.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());

        Activity main = Host.follow();
        assertTrue(main instanceof MainActivity);
        waitFor(() -> text(main, R.id.tv_location).equals("龙华区"));
        // The update check is a separate reply that may arrive after the area name is shown.
        waitFor(() -> AppDataCache.getInstance().getUpdateEntity() != null);
        assertEquals(1, AppDataCache.getInstance().getUpdateEntity().getVersionNo());
    }

    @Test
    public void tabsShowTheirPagesMessageOpensAndTwoBacksClose() {
        MainActivity main = Host.launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_ns_main);
        // The loop walks from the last tab down, so the first click already moves the pager away
        // from page 0 and every click changes the page.
        for (int tab = TABS.length - 1; tab >= 0; tab--) {
            click(main, TABS[tab]);
            assertEquals(tab, pager.getCurrentItem());
            for (int other = 0; other < TABS.length; other++) {
                TextView view = main.findViewById(TABS[other]);
                assertEquals(other == tab, view.isSelected());
                // Only the selected tab has the colour 0xff0099cc; every other tab shows
                // 0xff585757.
                assertEquals(other == tab ? 0xff0099cc : 0xff585757, view.getCurrentTextColor());
            }
        }
        click(main, R.id.iv_message);
        assertTrue(Host.follow() instanceof MessageActivity);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed with a toast and leaves the activity open; the second
        // press finishes it.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pickedAreaIsStoredShownAndReloadsTheHomeNews() {
        MainActivity main = Host.launch(MainActivity.class);
        waitFor(() -> text(main, R.id.tv_location).equals("龙华区"));
        ListView news = main.findViewById(R.id.xlv_main);
        click(main, R.id.tv_main_tab2);
        NewsAdapter adapter = (NewsAdapter) Host.rows(news);
        waitFor(() -> adapter.getCount() == 5);
        // This list is kept by reference because the tab2 reload below must replace it, not just
        // shrink it.
        List<NewsEntity> before = adapter.getDataList();
        click(main, R.id.tv_main_tab0);
        waitFor(() -> Host.texts(news).contains("全市税务系统部署年末征管工作"));

        click(main, R.id.tv_location);
        Activity[] picker = new Activity[1];
        waitFor(() -> (picker[0] = Host.follow()) != null);
        assertTrue(picker[0] instanceof AreaListActivity);
        assertEquals("选择城市", text(picker[0], R.id.tv_head_title));
        ListView areas = picker[0].findViewById(R.id.lv_area);
        assertEquals(3, areas.getCount());
        areas.performItemClick(areas.getChildAt(1), 1, areas.getItemIdAtPosition(1));
        assertTrue(picker[0].isFinishing());
        // Robolectric does not deliver the picker's result by itself, so it is handed back to
        // MainActivity here.
        Host.returnResult(main, picker[0]);

        waitFor(() -> text(main, R.id.tv_location).equals("美兰区"));
        // The stored value is the picked row's index, 1, not the area's name.
        assertEquals(1, DataHelper.getInstance().getSharedPreference(main).getInt(CacheKeys.LOCATION_KEY));
        // The same adapter object serves both news tabs, so its count follows the home reload down
        // to three items for the picked area.
        waitFor(() -> adapter.getCount() == 3);
        assertTrue(Host.texts(news).contains("美兰区局开展税收宣传进园区活动"));
        assertFalse(Host.texts(news).contains("全市税务系统部署年末征管工作"));
        click(main, R.id.tv_main_tab2);
        // A new list object with two items shows that tab2 was fetched again for the picked area
        // instead of being reused from before.
        waitFor(() -> adapter.getDataList() != before && adapter.getCount() == 2);
        assertTrue(Host.texts(news).contains("关于美兰区办税服务厅窗口调整的通知"));
    }

    /** The home news key is kept for the whole process; the next test starts from the default. */
    @After
    public void forgetAreaNewsKey() {
        ReflectionHelpers.setStaticField(MainFragment.class, "newsCode", null);
    }

    @Test
    public void slidingScreenHasFourTabsAndASwipeOpensTheProfileMenu() {
        MainActivity1 main = Host.launch(MainActivity1.class);
        ViewPager pager = main.findViewById(R.id.vp_ns_main);
        click(main, R.id.tv_tab3);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_tab3).isSelected());
        click(main, R.id.tv_tab0);
        assertEquals(0, pager.getCurrentItem());

        SlidingMenu menu = main.getSlidingMenu();
        View profile = main.findViewById(R.id.menu_frame);
        assertEquals("请登录", text(main, R.id.tv_name));
        assertEquals(View.INVISIBLE, profile.getVisibility());
        Host.drag(menu, 20, 200, 300, 200);
        assertEquals(View.VISIBLE, profile.getVisibility());
        View content = menu.getChildAt(1);
        // An opened menu shifts the content by the width minus half the width, which rounds up for
        // odd widths. For example, a width of 481 gives 481 − 240 = 241, and the check allows 1
        // pixel either way.
        assertEquals(menu.getWidth() - menu.getWidth() / 2, content.getTranslationX(), 1f);
        Host.drag(menu, 300, 200, 20, 200);
        // Dragging back along the same path closes the menu fully.
        assertEquals(0f, content.getTranslationX(), 0f);
        assertEquals(View.INVISIBLE, profile.getVisibility());
    }
}
