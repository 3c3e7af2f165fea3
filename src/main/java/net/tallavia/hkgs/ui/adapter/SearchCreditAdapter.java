/*
 * Fills rows of the search_credit_item layout with five string fields of each search result: id,
 * name, level, publish date and update date. The holder's loadData casts each item and hands it to
 * bindData, which copies each field into its own TextView.
 */
package net.tallavia.hkgs.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peace.help.adapter.BaseAdapterInject;
import com.peace.help.adapter.ViewHolderInject;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.entity.result.SearchCreditResultEntity.SearchCreditEntity;

import org.xutils.view.annotation.ViewInject;

public class SearchCreditAdapter extends BaseAdapterInject<SearchCreditEntity> {

	private String tag = SearchCreditAdapter.class.getSimpleName();

	public SearchCreditAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int viewType) {
		return R.layout.search_credit_item;
	}

	@Override
	public ViewHolderInject<SearchCreditEntity> getNewHolder(int viewType) {
		return new SearchCreditHolder();
	}

	/**
	 * 对应{@link R.layout.search_credit_item}
	 */
	public class SearchCreditHolder extends ViewHolderInject {
		@ViewInject(R.id.tv_0)
		TextView idText;
		@ViewInject(R.id.tv_1)
		TextView nameText;
		@ViewInject(R.id.tv_2)
		TextView levelText;
		@ViewInject(R.id.tv_3)
		TextView publishDateText;
		@ViewInject(R.id.tv_4)
		TextView upDateText;

		int position;
		private SearchCreditEntity entity;

		@Override
		public void loadData(Object data, int position) {
			// Any item that is not a SearchCreditEntity makes this cast throw ClassCastException.
			bindData((SearchCreditEntity) data, position);
		}

		/**
		 * Each getter goes straight into setText with no formatting; a null entity leaves the row
		 * showing what it held before.
		 */
		public void bindData(SearchCreditEntity entity, int position) {
			this.entity = entity;
			this.position = position;
			if (null != entity) {
				idText.setText(entity.getId());
				nameText.setText(entity.getName());
				levelText.setText(entity.getLevel());
				publishDateText.setText(entity.getPublishDate());
				upDateText.setText(entity.getUpDate());
			}
		}
	}

}
