/*
 * Lists news items with a title, a release date cut to its first ten characters and, only on the
 * tab whose key matches MainFragment.getTab0Key(), a title image. setCurrentTab must be called
 * before any row is bound, because bindData compares against it and the click handler passes it
 * on. Tapping a row's view_information area opens NewsDetailActivity with the item's title, the
 * current tab, its id and its image.
 */
package net.tallavia.hkgs.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peace.help.adapter.BaseAdapterInject;
import com.peace.help.adapter.ViewHolderInject;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.entity.NewsEntity;
import net.tallavia.hkgs.ui.activity.NewsDetailActivity;
import net.tallavia.hkgs.ui.fragment.MainFragment;
import net.tallavia.hkgs.utils.ImageLoader;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class NewsAdapter extends BaseAdapterInject<NewsEntity> {

	private String tag = NewsAdapter.class.getSimpleName();

	public NewsAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int viewType) {
		return R.layout.recommend_item;
	}
	
	private String currentTab;
	
	public void setCurrentTab(String currentTab) {
		this.currentTab = currentTab;
	}

	@Override
	public ViewHolderInject<NewsEntity> getNewHolder(int viewType) {
		return new NewsHolder();
	}

	/**
	 * 对应{@link R.layout.recommend_item}
	 */
	public class NewsHolder extends ViewHolderInject{
		@ViewInject(R.id.iv_information)
		ImageView infoImage;
		@ViewInject(R.id.tv_title)
		TextView titleText;
		@ViewInject(R.id.tv_diary)
		TextView dateText;

		int position;
		private NewsEntity entity;
		@Override
		public void loadData(Object data, int position) {
			bindData((NewsEntity) data, position);
		}

		public void bindData(NewsEntity entity, int position) {
			this.entity = entity;
			this.position = position;
			if (null != entity) {
				// The tab is compared case-insensitively; on any other tab the image is GONE and
				// nothing is loaded.
				if(currentTab.equalsIgnoreCase(MainFragment.getTab0Key())){
					infoImage.setVisibility(View.VISIBLE);
					// Clears the drawable left from this view's previous binding before the new
					// image is requested.
					infoImage.setImageDrawable(null);
					ImageLoader.display(entity.getTitleImg(), infoImage,ImageLoader.getOptions());
				}else{
					infoImage.setVisibility(View.GONE);
				}
				titleText.setText(entity.getTitle());
				// Example: a 19-character value keeps characters 0 to 9, while a value of exactly
				// 10 characters or fewer, or an empty one, leaves the date blank.
				String date="";
				if(!TextUtils.isEmpty(entity.getReleaseDate())&&entity.getReleaseDate().length()>10){
					date = entity.getReleaseDate().substring(0,10);//只显示年月日
				}
				dateText.setText(date);
			}
		}

		@Event(value={R.id.view_information})
		private void onClick(View v){
			if(null!=entity){
				switch (v.getId()) {
				case R.id.view_information:
					NewsDetailActivity.start(mContext, entity.getTitle(),currentTab,entity.getId(),entity.getTitleImg());
					break;

				default:
					break;
				}
			}
		}
	}

}
