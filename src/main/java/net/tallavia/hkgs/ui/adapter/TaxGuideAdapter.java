/*
 * Shows a list of tax guides, one line per item, putting each guide's name into the tv_name view
 * of tax_guide_item. The holder's loadData casts each item and hands it to bindData.
 */
package net.tallavia.hkgs.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peace.help.adapter.BaseAdapterInject;
import com.peace.help.adapter.ViewHolderInject;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.entity.result.TaxGuideResultEntity.TaxGuideEntity;

import org.xutils.view.annotation.ViewInject;

public class TaxGuideAdapter extends BaseAdapterInject<TaxGuideEntity> {

	private String tag = TaxGuideAdapter.class.getSimpleName();

	public TaxGuideAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int viewType) {
		return R.layout.tax_guide_item;
	}

	@Override
	public ViewHolderInject<TaxGuideEntity> getNewHolder(int viewType) {
		return new TaxGuideHolder();
	}

	/**
	 * 对应{@link R.layout.tax_guide_item}
	 */
	public class TaxGuideHolder extends ViewHolderInject{
		@ViewInject(R.id.tv_name)
		TextView nameText;
		int position;
		private TaxGuideEntity entity;
		@Override
		public void loadData(Object data, int position) {
			bindData((TaxGuideEntity) data, position);
		}

		public void bindData(TaxGuideEntity entity, int position) {
			this.entity = entity;
			this.position = position;
			if (null != entity) {
				// The entity and position are stored before the null check, so they are updated
				// even when a null item leaves the name view showing its previous text.
				nameText.setText(entity.getName());
			}
		}
	}

}
