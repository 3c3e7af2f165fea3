/*
 * Only names the row layout and supplies a new CollectionHolder for each view type; the base
 * class, typed by MyCollectionEntity, does the list work.
 */
package net.tallavia.hkgs.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peace.help.adapter.BaseAdapterInject;
import com.peace.help.adapter.ViewHolderInject;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.entity.MyCollectionEntity;

import org.xutils.view.annotation.ViewInject;

/**
 * List adapter for the user's saved articles, one collection_item row per entity showing its
 * title.
 */
public class CollectionAdapter extends BaseAdapterInject<MyCollectionEntity> {

	public CollectionAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int viewType) {
		return R.layout.collection_item;
	}

	@Override
	public ViewHolderInject<MyCollectionEntity> getNewHolder(int viewType) {
		return new CollectionHolder();
	}

	/**
	 * 对应{@link R.layout.collection_item}
	 */
	public class CollectionHolder extends ViewHolderInject {
		@ViewInject(R.id.tv_name)
		TextView titleText;

		/**
		 * The raw ViewHolderInject hands in an Object that is cast here; an item of another type
		 * throws ClassCastException, and a null item leaves a reused row's previous title in
		 * place.
		 */
		@Override
		public void loadData(Object data, int position) {
			MyCollectionEntity entity = (MyCollectionEntity) data;
			if (null != entity) {
				titleText.setText(entity.getTitle());
			}
		}
	}

}
