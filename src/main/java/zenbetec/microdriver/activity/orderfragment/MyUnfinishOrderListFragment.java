/*
 * Shows unfinished orders from NetApi's getMyUnFinishedOrder request, one page per getOrder call
 * at the current pageIndex, with the adapter in self mode, unlike the general lists.
 */
package zenbetec.microdriver.activity.orderfragment;

import android.os.Bundle;

import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.orders.Orders;
import zenbetec.microdriver.net.NetApi;

/**
 * 我的未完成订单
 *
 */
public class MyUnfinishOrderListFragment extends BaseOrderListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must follow super.onActivityCreated, which creates mOrderListAdapter.
        mOrderListAdapter.setSelf(true);
    }
    
    @Override
    public void getOrder() {
        NetApi.getInstance().getMyUnFinishedOrder(new ApiRequestListener<Orders>() {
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
