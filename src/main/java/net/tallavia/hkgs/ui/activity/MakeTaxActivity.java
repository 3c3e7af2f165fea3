/*
 * Drives the appointment booking screen. The user picks an area, then a hall inside it, then a
 * business type inside the hall, then a time slot, and finally submits the appointment. The area
 * tree is fetched once through TaxAreaLoader and kept in areaList. Each level is remembered only
 * as an index into its parent's list, and validateSelection turns those indexes back into the
 * selected entities whenever they are needed. Each picker is a separate activity started for a
 * result; onActivityResult stores the returned index, clears every level below it and redraws the
 * labels.
 */
package net.tallavia.hkgs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peace.help.DataHelper;
import com.peace.help.utils.AlertUtils;

import java.util.List;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.ApiClient;
import net.tallavia.hkgs.api.LoginChecker;
import net.tallavia.hkgs.api.TaxAreaLoader;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.BoolCallback;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.callback.TaxAreaListCallback;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.common.CacheKeys;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.result.AreaTimeResultEntity;
import net.tallavia.hkgs.entity.result.TaxAreaResultEntity;
import net.tallavia.hkgs.entity.result.TaxCommitResultEntity;
import net.tallavia.hkgs.ui.view.LoadingDialog;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>Title: 预约办税</p>
 *
 */
