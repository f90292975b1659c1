/*
 * Shows freight orders: getOrder requests the page at the current pageIndex through NetApi's
 * getFreightOrder and passes each response to reloadView, with the adapter in not-self mode.
 */
package zenbetec.microdriver.activity.orderfragment;

import android.os.Bundle;

import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.orders.Orders;
import zenbetec.microdriver.net.NetApi;

/**
 * 货运单订单
 * 
 */
public class FreightOrderListFragment extends BaseOrderListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must follow super.onActivityCreated, which creates mOrderListAdapter.
        mOrderListAdapter.setSelf(false);
    }

    @Override
    public void getOrder() {
        NetApi.getInstance().getFreightOrder(new ApiRequestListener<Orders>() {
            @Override
            public void onResponse(Orders orders) {
                reloadView(orders);
            }

            @Override
            public void onError(Exception e) {
                
            }
        },pageIndex);
    }
}
