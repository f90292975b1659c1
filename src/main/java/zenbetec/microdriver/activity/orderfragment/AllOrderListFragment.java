/*
 * Shows the all-orders list: getOrder requests the page at the current pageIndex through NetApi's
 * getAllOrder and passes the result to reloadView, with the adapter in not-self mode and a fixed
 * caption set on each resume.
 */
package zenbetec.microdriver.activity.orderfragment;

import android.os.Bundle;

import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.orders.Orders;
import zenbetec.microdriver.net.NetApi;

/**
 * 所有订单
 *
 */
public class AllOrderListFragment extends BaseOrderListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mOrderListAdapter.setSelf(false);
    }

    @Override
    public void getOrder() {
        NetApi.getInstance().getAllOrder(new ApiRequestListener<Orders>() {
            @Override
            public void onResponse(Orders orders) {
                reloadView(orders);
            }

            @Override
            public void onError(Exception e) {
                // A null result makes reloadView show its load-failure toast and end the refresh,
                // leaving the current list and page unchanged.
                reloadView(null);
            }
        }, pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTv.setText("这是所有订单");
    }
}
