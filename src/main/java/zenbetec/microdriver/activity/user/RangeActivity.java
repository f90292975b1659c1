/*
 * Shows a ranking list whose data comes from NetApi.getRanger. The list starts with an adapter
 * that has no data and loads type 1 on creation. Switching the segmented control reloads with type
 * 1 for the order-count button or type 2 for the evaluate button. Each response replaces the
 * adapter's data and refreshes the list. Errors are ignored, so the list keeps whatever it last
 * showed.
 */
package zenbetec.microdriver.activity.user;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioGroup;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.adapter.RangeAdapter;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.range.Range;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.widget.SegmentedRadioGroup;

/**
 * 排行榜
 */
public class RangeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    ListView mLv;
    private SegmentedRadioGroup mSegmentedRadioGroup;
    private RangeActivity mContext;
    RangeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_range);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar_detail);

        mContext = this;
        setTitle("排行榜");
        mLv = (ListView) findViewById(R.id.lv_range);
        mSegmentedRadioGroup = (SegmentedRadioGroup) findViewById(R.id.segment_range_type);
        mSegmentedRadioGroup.setOnCheckedChangeListener(this);

        // The adapter starts with null data and is filled by the first reloadData response.
        mAdapter = new RangeAdapter(null);
        mLv.setAdapter(mAdapter);

        reloadData(1);
    }

    /**
     * Each call replaces the adapter's whole data set, so the result that arrives last is the one
     * shown.
     */
    private void reloadData(int type) {
        NetApi.getInstance().getRanger(new ApiRequestListener<Range>() {
            @Override
            public void onResponse(Range t) {
                mAdapter.setRange(t);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception t) {

            }
        }, type);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Ids other than the two buttons fall through to default and trigger no request.
        switch (id) {
            case R.id.button_order_count:
                reloadData(1);
                break;
            case R.id.button_evaluate:
                reloadData(2);
                break;
            default:
                break;
        }
    }
}
