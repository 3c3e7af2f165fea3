/*
 * Shows the home screen: a banner carousel in the list header above a pull-to-refresh news list
 * split into three tabs, where each tab keeps its own cached list and page counter. initData
 * builds the header and list, and loadAreaData reads the saved area index and fetches the area
 * list. From the chosen area it takes the codes used as tab keys, then reselects the current tab.
 * A refresh asks for page 1 and also reloads the banner. A load-more asks for the current tab's
 * last loaded page plus one. requestNews posts the tab key to MOBILE_QUERY_URL, then replaces or
 * appends to the list of the tab that asked.
 */
package net.tallavia.hkgs.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peace.help.DataHelper;
import com.peace.help.ViewHelp;
import com.peace.help.utils.ScreenDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.ApiClient;
import net.tallavia.hkgs.api.TaxAreaLoader;
import net.tallavia.hkgs.base.BaseFragment;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.callback.TaxAreaListCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.common.CacheKeys;
import net.tallavia.hkgs.entity.NewsEntity;
import net.tallavia.hkgs.entity.result.BannerResultEntity;
import net.tallavia.hkgs.entity.result.TaxAreaResultEntity;
import net.tallavia.hkgs.ui.adapter.BannerAdapter;
import net.tallavia.hkgs.ui.adapter.NewsAdapter;
import net.tallavia.hkgs.ui.view.CircleFlowIndicator;
import net.tallavia.hkgs.ui.view.ViewFlow;
import net.tallavia.hkgs.ui.view.XListView;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MainFragment extends BaseFragment {

	/**
	 * Simple class name, passed to XListView together with the list listener.
	 */
	private String tag = MainFragment.class.getSimpleName();

	/**
	 * Index 0 to 2 of the tab on show. onLoadMore and requestNews branch on it, and the response
	 * callbacks read it again to decide whether to update the adapter.
	 */
	private int currentTab = 0;
	/**
	 * Position in the area list, read from shared preferences. A negative stored value is lifted
	 * to 0.
	 */
	private int areaIndex;
	/**
	 * Static, so it is shared by all instances and can be read by the static getTab0Key. It is set
	 * from the chosen area, and getTab0Key fills in a default while it is empty.
	 */
	private static String newsCode;
	/**
	 * Set from the chosen area. getTab2Key fills in a default while it is empty.
	 */
	private String notifyCode;

	/**
	 * Last page loaded with results, per tab. It is only stored after a non-empty response, so if
	 * page 3 comes back empty the counter stays at 2 and the next load-more asks for page 3 again.
	 */
	private int tab0Page = 1;
	private int tab1Page = 1;
	private int tab2Page = 1;
	/**
	 * Cached news per tab. Null means nothing is cached, and the getTabNNews getters turn null
	 * into an empty list so the adapter never gets null.
	 */
	private List<NewsEntity> tab0News;
	private List<NewsEntity> tab1News;
	private List<NewsEntity> tab2News;

	@ViewInject(R.id.rl_main_banner)
	private View bannerLayout;
	@ViewInject(R.id.vf_main_banner)
	private ViewFlow bannerFlow;
	@ViewInject(R.id.cfi_main_banner)
	private CircleFlowIndicator bannerIndicator;
	@ViewInject(R.id.tv_main_tab0)
	private TextView tab0Text;
	@ViewInject(R.id.tv_main_tab1)
	private TextView tab1Text;
	@ViewInject(R.id.tv_main_tab2)
	private TextView tab2Text;
	@ViewInject(R.id.v_main_tab0)
	private View tab0Indicator;
	@ViewInject(R.id.v_main_tab1)
	private View tab1Indicator;
	@ViewInject(R.id.v_main_tab2)
	private View tab2Indicator;
	@ViewInject(R.id.xlv_main)
	XListView listView;

	List<NewsEntity> bannerList;
	NewsAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.main_fragment;
	}

	@Override
	public void initData() {
		super.initData();
		// The header is added before setAdapter, which ListView required on older Android
		// versions. ViewHelp.inject then binds annotated fields to views found inside the header.
		View head = LayoutInflater.from(activity).inflate(R.layout.main_head_view, null);
		listView.addHeaderView(head);
		ViewHelp.inject(this, head);

		// Banner height follows a 1125:580 width-to-height ratio. For example, a 1080-pixel-wide
		// screen gives 1080*580/1125 = 556, since integer division drops the .8.
		bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDisplayUtils
		    .getInstance().getScreen_width(activity) * 580 / 1125));

		adapter = new NewsAdapter(activity);
		listView.setAdapter(adapter);
		// Turns on the load-more footer. A refresh always reloads page 1 and the banner, while
		// load-more requests the current tab's stored page plus one.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				loadNewsPage(1);
			}

			@Override
			public void onLoadMore() {
				if (currentTab == 0) {
					loadNewsPage(tab0Page + 1);
				} else if (currentTab == 1) {
					loadNewsPage(tab1Page + 1);
				} else {
					loadNewsPage(tab2Page + 1);
				}
			}
		}, tag);

		// The area lookup answers later through its callback, so anything started by startRefresh
		// in the meantime only sees the default tab keys.
		loadAreaData();
		listView.startRefresh();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Resets paging and cached lists for all three tabs before the area is looked up again, so stale
	 * pages are not appended to.
	 */
	public void loadAreaData() {
		tab0Page = 1;
		tab1Page = 1;
		tab2Page = 1;
		tab0News = null;
		tab1News = null;
		tab2News = null;
		// A stored index below 0 means the first area. An index past the end of the list is dealt
		// with in onSuccess.
		areaIndex = DataHelper.getInstance().getSharedPreference(HappyApp.getInstance())
		    .getInt(CacheKeys.LOCATION_KEY);
		if (areaIndex < 0) {
			areaIndex = 0;
		}
		new TaxAreaLoader().loadTaxAreas(new TaxAreaListCallback() {

			// Errors are ignored here: the codes keep their earlier or default values, and the
			// saved index is left as it is.
			@Override
			public void onError(StateException e) {
			}

			@Override
			public void onSuccess(List<TaxAreaResultEntity.TaxAreaEntity> data) {
				// Example: a saved index of 3 with only 2 areas skips the lookup and resets the
				// saved index to 0 without reselecting a tab, so the first area is used on the
				// next loadAreaData.
				if (null != data && data.size() > areaIndex) {
					TaxAreaResultEntity.TaxAreaEntity entity = data.get(areaIndex);
					if (null != entity) {
						newsCode = entity.getNewsCode();
						notifyCode = entity.getNotifyCode();
						// Reselecting the current tab shows its list again, and if that list is
						// still empty after the reset above, selectTab starts a refresh that uses
						// the new codes.
						selectTab(currentTab);
						return;
					}
				}
				DataHelper.getInstance().getSharedPreference(HappyApp.getInstance())
				    .put(CacheKeys.LOCATION_KEY, 0);
			}
		});
	}

	/**
	 * Colours the chosen tab's label and underline blue and the other two grey, and gives the
	 * shared adapter that tab's cached list and key. It starts a refresh only when the tab has
	 * nothing cached, so switching back to a loaded tab sends no request.
	 */
	private void selectTab(int index) {
		currentTab = index % 3;
		switch (currentTab) {
		case 0:
			tab0Text.setTextColor(0xFF0080E5);
			tab1Text.setTextColor(0xFF717071);
			tab2Text.setTextColor(0xFF717071);
			tab0Indicator.setBackgroundColor(0xFF0080E5);
			tab1Indicator.setBackgroundColor(0xFFE9E9E9);
			tab2Indicator.setBackgroundColor(0xFFE9E9E9);

			adapter.setDataList(getTab0News());
			adapter.setCurrentTab(getTab0Key());
			if (getTab0News().size() < 1)
				listView.startRefresh();
			break;
		case 1:
			tab1Text.setTextColor(0xFF0080E5);
			tab0Text.setTextColor(0xFF717071);
			tab2Text.setTextColor(0xFF717071);
			tab1Indicator.setBackgroundColor(0xFF0080E5);
			tab0Indicator.setBackgroundColor(0xFFE9E9E9);
			tab2Indicator.setBackgroundColor(0xFFE9E9E9);
			adapter.setDataList(getTab1News());
			adapter.setCurrentTab(getTab1Key());
			if (getTab1News().size() < 1)
				listView.startRefresh();
			break;
		case 2:
			tab2Text.setTextColor(0xFF0080E5);
			tab0Text.setTextColor(0xFF717071);
			tab1Text.setTextColor(0xFF717071);
			tab2Indicator.setBackgroundColor(0xFF0080E5);
			tab0Indicator.setBackgroundColor(0xFFE9E9E9);
			tab1Indicator.setBackgroundColor(0xFFE9E9E9);
			adapter.setDataList(getTab2News());
			adapter.setCurrentTab(getTab2Key());
			if (getTab2News().size() < 1)
				listView.startRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Banner items come from the same query endpoint with a fixed key, and a new BannerAdapter is
	 * built on every page-1 load.
	 */
	private void loadBanner() {
		JsonObject json = new JsonObject();
		json.addProperty("key", "hktpxw");
		String url = ApiUrls.MOBILE_QUERY_URL;
		new ApiClient().post(HappyApp.getInstance(), url, json, BannerResultEntity.class,
		    new ResultCallback<BannerResultEntity>() {

			    @Override
			    public void onSuccess(BannerResultEntity data) {
				    bannerList = data.getResult();
				    BannerAdapter bannerAdapter = new BannerAdapter(activity);
				    bannerAdapter.setDataList(bannerList);
				    bannerFlow.setAdapter(bannerAdapter);
				    // Looping and the indicator are set up only for two or more items. With one
				    // item or none, the indicator is hidden and the side buffer is 0.
				    if (bannerList != null && bannerList.size() > 1) {
					    // Auto-advance period in milliseconds, which is 4.5 seconds per slide.
					    bannerFlow.setTimeSpan(4500L);
					    bannerFlow.setSelection(bannerList.size() + 1000); // 设置到中间，实现向左、右循环滚动
					    bannerFlow.startAutoFlowTimer(); // 启动自动播放
					    bannerFlow.setmSideBuffer(bannerList.size()); // 实际图片张数
					    bannerFlow.setFlowIndicator(bannerIndicator);
					    bannerIndicator.setVisibility(View.VISIBLE);
				    } else {
					    bannerIndicator.setVisibility(View.INVISIBLE);
					    bannerFlow.setmSideBuffer(0);
				    }
			    }

			    @Override
			    public void onError(StateException e) {
				    ErrorHandler.showError(activity, e);
			    }
		    });
	}

	/**
	 * Any page number of 1 or less counts as a refresh and also reloads the banner.
	 */
	private void loadNewsPage(int pageNo) {
		if (pageNo <= 1) {
			loadBanner(); // 第一页加载banner数据
		}
		requestNews(pageNo);
	}

	/**
	 * The three branches differ only in tab key, list and page counter. The branch is fixed when
	 * the request is sent, so the response is always cached for the tab that asked, even if the
	 * user has switched tabs since.
	 */
	private void requestNews(final int pageNo) {
		if (currentTab == 0) {
			JsonObject json = new JsonObject();
			json.addProperty("key", getTab0Key());
			json.addProperty("pageNo", pageNo);
			json.addProperty("pageSize", 20);
			String url = ApiUrls.MOBILE_QUERY_URL;
			new ApiClient().post(HappyApp.getInstance(), url, json, BannerResultEntity.class,
			    new ResultCallback<BannerResultEntity>() {
				    @Override
				    public void onSuccess(BannerResultEntity data) {
					    // The null check covers responses that arrive after the view is gone. Both
					    // the refresh and load-more indicators are stopped, whichever kind of load
					    // this was.
					    if (null != listView) {
						    listView.stopRefresh();
						    listView.stopLoadMore();
					    }
					    // A missing or empty result changes nothing: the cached list and the page
					    // counter keep their values.
					    if (data != null && data.getResult() != null && data.getResult().size() > 0) {
						    // Page 1 replaces the list with the response's own list, and later
						    // pages append to it. For example, page 1 with 20 items followed by
						    // page 2 with 20 items gives 40 entries.
						    if (pageNo > 1) {
							    getTab0News().addAll(data.getResult());
						    } else {
							    tab0News = data.getResult();
						    }
						    // currentTab is read again at response time, so only the tab still on
						    // show pushes its list into the shared adapter.
						    if (null != listView && currentTab == 0) {
							    adapter.setDataList(getTab0News());
							    adapter.setCurrentTab(getTab0Key());
						    }
						    tab0Page = pageNo;
					    }
				    }

				    @Override
				    public void onError(StateException e) {
					    if (null != listView) {
						    listView.stopRefresh();
						    listView.stopLoadMore();
					    }
					    ErrorHandler.showError(activity, e);
				    }
			    });
		} else if (currentTab == 1) {
			JsonObject json = new JsonObject();
			json.addProperty("key", getTab1Key());
			json.addProperty("pageNo", pageNo);
			json.addProperty("pageSize", 20);
			String url = ApiUrls.MOBILE_QUERY_URL;
			new ApiClient().post(HappyApp.getInstance(), url, json, BannerResultEntity.class,
			    new ResultCallback<BannerResultEntity>() {

				    @Override
				    public void onSuccess(BannerResultEntity data) {
					    if (null != listView) {
						    listView.stopRefresh();
						    listView.stopLoadMore();
					    }
					    // Same handling as tab 0, applied to tab 1's list, key and page counter.
					    if (data != null && data.getResult() != null && data.getResult().size() > 0) {
						    if (pageNo > 1) {
							    getTab1News().addAll(data.getResult());
						    } else {
							    tab1News = data.getResult();
						    }
						    if (null != listView && currentTab == 1) {
							    adapter.setDataList(getTab1News());
							    adapter.setCurrentTab(getTab1Key());
						    }
						    tab1Page = pageNo;
					    }
				    }

				    @Override
				    public void onError(StateException e) {
					    if (null != listView) {
						    listView.stopRefresh();
						    listView.stopLoadMore();
					    }
					    ErrorHandler.showError(activity, e);
				    }
			    });
		} else {
			JsonObject json = new JsonObject();
			json.addProperty("key", getTab2Key());
			json.addProperty("pageNo", pageNo);
			json.addProperty("pageSize", 20);
			String url = ApiUrls.MOBILE_QUERY_URL;
			new ApiClient().post(HappyApp.getInstance(), url, json, BannerResultEntity.class,
			    new ResultCallback<BannerResultEntity>() {

				    @Override
				    public void onSuccess(BannerResultEntity data) {
					    if (null != listView) {
						    listView.stopRefresh();
						    listView.stopLoadMore();
					    }
					    // Same handling as tab 0, applied to tab 2's list, key and page counter.
					    if (data != null && data.getResult() != null && data.getResult().size() > 0) {
						    if (pageNo > 1) {
							    getTab2News().addAll(data.getResult());
						    } else {
							    tab2News = data.getResult();
						    }
						    if (null != listView && currentTab == 2) {
							    adapter.setDataList(getTab2News());
							    adapter.setCurrentTab(getTab2Key());
						    }
						    tab2Page = pageNo;
					    }
				    }

				    @Override
				    public void onError(StateException e) {
					    if (null != listView) {
						    listView.stopRefresh();
						    listView.stopLoadMore();
					    }
					    ErrorHandler.showError(activity, e);
				    }
			    });
		}
	}

	/**
	 * Creates the list lazily, so callers can append to it and the adapter gets an empty list
	 * instead of null.
	 */
	public List<NewsEntity> getTab0News() {
		if (null == tab0News) {
			tab0News = new ArrayList<NewsEntity>();
		}
		return tab0News;
	}

	public List<NewsEntity> getTab1News() {
		if (null == tab1News) {
			tab1News = new ArrayList<NewsEntity>();
		}
		return tab1News;
	}

	public List<NewsEntity> getTab2News() {
		if (null == tab2News) {
			tab2News = new ArrayList<NewsEntity>();
		}
		return tab2News;
	}

	/**
	 * Static because it reads the static newsCode. An empty code is replaced by the default and
	 * stored, so it is returned even before any area has loaded.
	 */
	public static String getTab0Key() {
		if (TextUtils.isEmpty(newsCode)) {
			newsCode = "hkgzdt";
		}
		return newsCode;
	}

	/**
	 * Tab 1 always uses this fixed key, whatever area is chosen.
	 */
	public String getTab1Key() {
		return "zcfg";
	}

	/**
	 * An empty code is replaced by the default and stored until an area supplies its own.
	 */
	public String getTab2Key() {
		if (TextUtils.isEmpty(notifyCode)) {
			notifyCode = "hktzgg";
		}
		return notifyCode;
	}

	/**
	 * Each label tap goes through selectTab, which switches the colours and the list and only
	 * refreshes a tab that has nothing cached.
	 */
	@Event({ R.id.tv_main_tab0, R.id.tv_main_tab1, R.id.tv_main_tab2 })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_main_tab0:
			selectTab(0);
			break;
		case R.id.tv_main_tab1:
			selectTab(1);
			break;
		case R.id.tv_main_tab2:
			selectTab(2);
			break;
		}
	}
}
