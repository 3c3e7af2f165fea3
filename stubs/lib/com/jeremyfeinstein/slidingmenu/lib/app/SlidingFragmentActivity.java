// Stand-in for the SlidingMenu library (not served): a FragmentActivity whose window holds a
// SlidingMenu, with setBehindContentView's layout as the menu and setContentView's layout as
// the screen above it.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
        attachMenu();
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
        attachMenu();
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    private void attachMenu() {
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu);
        }
    }
}
