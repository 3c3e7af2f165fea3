/*
 * Hosts the main screen: a ViewPager of five fragments driven by five tab views, a location label
 * showing the stored tax area, and double-press-to-exit on the back key. The shared state is the
 * area index kept in shared preferences. loadSelectedArea reads it on every onStart and resolves
 * it against the list from TaxAreaLoader. onActivityResult writes it when the area picker returns
 * and tells the home fragment to reload. The fragment order in initView must match the indices
 * used by selectTab and onClick.
 */
package net.tallavia.hkgs.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peace.help.DataHelper;

import java.util.ArrayList;
import java.util.List;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.AppUpgrader;
import net.tallavia.hkgs.api.TaxAreaLoader;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.TaxAreaListCallback;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.common.CacheKeys;
import net.tallavia.hkgs.entity.result.TaxAreaResultEntity;
import net.tallavia.hkgs.ui.adapter.FragmentPagerListAdapter;
import net.tallavia.hkgs.ui.fragment.DoFragment;
import net.tallavia.hkgs.ui.fragment.HelpFragment;
import net.tallavia.hkgs.ui.fragment.MainFragment;
import net.tallavia.hkgs.ui.fragment.MineFragment;
import net.tallavia.hkgs.ui.fragment.SearchFragment;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主activity
 *
 */
public class MainActivity extends BaseFragmentActivity{

    @ViewInject(R.id.tv_tab0)
    private TextView tabHome;
    @ViewInject(R.id.tv_tab1)
    private TextView tabSearch;
    @ViewInject(R.id.tv_tab2)
    private TextView tabDo;
    @ViewInject(R.id.tv_tab3)
    private TextView tabHelp;
    @ViewInject(R.id.tv_location)
    private TextView locationText;
    @ViewInject(R.id.tv_tab4)
    private TextView tabMine;
    @ViewInject(R.id.vp_ns_main)
    private ViewPager viewPager;

    /**
     * The fragment list order defines the page indices: MainFragment 0, SearchFragment 1,
     * DoFragment 2, HelpFragment 3 and MineFragment 4, matching tabs tv_tab0 to tv_tab4.
     */
    FragmentPagerListAdapter pagerAdapter;
    List<Fragment> fragments;
    /**
     * Kept so onActivityResult can ask the home page to reload after the area changes.
     */
    MainFragment mainFragment;
    MineFragment mineFragment;

    /**
     * Request code given to AreaListActivity and matched in onActivityResult to recognise the area
     * picker's result.
     */
    private final int areaRequestCode = 100;

    /**
     * Time of the last unconsumed back press in milliseconds. It starts at 0, so the first press
     * always lands in the toast branch.
     */
    long lastBackPressTime;

    /**
     * Index into the tax area list. The asynchronous callback in loadSelectedArea reads this field
     * when the callback runs, not when the request starts.
     */
    int selectedAreaIndex;

