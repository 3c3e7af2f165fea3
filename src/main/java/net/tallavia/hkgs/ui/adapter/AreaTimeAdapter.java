/*
 * Shows a table of per-date appointment counts, one row per item with its date, total, booked and
 * remaining counts, and greys out rows that can't be booked. Every viewType gets the same layout
 * and holder type. Each holder's loadData casts its item and hands it to bindData, which fills the
 * four value views and recolors them together with four fixed cell views of the row.
 */
package net.tallavia.hkgs.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peace.help.adapter.BaseAdapterInject;
import com.peace.help.adapter.ViewHolderInject;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.entity.result.AreaTimeResultEntity.AreaTimeEntity;

import org.xutils.view.annotation.ViewInject;

public class AreaTimeAdapter extends BaseAdapterInject<AreaTimeEntity> {

	private String tag = AreaTimeAdapter.class.getSimpleName();

	public AreaTimeAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int viewType) {
		return R.layout.tax_area_time_item;
	}

	@Override
	public ViewHolderInject<AreaTimeEntity> getNewHolder(int viewType) {
		return new AreaTimeHolder();
	}

	/**
	 * 对应{@link R.layout.tax_area_time_item}
	 */
	public class AreaTimeHolder extends ViewHolderInject {
		@ViewInject(R.id.tv_dateStr)
		TextView dateText;
		@ViewInject(R.id.tv_allCount)
		TextView allCountText;
		@ViewInject(R.id.tv_appointmentCount)
		TextView appointmentCountText;
		@ViewInject(R.id.tv_leftCount)
		TextView leftCountText;
		
		@ViewInject(R.id.tv00)
		TextView cell00Text;
		@ViewInject(R.id.tv10)
		TextView cell10Text;
		@ViewInject(R.id.tv11)
		TextView cell11Text;
		@ViewInject(R.id.tv12)
		TextView cell12Text;
		

		int position;
		private AreaTimeEntity entity;

		@Override
		public void loadData(Object data, int position) {
			bindData((AreaTimeEntity) data, position);
		}

		public void bindData(AreaTimeEntity entity, int position) {
			this.entity = entity;
			this.position = position;
			// A null entity leaves every view with the text and colors it last held.
			if (null != entity) {
				dateText.setText(entity.getDateStr());
				// Counts go through String.valueOf because passing an int straight to setText
				// would be read as a string resource id.
				allCountText.setText(String.valueOf(entity.getAllCount()));
				appointmentCountText.setText(String.valueOf(entity.getAppointmentCount()));
				leftCountText.setText(String.valueOf(entity.getLeftCount()));
				// Colors are set in both branches so a reused row never keeps the other kind's
				// colors: bookable rows get black cell labels and dark grey values, while any
				// nonzero tag greys both alike.
				if(entity.getAppointmentTag()==0){//可以预约
					cell00Text.setTextColor(0xff000000);
					dateText.setTextColor(0xff595858);
					
					cell10Text.setTextColor(0xff000000);
					allCountText.setTextColor(0xff595858);
					
					cell11Text.setTextColor(0xff000000);
					appointmentCountText.setTextColor(0xff595858);
					
					cell12Text.setTextColor(0xff000000);
					leftCountText.setTextColor(0xff595858);
					
				}else{//不能预约
					cell00Text.setTextColor(0xff999999);
					dateText.setTextColor(0xff999999);
					
					cell10Text.setTextColor(0xff999999);
					allCountText.setTextColor(0xff999999);
					
					cell11Text.setTextColor(0xff999999);
					appointmentCountText.setTextColor(0xff999999);
					
					cell12Text.setTextColor(0xff999999);
					leftCountText.setTextColor(0xff999999);
				}
			}
		}
	}

}
