/*
 * Hosts the order-publishing screen for one service type. onCreate reads the integer
 * "orderAddType" extra: 1, 2 and 3 pick the driving, taxi and freight add-order fragment and a
 * matching title through the init helpers. It then hands the type to the chosen fragment and swaps
 * the fragment into the container. The helper has to run before setOrderType, because the helper
 * is what assigns the fragment field.
 */
package zenbetec.microdriver.activity.orders;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.addorderfragment.BaseAddOrderFrgment;
import zenbetec.microdriver.activity.addorderfragment.DrivingAddOrderListFragment;
import zenbetec.microdriver.activity.addorderfragment.FreightAddOrderFragment;
import zenbetec.microdriver.activity.addorderfragment.TaxiAddOrderListFragment;
import zenbetec.microdriver.activity.base.BaseActivity;

public class AddOrderActivity extends BaseActivity {
    Context mContext;
    BaseAddOrderFrgment mBaseAddOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and the title layout
        // can only be installed afterwards, so these three calls keep this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_add_order);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar_detail);
        mContext = this;
        int type = getIntent().getIntExtra("orderAddType", 0);
        switch (type) {
            case 1:
                initDriving();
                break;
            case 2:
                initTaxi();
                break;
            case 3:
                initFreight();
                break;
        }
        // The fragment gets the same numeric type so it knows which kind of order it is
        // publishing, not just which subclass it is.
        mBaseAddOrderFragment.setOrderType(type);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_add_order, mBaseAddOrderFragment)
                .commit();
    }

    private void initFreight() {
        mBaseAddOrderFragment = new FreightAddOrderFragment();
        setTitle("发布货运订单");
    }

    private void initTaxi() {
        mBaseAddOrderFragment = new TaxiAddOrderListFragment();
        setTitle("发布替班订单");
    }

    private void initDriving() {
        mBaseAddOrderFragment = new DrivingAddOrderListFragment();
        setTitle("发布代驾订单");
    }

}