    @Override
    protected Object getContentLayout() {
        return R.layout.main_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        fragments = new ArrayList<>();
        mainFragment = new MainFragment();
        fragments.add(mainFragment);
        fragments.add(new SearchFragment());
        fragments.add(new DoFragment());
        fragments.add(new HelpFragment());
        fragments.add(new MineFragment());
        pagerAdapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Starts on the home page. The pager adapter must be set before this call, because
        // selectTab moves the pager.
        selectTab(0);

        AppUpgrader upgrader = new AppUpgrader();
        upgrader.checkUpgrade(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another activity, so the location label is
        // refreshed from preferences each time the screen becomes visible.
        loadSelectedArea();
    }

    /**
     * index%5 keeps the tab state and the pager page in step for any non-negative index; for
     * example, 7 selects tab 2. Each case marks one tab selected with one text color and gives the
     * other four a shared color.
     */
    private void selectTab(int index) {
        switch (index%5){
            case 0:
                tabHome.setSelected(true);
                tabSearch.setSelected(false);
                tabDo.setSelected(false);
                tabHelp.setSelected(false);
                tabMine.setSelected(false);
                tabHome.setTextColor(0xff0099cc);
                tabSearch.setTextColor(0xff585757);
                tabDo.setTextColor(0xff585757);
                tabHelp.setTextColor(0xff585757);
                tabMine.setTextColor(0xff585757);
                break;
            case 1:
                tabHome.setSelected(false);
                tabSearch.setSelected(true);
                tabDo.setSelected(false);
                tabHelp.setSelected(false);
                tabMine.setSelected(false);
                tabHome.setTextColor(0xff585757);
                tabSearch.setTextColor(0xff0099cc);
                tabDo.setTextColor(0xff585757);
                tabHelp.setTextColor(0xff585757);
                tabMine.setTextColor(0xff585757);
                break;
            case 2:
                tabHome.setSelected(false);
                tabSearch.setSelected(false);
                tabDo.setSelected(true);
                tabHelp.setSelected(false);
                tabMine.setSelected(false);
                tabHome.setTextColor(0xff585757);
                tabSearch.setTextColor(0xff585757);
                tabDo.setTextColor(0xff0099cc);
                tabHelp.setTextColor(0xff585757);
                tabMine.setTextColor(0xff585757);
                break;
            case 3:
                tabHome.setSelected(false);
                tabSearch.setSelected(false);
                tabDo.setSelected(false);
                tabHelp.setSelected(true);
                tabMine.setSelected(false);
                tabHome.setTextColor(0xff585757);
                tabSearch.setTextColor(0xff585757);
                tabDo.setTextColor(0xff585757);
                tabHelp.setTextColor(0xff0099cc);
                tabMine.setTextColor(0xff585757);
                break;
            case 4:
                tabHome.setSelected(false);
                tabSearch.setSelected(false);
                tabDo.setSelected(false);
                tabHelp.setSelected(false);
                tabMine.setSelected(true);
                tabHome.setTextColor(0xff585757);
                tabSearch.setTextColor(0xff585757);
                tabDo.setTextColor(0xff585757);
                tabHelp.setTextColor(0xff585757);
                tabMine.setTextColor(0xff0099cc);
                break;
        }
        viewPager.setCurrentItem(index%5);
    }

    @Event({R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4, R.id.iv_message, R.id.tv_location})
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
            case R.id.tv_tab4:
                selectTab(4);
                break;
            case R.id.iv_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.tv_location:
                TaxAreaLoader areaLoader = new TaxAreaLoader();
                areaLoader.loadTaxAreas(new TaxAreaListCallback() {
                    @Override
                    public void onSuccess(List<TaxAreaResultEntity.TaxAreaEntity> result) {
                        // A null or empty area list opens nothing. Otherwise the picker receives
                        // the list and reports the chosen position back under areaRequestCode.
                        if(result!=null&&result.size()>0){
                            AreaListActivity.start(MainActivity.this, result, "选择城市", areaRequestCode);
                        }
                    }

                    @Override
                    public void onError(StateException exception) {
                        ErrorHandler.handle(MainActivity.this, exception);
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exit needs two back presses within 1500 ms. For example, a press at 10000 ms shows the
        // toast and consumes the key. A press at 11200 ms gives 1200, so finish() runs and the key
        // also goes to super. The passedTime >= 0 test stops a clock moved backwards from counting
        // as a quick second press.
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

    /**
     * 读取上次选择的地区
     * 若上次未选择数据， 默认为0 即第一个地区
     */
    private void loadSelectedArea() {
        // A negative stored value is clamped to 0, the first area.
        selectedAreaIndex = DataHelper.getInstance().getSharedPreference(this).getInt(CacheKeys.LOCATION_KEY);
        if(selectedAreaIndex<0){
            selectedAreaIndex = 0;
        }
        TaxAreaLoader areaLoader = new TaxAreaLoader();
        areaLoader.loadTaxAreas(new TaxAreaListCallback() {
            @Override
            public void onSuccess(List<TaxAreaResultEntity.TaxAreaEntity> result) {
                // The size() > selectedAreaIndex test guards the get. With index 3 and a list of 2
                // areas the test fails, the label is not changed, and the stored index is reset to
                // 0. The next onStart then shows the first area, while the in-memory field keeps
                // its value until then.
                if(result!=null&&result.size()>selectedAreaIndex) {
                    TaxAreaResultEntity.TaxAreaEntity entity = result.get(selectedAreaIndex);
                    if(entity!=null) {
                        locationText.setText(entity.getValue());
                        return;
                    }
                }
                DataHelper.getInstance().getSharedPreference(HappyApp.getInstance()).put(CacheKeys.LOCATION_KEY, 0);
            }

            // Load failures are ignored and the label keeps its previous text.
            @Override
            public void onError(StateException exception) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker leaves the stored area
        // untouched.
        if(resultCode==RESULT_OK){
            if(requestCode==areaRequestCode){
                // A missing extra counts as index 0. The preference is written and the home
                // fragment reloads only when the index actually changed, so choosing the current
                // area again triggers no reload.
                int index = data.getIntExtra(AppConstants.IntentExtras.TAX_AREA_LOCATION, 0);
                if(selectedAreaIndex!=index){
                    selectedAreaIndex = index;
                    DataHelper.getInstance().getSharedPreference(HappyApp.getInstance()).put(CacheKeys.LOCATION_KEY, selectedAreaIndex);
                    if(mainFragment!=null){
                        mainFragment.loadAreaData();
                    }
                }
            }
            // The label is refreshed for any OK result, not only for the area picker's.
            loadSelectedArea();
        }
    }
}
