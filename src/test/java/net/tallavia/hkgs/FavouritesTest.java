/*
 * Saves eleven favourites for a fresh login directly through the server, then opens the favourites
 * screen from the main screen's tab4 and checks its paging, opening a saved article, and unsaving
 * it. Each screen step is a click followed by Host.follow, which starts what the click asked
 * Android to start, and each server reply is awaited with waitFor. The unsaved article must be
 * gone from the list once the detail is finished and the favourites screen is brought back with
 * comeBack.
 */
package net.tallavia.hkgs;

import static net.tallavia.hkgs.Host.click;
import static net.tallavia.hkgs.Host.rows;
import static net.tallavia.hkgs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.NewsDetailUrlEntity;
import net.tallavia.hkgs.entity.result.IscollectionResultEntity;
import net.tallavia.hkgs.ui.activity.MainActivity;
import net.tallavia.hkgs.ui.activity.MyCollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void favouritesArePagedOpenTheirDetailAndOneUnsavedThereLeavesTheList() {
        LoginEntity login = Host.login();
        // Eleven saves leave one more than the first page of ten holds, so load-more has a second
        // page to fetch.
        for (int id = 1; id <= 11; id++) {
            JsonObject save = Host.userQuery(login);
            save.addProperty("key", "hkgzdt");
            save.addProperty("id", id);
            save.addProperty("title", "收藏文章" + id);
            save.addProperty("optType", 1);
            // getResult is called so that a failed save, which makes post return null, stops the
            // test here with a NullPointerException.
            Host.post(ApiUrls.COLLECTION_URL, save, IscollectionResultEntity.class).getResult();
        }
        MainActivity main = Host.launch(MainActivity.class);
        click(main, R.id.tv_tab4);
        click(main, R.id.rl_mine1);
        Activity favourites = Host.follow();
        assertTrue(favourites instanceof MyCollectionActivity);
        ListView list = favourites.findViewById(R.id.xlv_collection);
        waitFor(() -> rows(list).getCount() == 10);
        // Id 11 is on the first page, and the tap on row 0 below opens id 11, so the newest save
        // comes first.
        assertTrue(Host.texts(list).contains("收藏文章11"));
        Host.loadMore(list);
        waitFor(() -> rows(list).getCount() == 11);

        Host.tapRow(list, 0);
        Activity detail = Host.follow();
        NewsDetailUrlEntity article = (NewsDetailUrlEntity) detail.getIntent().getSerializableExtra(AppConstants.IntentExtras.NEWS_DETAIL);
        assertEquals(11, article.getId());
        View save = detail.findViewById(R.id.iv_save);
        // The button is shown and selected only after the detail's favourite check has come back
        // from the server.
        waitFor(() -> save.getVisibility() == View.VISIBLE && save.isSelected());
        click(detail, R.id.iv_save);
        waitFor(() -> !save.isSelected());
        detail.finish();
        // comeBack runs onRestart, onStart and onResume, but what they post waits for an idle;
        // tapRow's idle runs it, and the reloaded first page then holds the ten remaining saves.
        Host.comeBack(favourites);
        Host.tapRow(list, 1);
        waitFor(() -> rows(list).getCount() == 10);
        assertTrue(!Host.texts(list).contains("收藏文章11"));
        assertTrue(Host.texts(list).contains("收藏文章10"));
    }
}
