/*
 * Lists the user's appointments and lets an unfinished one be cancelled. bindData fills each row
 * with its date, business, area and hall, status, volidate code and take date, and shows the
 * delete icon only for one status. Tapping the icon opens a confirm dialog. Confirming posts the
 * cached login's user code and token plus the item code to the delete-appointment URL. On success
 * the item is dropped from the adapter's list and the list redraws; errors go to ErrorHandler.
 */
package net.tallavia.hkgs.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peace.help.adapter.BaseAdapterInject;
import com.peace.help.adapter.ViewHolderInject;
import com.peace.help.utils.AlertUtils;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.ApiClient;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.BaseReplyEntity;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.MyTaxEntity;
import net.tallavia.hkgs.ui.view.ConfirmDialog;
import net.tallavia.hkgs.ui.view.ConfirmDialog.ConfirmDialogListener;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyTaxAdapter extends BaseAdapterInject<MyTaxEntity> {

	private String tag = MyTaxAdapter.class.getSimpleName();

	public MyTaxAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int viewType) {
		return R.layout.my_tax_item;
	}

	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public ViewHolderInject<MyTaxEntity> getNewHolder(int viewType) {
		return new MyTaxHolder();
	}

	/**
	 * 对应{@link R.layout.my_tax_item}
	 */
	public class MyTaxHolder extends ViewHolderInject {
		@ViewInject(R.id.tv_0)
		TextView dateText;
		@ViewInject(R.id.tv_1)
		TextView bizText;
		@ViewInject(R.id.tv_2)
		TextView areaHallText;
		@ViewInject(R.id.tv_3)
		TextView statusText;
		@ViewInject(R.id.tv_4)
		TextView volidateCodeText;
		@ViewInject(R.id.tv_5)
		TextView takeDateText;
		@ViewInject(R.id.iv_delete)
		ImageView deleteButton;

		int position;
		private MyTaxEntity entity;

		@Override
		public void loadData(Object data, int position) {
			bindData((MyTaxEntity) data, position);
		}

		public void bindData(MyTaxEntity entity, int position) {
			this.entity = entity;
			this.position = position;
			if (null != entity) {
				dateText.setText(entity.getDateStr());
				bizText.setText(entity.getBiz());
				// Area and hall share one view, joined by two spaces.
				areaHallText.setText(entity.getArea() + "  "
						+ entity.getHall());
				statusText.setText(entity.getStatus());
				volidateCodeText.setText(entity.getVolidateCode());
				takeDateText.setText(entity.getTakeDateStr());
				// getStatus() must not be null here, or this call throws; the match ignores case,
				// and any other status hides the icon with GONE so it takes no space.
				if(entity.getStatus().equalsIgnoreCase("未完成")){
					deleteButton.setVisibility(View.VISIBLE);
				}else{
					deleteButton.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * xUtils routes clicks on the delete icon to this private method; with no bound entity a
		 * click does nothing.
		 */
		@Event(value={R.id.iv_delete})
		private void onClick(View view){
			if(null!=entity){
				switch (view.getId()) {
				case R.id.iv_delete:
					// The entity is copied into a final local because the holder's field is
					// reassigned whenever the row is rebound, so the dialog and the later reply
					// still act on the item that was tapped.
					final MyTaxEntity clicked = entity;
					// mContext must be an Activity, or this cast throws ClassCastException.
					new ConfirmDialog().show((Activity) mContext, "是否取消本次预约？", "是", "否 ",
							new ConfirmDialogListener() {

								@Override
								public void onFirstButtonClick() {
							       LoginEntity ent = LoginCache.getInstance().getLoginEntity();
							       // Without a cached login, confirming does nothing: no request
							       // is sent and no message is shown.
							       if(null!=ent){
							    	   JsonObject json = new JsonObject();
							    	   json.addProperty("userCode", ent.getUserCode());
							    	   json.addProperty("token", ent.getToken());
							    	   json.addProperty("code", clicked.getCode());
							    	   final String url = ApiUrls.DELETE_APPOINTMENT_URL;
							    	   new ApiClient().post(HappyApp.getInstance(), url, json, BaseReplyEntity.class, new ResultCallback<BaseReplyEntity>() {

										@Override
										public void onSuccess(BaseReplyEntity result) {
											// Removes the captured item from the shared list, then
											// notifyDataSetChanged makes the list redraw without
											// it.
											getDataList().remove(clicked);
											MyTaxAdapter.this.notifyDataSetChanged();
											AlertUtils.showToast(mContext, "您已成功取消该预约");
										}

										@Override
										public void onError(StateException se) {
											ErrorHandler.handle(mContext, se);
										}
									});
							       }
								}

								@Override
								public void onSecondButtonClick() {
								}
							});
					break;

				default:
					break;
				}
			}
		}
	}

}
