/*
 * Shows finished orders: getOrder requests the page at the current pageIndex through NetApi's
 * getFinishedOrder and passes each response to reloadView, with the adapter in not-self mode and a
 * fixed caption set on resume.
 */
package zenbetec.microdriver.activity.orderfragment;

import android.os.Bundle;

import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.orders.Orders;
import zenbetec.microdriver.net.NetApi;

/**
 * 已完成订单列表
 * 
 */
public class FinishOrderListFragment extends BaseOrderListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mOrderListAdapter.setSelf(false);
    }
    
    @Override
    public void getOrder() {
        NetApi.getInstance().getFinishedOrder(new ApiRequestListener<Orders>() {
            @Override
            public void onResponse(Orders orders) {
                reloadView(orders);
            }

            @Override
            public void onError(Exception e) {
                
            }
        },pageIndex);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // mTv is assigned in onActivityCreated, which runs before onResume in the fragment
        // lifecycle.
        mTv.setText("这是已完成订单");
    }

}