public class MakeTaxActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_head_title)
    private TextView  titleView;
    @ViewInject(R.id.tv_0)
    private TextView areaText;
    @ViewInject(R.id.tv_1)
    private TextView hallText;
    @ViewInject(R.id.tv_2)
    private TextView bizText;
    @ViewInject(R.id.tv_3)
    private TextView timeText;

    /**
     * Request codes let onActivityResult tell which picker returned, so the four values must stay
     * distinct.
     */
    private final int REQUEST_AREA = 100;
    private final int REQUEST_HALL = 101;
    private final int REQUEST_BIZ = 102;
    private final int REQUEST_TIME = 103;

    LoginEntity loginEntity;
    List<TaxAreaResultEntity.TaxAreaEntity> areaList;
    /**
     * The three selected entities are derived from the indexes by validateSelection. It nulls all
     * three first and fills them only as far as its checks succeed, so they match the indexes only
     * right after that call.
     */
    TaxAreaResultEntity.TaxAreaEntity selectedArea;
    TaxAreaResultEntity.TaxAreaEntity selectedHall;
    TaxAreaResultEntity.TaxAreaEntity selectedBiz;
    /**
     * Unlike the other levels, the time slot is stored directly from the calendar result rather
     * than derived. It is nulled whenever an upstream level changes.
     */
    AreaTimeResultEntity.AreaTimeEntity selectedTime;

    /**
     * These are indexes into areaList, the area's hall list and the hall's business list, and -1
     * means nothing is chosen. The area index starts at 0 (or at the saved location) so an area is
     * preselected, while hall and business start unchosen.
     */
    private int areaIndex = 0;
    private int hallIndex = -1;
    private int bizIndex = -1;

    @Override
    protected Object getContentLayout() {
        return R.layout.make_tax_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // When the user is not logged in, the activity closes before any view is filled or any
        // request is sent.
        LoginChecker checker = new LoginChecker();
        if (!checker.checkLogin(this)) {
            finish();
            return;
        }

        titleView.setText("预约办税");
        loginEntity = LoginCache.getInstance().getLoginEntity();
        // The saved location preference seeds the preselected area. A negative stored value falls
        // back to the first area, while a value past the end is caught later by
        // validateSelection's range check.
        areaIndex = DataHelper.getInstance().getSharedPreference(this)
                .getInt(CacheKeys.LOCATION_KEY);
        if (areaIndex < 0) {
            areaIndex = 0;
        }

        // Labels are filled only once the area list is non-empty; on failure they keep their
        // layout text.
        loadAreas(new BoolCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    refreshViews();
                }
            }
        });
    }

    /**
     * Fetches the area tree only while no non-empty list is cached. A cached list answers true
     * synchronously, without a dialog. Otherwise the shared loading dialog is shown, and the
     * callback gets true only when the server returned at least one area, so callers can rely on
     * areaList being non-empty on true. Errors go through ErrorHandler before false is passed on.
     */
    private void loadAreas(final BoolCallback callback) {
        if (areaList != null && areaList.size() > 0) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        LoadingDialog.getInstance().show(this);
        TaxAreaLoader loader = new TaxAreaLoader();
        loader.loadTaxAreas(new TaxAreaListCallback() {
            @Override
            public void onError(StateException error) {
                LoadingDialog.getInstance().dismiss();
                ErrorHandler.handle(MakeTaxActivity.this, error);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onSuccess(List<TaxAreaResultEntity.TaxAreaEntity> result) {
                LoadingDialog.getInstance().dismiss();
                // The result is stored even when empty, so the next call fetches again, because
                // the cache check needs a non-empty list.
                areaList = result;
                if (callback != null) {
                    if (areaList == null || areaList.size() < 1) {
                        callback.onResult(false);
                    } else {
                        callback.onResult(true);
                    }
                }
            }
        });
    }

    /**
     * A silent full validation (no toasts) recomputes the selected entities from the indexes. Each
     * label shows the value of a level that resolved and is blanked otherwise; for example, with
     * hallIndex -1 only the area label is filled.
     */
    private void refreshViews() {
        validateSelection(false, 5);
        if (selectedArea != null) {
            areaText.setText(selectedArea.getValue());
        } else {
            areaText.setText("");
        }

        if (selectedHall != null) {
            hallText.setText(selectedHall.getValue());
        } else {
            hallText.setText("");
        }

        if (selectedBiz != null) {
            bizText.setText(selectedBiz.getValue());
        } else {
            bizText.setText("");
        }

        if (selectedTime != null) {
            // The time label joins the slot's date and its dateStr with a single space.
            timeText.setText(selectedTime.getDate() + " " + selectedTime.getDateStr());
        } else {
            timeText.setText("");
        }
    }

    @Event({
            R.id.iv_return,
            R.id.tv_0,
            R.id.tv_1,
            R.id.tv_2,
            R.id.tv_3,
            R.id.tv_action
    })
    private void onClick(final View view) {
        // Every picker first makes sure the area tree is loaded, loading it if needed. It then
        // validates just the levels above the one being picked, so the list handed to the picker
        // belongs to the current parent.
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_0:
                loadAreas(new BoolCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // Stage 0 only needs a non-empty area list.
                            if (validateSelection(true, 0)) {
                                AreaListActivity.start(MakeTaxActivity.this, areaList,
                                        "选择区域", REQUEST_AREA);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_1:
                loadAreas(new BoolCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // Stage 1 guarantees that selectedArea is set and has a non-empty hall
                            // list, so getList() can be passed on directly.
                            if (validateSelection(true, 1)) {
                                AreaListActivity.start(MakeTaxActivity.this,
                                        selectedArea.getList(), "选择大厅", REQUEST_HALL);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_2:
                loadAreas(new BoolCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // Stage 2 guarantees that selectedHall resolved and that its business
                            // list is non-empty.
                            if (validateSelection(true, 2)) {
                                AreaListActivity.start(MakeTaxActivity.this,
                                        selectedHall.getList(), "选择大厅", REQUEST_BIZ);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_3:
                loadAreas(new BoolCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // The calendar needs all three keys, and stage 3 ensures that
                            // selectedArea, selectedHall and selectedBiz are all non-null.
                            if (validateSelection(true, 3)) {
                                AreaTimeActivity.start(MakeTaxActivity.this,
                                        selectedArea.getKey(), selectedHall.getKey(),
                                        selectedBiz.getKey(), null, REQUEST_TIME);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_action:
                // Submission validates every level including the time slot, with toasts. No area
                // load is attempted here, so an empty areaList just shows the error.
                if (validateSelection(true, 5)) {
                    // The login is read from the cache again at submission time rather than from
                    // the field set in initView.
                    LoginEntity loginEntity = LoginCache.getInstance()
                            .getLoginEntity();
                    JsonObject postData = new JsonObject();
                    postData.addProperty("userCode", loginEntity.getUserCode());
                    postData.addProperty("token", loginEntity.getToken());
                    postData.addProperty("areaCode", selectedArea.getKey());
                    postData.addProperty("hallCode", selectedHall.getKey());
                    postData.addProperty("bizCode", selectedBiz.getKey());
                    postData.addProperty("date", selectedTime.getDate());
                    postData.addProperty("dateCode", selectedTime.getDateCode());

                    LoadingDialog.getInstance().show(this);

                    String url = ApiUrls.COMMIT_APPOINTMENT_URL;
                    ApiClient apiClient = new ApiClient();
                    // On success, an alert shows the verification code taken from the response and
                    // this screen closes. On error, the dialog is dismissed and the error is
                    // handled, leaving all selections in place for another attempt.
                    apiClient.post(HappyApp.getInstance(), url, postData,
                            TaxCommitResultEntity.class, new ResultCallback<TaxCommitResultEntity>() {
                                @Override
                                public void onError(StateException error) {
                                    LoadingDialog.getInstance().dismiss();
                                    ErrorHandler.handle(MakeTaxActivity.this, error);
                                }

                                @Override
                                public void onSuccess(TaxCommitResultEntity result) {
                                    LoadingDialog.getInstance().dismiss();
                                    AlertActivity.start(MakeTaxActivity.this,
                                            "您的预约验证码是" + result.getResult().getVolidateCode() + "，请牢记您的验证码，便于取号使用，再次感谢您的使用", "预约成功");
                                    finish();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Resolves the selection chain level by level and stops at the requested stage. Stage 0 checks
     * the area list; 1 resolves the area and requires halls; 2 resolves the hall and requires
     * business types; 3 resolves the business type; 4 or higher also requires a chosen time. The
     * selected fields are cleared first and filled as each level passes, so after a true return
     * every level up to the stage is non-null. Example: with 3 areas, areaIndex 3 fails the range
     * check and returns false with selectedArea null.
     */
    private boolean validateSelection(boolean showError, int stage) {
        selectedArea = null;
        selectedHall = null;
        selectedBiz = null;
        if (areaList == null || areaList.size() < 1) {
            if (showError) {
                AlertUtils.showToast(this, "网络异常");
            }
            return false;
        }

        //区域
        if (stage == 0) {
            return true;
        }
        if (areaIndex < 0) {
            if (showError) {
                AlertUtils.showToast(this, "请先选择区域");
            }
            return false;
        }
        if (areaIndex >= areaList.size()) {
            if (showError) {
                AlertUtils.showToast(this, "请重新选择合适的区域");
            }
            return false;
        }

        // The list element itself may be null, which is checked right below.
        selectedArea = areaList.get(areaIndex);
        if (selectedArea == null) {
            if (showError) {
                AlertUtils.showToast(this, "所选区域没有合适的大厅队列信息");
            }
            return false;
        }

        //大厅
        if (selectedArea.getList() == null || selectedArea.getList().size() <= 0) {
            if (showError) {
                AlertUtils.showToast(this, "所选区域没有合适的大厅队列信息");
            }
            return false;
        }
        if (stage == 1) {
            return true;
        }
        if (hallIndex < 0) {
            if (showError) {
                AlertUtils.showToast(this, "请先选择大厅");
            }
            return false;
        }
        if (hallIndex >= selectedArea.getList().size()) {
            if (showError) {
                AlertUtils.showToast(this, "请重新选择合适的大厅");
            }
            return false;
        }

        selectedHall = selectedArea.getList().get(hallIndex);
        if (selectedHall == null) {
            if (showError) {
                AlertUtils.showToast(this, "所选区域没有合适的大厅信息");
            }
            return false;
        }

        //业务
        if (selectedHall.getList() == null || selectedHall.getList().size() < 1) {
            if (showError) {
                AlertUtils.showToast(this, "所选大厅没有合适的业务组信息");
            }
            return false;
        }

        if (stage == 2) {
            return true;
        }
        if (bizIndex < 0) {
            if (showError) {
                AlertUtils.showToast(this, "请先选择业务类型");
            }
            return false;
        }
        if (bizIndex >= selectedHall.getList().size()) {
            if (showError) {
                AlertUtils.showToast(this, "所选大厅没有合适的业务组信息");
            }
            return false;
        }

        selectedBiz = selectedHall.getList().get(bizIndex);
        if (selectedBiz == null) {
            if (showError) {
                AlertUtils.showToast(this, "所选大厅没有合适的业务信息");
            }
            return false;
        }

        if (stage == 3) {
            return true;
        }
        // The time slot is the only level not recomputed here; it is only checked for presence.
        if (selectedTime == null) {
            if (showError) {
                AlertUtils.showToast(this, "请选择预约时间");
            }
            return false;
        }

        if (stage == 4) {
            return true;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker leaves every selection unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_AREA) {
            // Each picker returns the chosen position under the same extra, defaulting to 0 if
            // absent. Picking a different area invalidates hall, business and time, since their
            // indexes refer to the old area's lists; picking the same area keeps them. For
            // example, areaIndex 1 changing to 2 sets hallIndex and bizIndex to -1 and clears
            // selectedTime.
            int location = data.getIntExtra(AppConstants.IntentExtras.TAX_AREA_LOCATION, 0);
            if (areaIndex != location) {
                areaIndex = location;
                hallIndex = -1;
                bizIndex = -1;
                selectedTime = null;
            }
        } else if (requestCode == REQUEST_HALL) {
            // A new hall keeps the area but resets the business type and the time.
            int location = data.getIntExtra(AppConstants.IntentExtras.TAX_AREA_LOCATION, 0);
            if (hallIndex != location) {
                hallIndex = location;
                bizIndex = -1;
                selectedTime = null;
            }
        } else if (requestCode == REQUEST_BIZ) {
            int location = data.getIntExtra(AppConstants.IntentExtras.TAX_AREA_LOCATION, 0);
            if (bizIndex != location) {
                bizIndex = location;
                selectedTime = null;
            }
        } else if (requestCode == REQUEST_TIME) {
            // The time slot comes back as a serialized entity and replaces any previous one
            // without touching the indexes.
            selectedTime = (AreaTimeResultEntity.AreaTimeEntity) data
                    .getSerializableExtra(AppConstants.IntentExtras.TAX_AREA_TIME);
        }

        // The redraw re-derives the selected entities from the updated indexes.
        refreshViews();
    }
}
