/*
 * Shows the order list for one service type. onCreate reads the "orderlistType" extra, where 1, 2
 * and 3 select the driving, taxi and freight list fragments with matching titles. It then swaps
 * the chosen fragment into the container. Unlike the add-order screen, it passes no type on to the
 * fragment.
 */
package zenbetec.microdriver.activity.orders;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.activity.orderfragment.BaseOrderListFragment;
import zenbetec.microdriver.activity.orderfragment.DrivingOrderListFragment;
import zenbetec.microdriver.activity.orderfragment.FreightOrderListFragment;
import zenbetec.microdriver.activity.orderfragment.TaxiOrderListFragment;

public class OrderListActivity extends BaseActivity {
    private Context mContext;
    BaseOrderListFragment mBaseOrderListFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView, and its layout is set only
        // after the content view exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_order_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_detail);
        mContext = this;
        int type = getIntent().getIntExtra("orderlistType", 0);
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
        // The switch above must have assigned the fragment before this transaction replaces the
        // container with it.
        getFragmentManager().beginTransaction().replace(R.id.fragment_order_list, mBaseOrderListFragment).commit();
    }

    private void initFreight() {
        mBaseOrderListFragment = new FreightOrderListFragment();
        setTitle("货运");
    }

    private void initTaxi() {
        mBaseOrderListFragment = new TaxiOrderListFragment();
        setTitle("出租车替班");
    }

    private void initDriving() {
        mBaseOrderListFragment = new DrivingOrderListFragment();
        setTitle("代驾");
    }
   

}
