/*
 * Binds BaseEntity items to rows built from the test_activity layout for every viewType; each
 * holder only keeps the item it is given and listens for clicks on its tv1 view.
 */
package net.tallavia.hkgs.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peace.help.adapter.BaseAdapterInject;
import com.peace.help.adapter.ViewHolderInject;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.entity.BaseEntity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TestAdapter extends BaseAdapterInject<BaseEntity> {

	private String tag = TestAdapter.class.getSimpleName();

	public TestAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int viewType) {
		// The same layout serves every viewType.
		return R.layout.test_activity;
	}

	
	@Override
	public ViewHolderInject<BaseEntity> getNewHolder(int viewType) {
		return new TestHolder();
	}


	/**
	 * 对应{@link R.layout.test_activity}
	 */
	public class TestHolder extends ViewHolderInject{
		@ViewInject(R.id.tv1)
		TextView label;
		private BaseEntity entity;
		@Override
		public void loadData(Object data, int position) {
			bindData((BaseEntity) data, position);
		}

		/**
		 * Stores the item only; the label gets no text here, so it shows whatever the layout gives
		 * it.
		 */
		public void bindData(BaseEntity entity, int position) {
			this.entity = entity;
		}

		@Event(value={R.id.tv1})
		private void onClick(View v){
			switch (v.getId()) {
			case R.id.tv1:
				if(mContext instanceof Activity){
				}
				break;

			default:
				break;
			}
		}
		
	}
}
