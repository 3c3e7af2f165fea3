/*
 * Lets the user pick an appointment time slot for one area, hall and business, one day at a time,
 * and hands the chosen slot back to the caller. start() packs the three codes into the intent, and
 * initView() reads them and loads the current day. The previous and next buttons move the calendar
 * a day and reload. Each load posts the codes, the day and the cached login credentials, and the
 * reply fills both the adapter and results, which the item click handler reads.
 */
package net.tallavia.hkgs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peace.help.utils.AlertUtils;
import com.peace.help.utils.TimeUtil;

import java.util.Calendar;
import java.util.List;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.R;
import net.tallavia.hkgs.api.ApiClient;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.result.AreaTimeResultEntity;
import net.tallavia.hkgs.ui.adapter.AreaTimeAdapter;
import net.tallavia.hkgs.ui.view.LoadingDialog;
import net.tallavia.hkgs.utils.ErrorHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AreaTimeActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_head_title)
    private TextView titleView;
    @ViewInject(R.id.lv_tax_time)
    private ListView timeListView;
    @ViewInject(R.id.tv_left)
    private TextView prevView;
    @ViewInject(R.id.tv_mid)
    private TextView dateView;
    @ViewInject(R.id.tv_right)
    private TextView nextView;
    
    /**
     * results and date are shared between the network callback and the click handler: the handler
     * indexes into the last loaded list and stamps the last requested day.
     */
    AreaTimeAdapter adapter;
    String areaCode;
    String hallCode;
    String bizCode;
    String date;   
    List<AreaTimeResultEntity.AreaTimeEntity> results;
    Calendar calendar;
    
    /**
     * Opens the screen for a result, so the caller receives the chosen slot under
     * AppConstants.IntentExtras.TAX_AREA_TIME in onActivityResult with the same reqCode. It gets
     * RESULT_CANCELED when the user leaves without choosing.
     */
    public static void start(Activity activity, String areaCode, String hallCode, String bizCode, String date, int reqCode) {
        Intent intent = new Intent(activity, AreaTimeActivity.class);
        intent.putExtra("intent_areaCode", areaCode);
        intent.putExtra("intent_hallCode", hallCode);
        intent.putExtra("intent_bizCode", bizCode);
        intent.putExtra("date", date);
        activity.startActivityForResult(intent, reqCode);
    }    
    
    @Override
    protected Object getContentLayout() {
        return R.layout.area_time_activity;
    }
    
    @Override
    protected void initView() {
        super.initView();
        areaCode = getIntent().getStringExtra("intent_areaCode");
        hallCode = getIntent().getStringExtra("intent_hallCode");
        bizCode = getIntent().getStringExtra("intent_bizCode");
        // The date extra is kept only until refreshData() runs below, which rewrites date from
        // calendar, so the list always opens on the current day.
        date = getIntent().getStringExtra("date");
        
        titleView.setText("选择时间 ");
        adapter = new AreaTimeAdapter(this);
        timeListView.setAdapter(adapter);
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into results and is checked against its size, so
                // an id beyond the loaded list is ignored.
                if (results != null && id < results.size()) {
                    AreaTimeResultEntity.AreaTimeEntity item = results.get((int)id);
                    if (item != null) {
                        // Only a slot with places left and an appointment tag of 0 can be chosen.
                        // For example, leftCount 3 with tag 0 is returned, while leftCount 0 or
                        // any non-zero tag only shows a toast and keeps the screen open.
                        if (item.getLeftCount() > 0 && item.getAppointmentTag() == 0) {
                            // The date stamped on the item is the day shown, the one its slots
                            // were asked for.
                            item.setDate(date);
                            setResult(RESULT_OK, new Intent()
                                .putExtra(AppConstants.IntentExtras.TAX_AREA_TIME, item));
                            finish();
                        } else {
                            AlertUtils.showToast(AreaTimeActivity.this, "该时段不可预约，请选择其他时段");
                        }
                    }
                }
            }
        });
        calendar = Calendar.getInstance();
        refreshData();
    }

    @Event({R.id.iv_return, R.id.tv_left, R.id.tv_right})
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_return:
            finish();
            break;
        case R.id.tv_left:
            // Days move by one in either direction with no upper limit; a step before today is
            // undone inside refreshData().
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            refreshData();
            break;
        case R.id.tv_right:
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            refreshData();
            break;
        }
    }
    
    private void refreshData() {
        dateView.setText(TimeUtil.toStrDateFromCalendarByFormat(calendar, "yyyy-MM-dd"));
        Calendar todayCalendar = Calendar.getInstance();
        // Clamps the day to today. Because todayCalendar carries the current time, a calendar
        // built earlier counts as before it even on the same day. For example, pressing previous
        // on today at 10:00 makes calendar yesterday 10:00, which is replaced by now, so today is
        // requested again.
        if (calendar.before(todayCalendar)) {
            calendar = todayCalendar;
        }
        date = TimeUtil.toStrDateFromCalendarByFormat(calendar, "yyyy-MM-dd");
        // Compares formatted day strings rather than instants, so the previous button is hidden
        // exactly when the chosen day is today, whatever the time of day.
        if (TimeUtil.toStrDateFromCalendarByFormat(calendar, "yyyy-MM-dd")
            .equalsIgnoreCase(TimeUtil.toStrDateFromCalendarByFormat(todayCalendar, "yyyy-MM-dd"))) {
            prevView.setVisibility(View.INVISIBLE);
        } else {
            prevView.setVisibility(View.VISIBLE);
        }

        LoginEntity loginEntity = LoginCache.getInstance().getLoginEntity();
       
        JsonObject json = new JsonObject();
        json.addProperty("userCode", loginEntity.getUserCode());
        json.addProperty("token", loginEntity.getToken());
        
        json.addProperty("areaCode", areaCode);
        json.addProperty("hallCode", hallCode);
        json.addProperty("bizCode", bizCode);
        // The request asks for the calendar day, so changing day changes the query.
        json.addProperty("date", date);
        // The dialog is dismissed in both callbacks, so each request ends with it closed.
        LoadingDialog.getInstance().show(this);
        String url = ApiUrls.APPOINTMENT_DETAIL_URL;
        new ApiClient().post(HappyApp.getInstance(), url, json,
                AreaTimeResultEntity.class, new ResultCallback<AreaTimeResultEntity>() {
                    @Override
                    public void onSuccess(AreaTimeResultEntity response) {
                        LoadingDialog.getInstance().dismiss();
                        // A successful reply replaces the whole list rather than appending, so
                        // only the requested day's slots are shown and clickable.
                        results = response.getResult();
                        adapter.setDataList(results);
                    }

                    @Override
                    public void onError(StateException e) {
                        LoadingDialog.getInstance().dismiss();
                        ErrorHandler.handle(AreaTimeActivity.this, e);
                    }
        });
    }
}
