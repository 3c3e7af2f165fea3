/*
 * start copies one level of the area tree into the Intent and launches for a result under reqCode.
 * initView feeds that list to a TaxAreaAdapter. A tap sends a value back and finishes. The back
 * arrow finishes with no result, which the caller receives as RESULT_CANCELED.
 */
package net.tallavia.hkgs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.tallavia.hkgs.R;
import net.tallavia.hkgs.base.BaseFragmentActivity;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.entity.result.TaxAreaResultEntity;
import net.tallavia.hkgs.ui.adapter.TaxAreaAdapter;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Picker of an area, a hall or a business type: lists the values and returns the tapped
 * position under TAX_AREA_LOCATION with RESULT_OK.
 */
public class AreaListActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_head_title)
    private TextView titleView;
    @ViewInject(R.id.lv_area)
    private ListView areaListView;

    public static void start(Activity activity, List<TaxAreaResultEntity.TaxAreaEntity> list, String title, int reqCode) {
        Intent intent = new Intent(activity, AreaListActivity.class);
        // The copy is needed because List is not Serializable while ArrayList is, and its items
        // extend BaseEntity; a null list throws here.
        intent.putExtra(AppConstants.IntentExtras.TAX_AREA_LIST, new ArrayList<TaxAreaResultEntity.TaxAreaEntity>(list));
        intent.putExtra("intent_title", title);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.area_list_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setText(getIntent().getStringExtra("intent_title"));
        TaxAreaAdapter adapter = new TaxAreaAdapter(this);
        // The cast is unchecked and depends on start having stored a list of TaxAreaEntity under
        // TAX_AREA_LIST.
        adapter.setDataList((List<TaxAreaResultEntity.TaxAreaEntity>) getIntent()
                .getSerializableExtra(AppConstants.IntentExtras.TAX_AREA_LIST));
        areaListView.setAdapter(adapter);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value sent back is the adapter's row id for the tap, narrowed from long to
                // int.
                setResult(RESULT_OK, new Intent().putExtra(AppConstants.IntentExtras.TAX_AREA_LOCATION, (int) id));
                finish();
            }
        });
    }

    @Event({R.id.iv_return})
    private void onClick(View view) {
        finish();
    }
}
