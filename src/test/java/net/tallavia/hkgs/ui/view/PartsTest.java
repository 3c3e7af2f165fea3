/*
 * Exercises shared view parts apart from the screens that use them: wheel pickers in dialog and
 * popup form, a profile fragment, the two fragment bases with xUtils view injection, a divider
 * layout and a list adapter. Each test gets a fresh FragmentActivity from the field initialiser,
 * and a picked list that the pickers' callbacks append to, so an assert sees every pick in order.
 */
package net.tallavia.hkgs.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tallavia.hkgs.Host;
import net.tallavia.hkgs.R;
import net.tallavia.hkgs.base.BaseCachedFragment;
import net.tallavia.hkgs.base.BaseVpFragment;
import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.ui.activity.MySettingActivity;
import net.tallavia.hkgs.ui.adapter.TestAdapter;
import net.tallavia.hkgs.ui.fragment.MineFragment1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.view.annotation.ViewInject;

/** The parts that other callers use. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private static final List<String> DAYS = Arrays.asList("周一", "周二", "周三");

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<Integer> picked = new ArrayList<>();

    /** Turns the wheel by whole items: positive turns towards later items. */
    private static void turn(View wheel, int items) {
        // Items are taken as 40 dp tall. A drag up from y 150 by that height times items moves the
        // wheel forward; for example, one item at density 2 is an 80 px drag ending at y 70.
        float itemHeight = 40 * wheel.getResources().getDisplayMetrics().density;
        Host.drag(wheel, 50, 150, 50, 150 - items * itemHeight);
    }

    @Test
    public void wheelDialogReportsThePickedItemAndStopsAtTheEndsWhenNotCyclic() {
        // Starting at item 1 of three with cyclic false, two forward turns stop at the last item,
        // index 2, instead of wrapping to 0.
        WheelPickerDialog dialog = new WheelPickerDialog(activity, picked::add, DAYS, 1, false);
        dialog.show();
        View wheel = dialog.findViewById(R.id.wheel_week_model);
        turn(wheel, 1);
        turn(wheel, 1);
        dialog.findViewById(R.id.btn_OK_model).performClick();
        assertEquals(Arrays.asList(2), picked);
        assertFalse(dialog.isShowing());

        // The four-argument form is expected to be cyclic: turning back from item 0 wraps to 2.
        WheelPickerDialog cyclic = new WheelPickerDialog(activity, picked::add, DAYS, 0);
        cyclic.show();
        turn(cyclic.findViewById(R.id.wheel_week_model), -1);
        cyclic.findViewById(R.id.btn_OK_model).performClick();
        assertEquals(Arrays.asList(2, 2), picked);
    }

    @Test
    public void wheelPopupReportsOnSureAndClosesOnTheShadedArea() {
        // The test keeps no reference to the popup, so it reads the one Robolectric recorded as
        // shown last.
        new WheelPopup(activity.getWindow().getDecorView(), activity, picked::add, DAYS, 2, true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Starting at 2 with cyclic true, one forward turn wraps to 0.
        turn(popup.getContentView().findViewById(R.id.wheel_week_model), 1);
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        assertEquals(Arrays.asList(0), picked);
        assertFalse(popup.isShowing());

        new WheelPopup(activity.getWindow().getDecorView(), activity, picked::add, DAYS, 1, false);
        PopupWindow other = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping the shaded view_flow area closes the popup without reporting, so picked still
        // holds only the earlier 0.
        other.getContentView().findViewById(R.id.view_flow).performClick();
        assertFalse(other.isShowing());
        assertEquals(Arrays.asList(0), picked);
    }

    @Test
    public void secondProfileAsksForLoginAndOpensItsRows() {
        // Without a login the profile shows 请登录, and the rl_mine2 row still opens
        // MySettingActivity.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment1()).commit();
        Host.idle();
        assertEquals("请登录", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        activity.findViewById(R.id.rl_mine2).performClick();
        assertEquals(MySettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Minimal subclasses that only name a layout and inject tv_name, so that the tests see only
     * what the bases do.
     */
    public static class CachedFragment extends BaseCachedFragment {
        @ViewInject(R.id.tv_name)
        TextView name;

        @Override
        public int getLayoutId() {
            return R.layout.tax_area_item;
        }
    }

    public static class PageFragment extends BaseVpFragment {
        @ViewInject(R.id.tv_name)
        TextView name;

        @Override
        public int getLayoutId() {
            return R.layout.tax_guide_item;
        }
    }

    @Test
    public void fragmentBasesInjectTheirViewsAndTheCachedOneKeepsItsView() {
        CachedFragment cached = new CachedFragment();
        PageFragment page = new PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cached).add(android.R.id.content, page).commit();
        Host.idle();
        assertTrue(cached.name.isShown());
        assertTrue(page.name.isShown());
        // A second onCreateView returns the same view, here the injected TextView itself, and
        // first detaches it from its old parent so that it can be attached again.
        assertSame(cached.name, cached.onCreateView(activity.getLayoutInflater(), new FrameLayout(activity), null));
        assertEquals(null, cached.name.getParent());
    }

    @Test
    public void dividerLayoutPutsDividersOnlyBetweenShownChildren() {
        // Four plain children with the first hidden. The first shown child, index 1, gets no left
        // margin, and each later child gets the same positive margin.
        DividerLinearLayout layout = new DividerLinearLayout(activity, android.R.attr.actionBarTabBarStyle);
        for (int i = 0; i < 4; i++) {
            layout.addView(new View(activity));
        }
        layout.getChildAt(0).setVisibility(View.GONE);
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        int[] margins = new int[4];
        for (int i = 0; i < 4; i++) {
            margins[i] = ((LinearLayout.LayoutParams) layout.getChildAt(i).getLayoutParams()).leftMargin;
        }
        assertEquals(0, margins[1]);
        assertTrue(margins[2] > 0);
        assertEquals(margins[2], margins[3]);
    }

    @Test
    public void testAdapterInflatesItsRowOnceAndHooksTheLabel() {
        TestAdapter adapter = new TestAdapter(activity);
        adapter.setDataList(Arrays.asList(new BaseEntity(), new BaseEntity()));
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(0, null, parent);
        assertTrue(row.getTag() instanceof TestAdapter.TestHolder);
        assertTrue(row.findViewById(R.id.tv1).hasOnClickListeners());
        // The second getView is handed the first row back and must reuse it, with its holder kept
        // in the tag.
        assertSame(row, adapter.getView(1, row, parent));
    }
}
