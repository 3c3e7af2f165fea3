/*
 * Robolectric tests of booking. A logged-in user fills MakeTaxActivity through the area, hall,
 * business and time pickers and gets a confirmation code. A second test pages through the user's
 * appointments and cancels one. Pickers are separate activities whose result Host.returnResult
 * hands back to the form, and bookings for the list are seeded with Host.post directly against the
 * server's API.
 */
package net.tallavia.hkgs;

import static net.tallavia.hkgs.Host.click;
import static net.tallavia.hkgs.Host.rows;
import static net.tallavia.hkgs.Host.text;
import static net.tallavia.hkgs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.time.LocalDate;

import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.MyTaxEntity;
import net.tallavia.hkgs.entity.result.AreaTimeResultEntity.AreaTimeEntity;
import net.tallavia.hkgs.entity.result.MyTaxResultEntity;
import net.tallavia.hkgs.entity.result.TaxCommitResultEntity;
import net.tallavia.hkgs.ui.activity.AlertActivity;
import net.tallavia.hkgs.ui.activity.AreaTimeActivity;
import net.tallavia.hkgs.ui.activity.LoginActivity;
import net.tallavia.hkgs.ui.activity.MainActivity;
import net.tallavia.hkgs.ui.activity.MakeTaxActivity;
import net.tallavia.hkgs.ui.activity.MyTaxListActivity;
import net.tallavia.hkgs.ui.adapter.MyTaxAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking an appointment, and the user's appointments. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * A server per test, so bookings from one test do not fill slots in another.
     */
    @Before
    public void setUp() {
        Host.server();
    }

    /** Taps a picker field and the row at position in the list it opens. */
    static void pick(Activity form, int field, int position) {
        // The tapped row must exist as a child of the list, because performItemClick receives that
        // view.
        click(form, field);
        Activity picker = Host.follow();
        ListView list = picker.findViewById(R.id.lv_area);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Host.returnResult(form, picker);
    }

    private static ListView slotsOf(Activity times) {
        return times.findViewById(R.id.lv_tax_time);
    }

    @Test
    public void loggedInUserBooksAreaHallBusinessDayAndSlotAndGetsTheCode() {
        MainActivity main = Host.launch(MainActivity.class);
        click(main, R.id.tv_tab2);
        click(main, R.id.rl_do2);
        // Logged out, the booking row opens the login screen instead.
        assertTrue(Host.follow() instanceof LoginActivity);

        Host.login();
        click(main, R.id.rl_do2);
        Activity booking = Host.follow();
        assertTrue(booking instanceof MakeTaxActivity);
        // The area field is filled by the first reply, so the test waits before using the pickers.
        waitFor(() -> text(booking, R.id.tv_0).equals("龙华区"));
        pick(booking, R.id.tv_1, 0);
        assertEquals("龙华区办税服务厅", text(booking, R.id.tv_1));
        pick(booking, R.id.tv_2, 0);
        assertEquals("发票领购", text(booking, R.id.tv_2));

        click(booking, R.id.tv_3);
        Activity times = Host.follow();
        assertTrue(times instanceof AreaTimeActivity);
        ListView slots = slotsOf(times);
        String today = LocalDate.now().toString();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // Today has four slots, and the first cannot be booked: tapping it gives a refusal toast.
        waitFor(() -> slots.getCount() == 4);
        assertEquals(today, text(times, R.id.tv_mid));
        slots.performItemClick(slots.getChildAt(0), 0, 0);
        assertEquals("该时段不可预约，请选择其他时段", ShadowToast.getTextOfLatestToast());

        // The date label changes at once while the slots reload, so the wait checks the slots' own
        // date.
        click(times, R.id.tv_right);
        assertEquals(tomorrow, text(times, R.id.tv_mid));
        waitFor(() -> tomorrow.equals(((AreaTimeEntity) slots.getItemAtPosition(3)).getDate()));
        AreaTimeEntity last = (AreaTimeEntity) slots.getItemAtPosition(3);
        // Tomorrow's last slot has one place left; picking it finishes the time screen and fills
        // the form with its date and hours.
        assertEquals(1, last.getLeftCount());
        slots.performItemClick(slots.getChildAt(3), 3, 3);
        assertTrue(times.isFinishing());
        Host.returnResult(booking, times);
        assertEquals(tomorrow + " 15:30-16:30", text(booking, R.id.tv_3));

        click(booking, R.id.tv_action);
        // A one-element array, because the lambda cannot assign a local variable.
        Activity[] alert = new Activity[1];
        waitFor(() -> (alert[0] = Host.follow()) != null);
        assertTrue(alert[0] instanceof AlertActivity);
        assertEquals("预约成功", text(alert[0], R.id.tv_head_title));
        assertTrue(text(alert[0], R.id.tv_content).matches("您的预约验证码是\\d{6}，.*"));
        assertTrue(booking.isFinishing());

        // The time screen is opened again for the same area, hall and business; tomorrow's last
        // slot now has no place left, so picking it is refused and the screen stays open.
        AreaTimeActivity.start(main, "LH", "LH01", "FP", null, 1);
        Activity again = Host.follow();
        click(again, R.id.tv_right);
        ListView full = slotsOf(again);
        waitFor(() -> full.getCount() == 4 && tomorrow.equals(((AreaTimeEntity) full.getItemAtPosition(3)).getDate()));
        assertEquals(0, ((AreaTimeEntity) full.getItemAtPosition(3)).getLeftCount());
        full.performItemClick(full.getChildAt(3), 3, 3);
        assertEquals("该时段不可预约，请选择其他时段", ShadowToast.getTextOfLatestToast());
        assertEquals(false, again.isFinishing());
    }

    @Test
    public void myAppointmentsArePagedAndAnUnfinishedOneIsCancelled() {
        LoginEntity login = Host.login();
        // 21 bookings on consecutive days fill the list as pages of 10, 10 and 1.
        for (int day = 1; day <= 21; day++) {
            JsonObject booking = Host.userQuery(login);
            booking.addProperty("areaCode", "LH");
            booking.addProperty("hallCode", "LH02");
            booking.addProperty("bizCode", "SB");
            booking.addProperty("date", LocalDate.now().plusDays(day).toString());
            booking.addProperty("dateCode", "1");
            Host.post(ApiUrls.COMMIT_APPOINTMENT_URL, booking, TaxCommitResultEntity.class).getResult();
        }
        MainActivity main = Host.launch(MainActivity.class);
        click(main, R.id.tv_tab4);
        click(main, R.id.rl_mine0);
        Activity mine = Host.follow();
        assertTrue(mine instanceof MyTaxListActivity);
        ListView list = mine.findViewById(R.id.xlv_tax);
        // Each loadMore adds the next page: 10, then 20, then 21 rows.
        waitFor(() -> rows(list).getCount() == 10);
        Host.loadMore(list);
        waitFor(() -> rows(list).getCount() == 20);
        Host.loadMore(list);
        waitFor(() -> rows(list).getCount() == 21);
        assertTrue(Host.texts(list).contains("未完成"));

        MyTaxEntity first = (MyTaxEntity) rows(list).getItem(0);
        // The delete icon of the first data row, found after the list's header views.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_delete).performClick();
        Host.drag(list, 100, 400, 100, 20);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select1).performClick();
        // Confirming the cancel removes that booking, so 20 rows remain and the first entity is
        // gone.
        waitFor(() -> rows(list).getCount() == 20);
        assertFalse(((MyTaxAdapter) rows(list)).getDataList().contains(first));
        assertEquals("您已成功取消该预约", ShadowToast.getTextOfLatestToast());
        // Confirms on the server side that fewer bookings remain: the page at index 3 comes back
        // empty.
        JsonObject query = Host.userQuery(login);
        query.addProperty("pageIndex", 3);
        assertEquals(0, Host.post(ApiUrls.APPOINTMENT_LIST_URL, query, MyTaxResultEntity.class).getResult().getList().size());
    }
}
