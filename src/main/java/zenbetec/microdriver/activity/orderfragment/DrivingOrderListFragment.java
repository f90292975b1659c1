/*
 * Shows driving orders: getOrder requests the page at the current pageIndex through NetApi's
 * getDrivingOrder and passes each response to reloadView, with the adapter in not-self mode.
 */
package zenbetec.microdriver.activity.orderfragment;

import android.os.Bundle;

import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.orders.Orders;
import zenbetec.microdriver.net.NetApi;

/**
 * 代驾单订单
 * 
 */
public class DrivingOrderListFragment extends BaseOrderListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must follow super.onActivityCreated, which creates mOrderListAdapter.
        mOrderListAdapter.setSelf(false);
    }

    @Override
    public void getOrder() {
        NetApi.getInstance().getDrivingOrder(new ApiRequestListener<Orders>() {
            @Override
            public void onResponse(Orders orders) {
                reloadView(orders);
            }

            @Override
            public void onError(Exception e) {

            }
        }, pageIndex);
    }

}
