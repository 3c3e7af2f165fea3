/*
 * Shows a list of tax areas, one line per item, putting the value returned by getValue() into the
 * tv_name view of tax_area_item. The holder's loadData casts each item and hands it to bindData.
 */
package net.tallavia.hkgs.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peace.help.adapter.BaseAdapterInject;
import com.peace.help.adapter.ViewHolderInject;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.entity.result.TaxAreaResultEntity.TaxAreaEntity;

import org.xutils.view.annotation.ViewInject;

public class TaxAreaAdapter extends BaseAdapterInject<TaxAreaEntity> {

	private String tag = TaxAreaAdapter.class.getSimpleName();

	public TaxAreaAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int viewType) {
		return R.layout.tax_area_item;
	}

	@Override
	public ViewHolderInject<TaxAreaEntity> getNewHolder(int viewType) {
		return new TaxAreaHolder();
	}

	/**
	 * 对应{@link R.layout.tax_area_item}
	 */
	public class TaxAreaHolder extends ViewHolderInject{
		@ViewInject(R.id.tv_name)
		TextView nameText;
		int position;
		private TaxAreaEntity entity;
		@Override
		public void loadData(Object data, int position) {
			bindData((TaxAreaEntity) data, position);
		}

		public void bindData(TaxAreaEntity entity, int position) {
			this.entity = entity;
			this.position = position;
			if (null != entity) {
				// The row shows the entity's value rather than a name field; a null entity leaves
				// the earlier text in place.
				nameText.setText(entity.getValue());
			}
		}
	}

}
