/*
 * Builds a main-screen variant in which MineFragment sits in a sliding side menu and a ViewPager
 * holds four fragments under four tabs. onCreate sets up the behind view first and configures the
 * SlidingMenu. It then sets the main layout, binds the annotated views and fills the pager.
 * selectTab keeps tab highlighting and the current page in step, and the back key needs a second
 * press within 1500 ms to finish.
 */
package net.tallavia.hkgs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.peace.help.ViewHelp;
import com.peace.help.utils.ScreenDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.AppUpgrader;
import net.tallavia.hkgs.base.BaseSlidingFragmentActivity;
import net.tallavia.hkgs.ui.adapter.FragmentPagerListAdapter;
import net.tallavia.hkgs.ui.fragment.DoFragment;
import net.tallavia.hkgs.ui.fragment.HelpFragment;
import net.tallavia.hkgs.ui.fragment.MainFragment;
import net.tallavia.hkgs.ui.fragment.MineFragment;
import net.tallavia.hkgs.ui.fragment.SearchFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主activity
 *
 */
public class MainActivity1 extends BaseSlidingFragmentActivity{

    @ViewInject(R.id.tv_tab0)
    private TextView tabHome;
    @ViewInject(R.id.tv_tab1)
    private TextView tabSearch;
    @ViewInject(R.id.tv_tab2)
    private TextView tabDo;
    @ViewInject(R.id.tv_tab3)
    private TextView tabHelp;
    @ViewInject(R.id.vp_ns_main)
    private ViewPager viewPager;

    FragmentPagerListAdapter pagerAdapter;
    List<Fragment> fragments;
    /**
     * Refers to the menu fragment, either newly committed or recovered from the fragment manager
     * after recreation.
     */
    MineFragment mineFragment;

    long lastBackPressTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the Behind View
        setBehindContentView(R.layout.menu_frame);
        // A fresh start creates and commits the menu fragment. On recreation the fragment manager
        // has already restored it into menu_frame, so it is looked up instead of a second one
        // being added.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mineFragment = new MineFragment();
            t.replace(R.id.menu_frame, mineFragment);
            t.commit();
        } else {
            mineFragment = (MineFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        // The shadow width is given in dp and converted to pixels for this screen.
        sm.setShadowWidth(ScreenDisplayUtils.getInstance().dp2Px(this, 5f));
        sm.setShadowDrawable(R.drawable.shadow);
        // When the menu is open, half the screen width of the above view stays visible; on a 1080
        // px wide screen the offset is 540 px.
        sm.setBehindOffset(ScreenDisplayUtils.getInstance().getScreen_width(this)/2);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        setContentView(R.layout.main_activity);
        // Injection runs after setContentView, so the annotated views exist in the layout, and
        // before selectTab dereferences the tab fields.
        ViewHelp.inject(this);
        fragments = new ArrayList<>();
        // List order gives the page indices 0 to 3 used by selectTab and by the tab ids tv_tab0 to
        // tv_tab3.
        fragments.add(new MainFragment());
        fragments.add(new SearchFragment());
        fragments.add(new DoFragment());
        fragments.add(new HelpFragment());
        pagerAdapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        selectTab(0);

        AppUpgrader upgrader = new AppUpgrader();
        upgrader.checkUpgrade(null);
    }

    private void selectTab(int index) {
        // index%4 maps any non-negative index onto the four pages; for example, 5 selects the
        // search tab. The selected tab gets one text color and the others share another.
        switch (index%4){
            case 0:
                tabHome.setSelected(true);
                tabSearch.setSelected(false);
                tabDo.setSelected(false);
                tabHelp.setSelected(false);
                tabHome.setTextColor(0xff067cd1);
                tabSearch.setTextColor(0xff595657);
                tabDo.setTextColor(0xff595657);
                tabHelp.setTextColor(0xff595657);
                break;
            case 1:
                tabHome.setSelected(false);
                tabSearch.setSelected(true);
                tabDo.setSelected(false);
                tabHelp.setSelected(false);
                tabHome.setTextColor(0xff595657);
                tabSearch.setTextColor(0xff067cd1);
                tabDo.setTextColor(0xff595657);
                tabHelp.setTextColor(0xff595657);
                break;
            case 2:
                tabHome.setSelected(false);
                tabSearch.setSelected(false);
                tabDo.setSelected(true);
                tabHelp.setSelected(false);
                tabHome.setTextColor(0xff595657);
                tabSearch.setTextColor(0xff595657);
                tabDo.setTextColor(0xff067cd1);
                tabHelp.setTextColor(0xff595657);
                break;
            case 3:
                tabHome.setSelected(false);
                tabSearch.setSelected(false);
                tabDo.setSelected(false);
                tabHelp.setSelected(true);
                tabHome.setTextColor(0xff595657);
                tabSearch.setTextColor(0xff595657);
                tabDo.setTextColor(0xff595657);
                tabHelp.setTextColor(0xff067cd1);
                break;
        }
        viewPager.setCurrentItem(index%4);
    }

    @Event({R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.iv_message})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.tv_tab0:
                selectTab(0);
                break;
            case R.id.tv_tab1:
                selectTab(1);
                break;
            case R.id.tv_tab2:
                selectTab(2);
                break;
            case R.id.tv_tab3:
                selectTab(3);
                break;
            case R.id.iv_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same double-press exit as the main screen: a press that is not a quick second press only
        // stores its time, shows a toast and consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            long currentTime = System.currentTimeMillis();
            long passedTime = currentTime - lastBackPressTime;
            if(passedTime >= 0 && passedTime < 1500){
                finish();
            }else{
                lastBackPressTime = currentTime;
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
