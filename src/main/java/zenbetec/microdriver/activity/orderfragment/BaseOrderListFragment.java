/*
 * Shared base for the paged order lists: it inflates the list layout, connects a RefreshListView
 * to an OrderListAdapter and leaves only getOrder, the fetch of one page at pageIndex, to
 * subclasses. Their callbacks pass each response to reloadView, which replaces or extends mOrders,
 * advances pageIndex and rebinds the adapter. Pull-down, and a result code of 0 from the detail
 * screen, restart at page one, while pull-up asks for whatever page pageIndex names. Tapping a row
 * opens the detail screen, except for guests.
 */
package zenbetec.microdriver.activity.orderfragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.orders.OrderAddedActivity;
import zenbetec.microdriver.adapter.OrderListAdapter;
import zenbetec.microdriver.models.orders.Orders;
import zenbetec.microdriver.models.orders.SingleOrder;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;
import zenbetec.microdriver.widget.RefreshListView;

/**
 * 订单列表的Fragment基类
 * 
 */
public abstract class BaseOrderListFragment extends Fragment implements RefreshListView.onRefreshListener {

    /**
     * Next page to request, starting at 1. It only moves forward after a successful non-empty
     * page, so a failed or empty load asks for the same page again.
     */
    protected int pageIndex = 1;

    RefreshListView mListView;
    protected Orders mOrders;
    protected TextView mTv;

    OrderListAdapter mOrderListAdapter;

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Utils.printDebugInfo("", "fragment onCreateView");
        return inflater.inflate(R.layout.frg_layout_base_order_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in this fragment's own view: while a segment switch replaces the
        // fragment, the old one's list is still in the activity's view tree.
        mListView = (RefreshListView) getView().findViewById(R.id.lv_order);
        ((TextView) getView().findViewById(R.id.tv_order_notice)).setText(R.string.recorder_notice);
        mTv = (TextView) getView().findViewById(R.id.fm_tv);
        mListView.setonRefreshListener(this);
        mOrderListAdapter = new OrderListAdapter();
        mListView.setAdapter(mOrderListAdapter);
        initData();
        Utils.printDebugInfo("", "fragment onActivityCreated");

        mListView.setCacheColorHint(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (LoginUtils.getInstance().isGuest()) {
                    ToastUtil.showToast(getActivity(), "游客无法查看订单详情");
                } else {
                    // Row positions run one ahead of the adapter's order list, so position 1 reads
                    // order index 0.
                    SingleOrder so = mOrderListAdapter.getmOrders().getList().get(position - 1);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderAddedActivity.class);
                    intent.putExtra("orderId", so.getOrderId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("singleOrder", so);
                    intent.putExtras(bundle);
                    Utils.printDebugInfo("", "oper = " + so.getOper());
                    Utils.printDebugInfo("", "self = " + so.isSelf());
                    intent.putExtra("oper", so.getOper());
                    intent.putExtra("self", so.isSelf());
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0 reloads from page one; any other code leaves the list as it is.
        switch (resultCode) {
        case 0:
            pageIndex = 1;
            getOrder();
            break;

        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.printDebugInfo("", "fragment onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.printDebugInfo("", "fragment onResume");
    }

    public abstract void getOrder();

    public void initData() {
        // A null mOrders means nothing has been loaded yet, so a fetch starts; otherwise the
        // cached orders are shown again in the newly created adapter.
        if (mOrders == null) {
            getOrder();
        } else {
            mOrderListAdapter.setmOrders(mOrders);
            mOrderListAdapter.notifyDataSetChanged();
        }
    }

    protected void reloadView(Orders orders) {
        // A null response shows a failure toast and ends the refresh without touching mOrders,
        // pageIndex or the adapter.
        if(orders == null) {
            ToastUtil.showToast(getActivity(), "加载失败,请重试");
            mListView.onRefreshComplete();
            return;
        }
        Utils.printDebugInfo("", "order = " + orders.getCode());
        if (orders.getCode() == StaticParameter.STATUS_OK) {
            if (orders.getList().size() > 0) {// 有数据
                // pageIndex is above 1 only after a successful page has set mOrders, so the append
                // always has a list. Example: page 1 returns 10 orders, mOrders holds them and
                // pageIndex becomes 2; a pull-up returns 10 more, mOrders grows to 20 and
                // pageIndex becomes 3.
                if (pageIndex > 1) {
                    mOrders.getList().addAll(orders.getList());
                } else {
                    mOrders = orders;// 第一页的时候
                }
                pageIndex++;
            } else {// 已经全部加载完成
                // An empty later page leaves mOrders and pageIndex as they are, so the next
                // pull-up asks for that page again; an empty first page replaces mOrders, clearing
                // the list.
                if (pageIndex == 1) {// 第一页,没有数据
                    mOrders = orders;
                }
            }
        } else {
            // A non-OK code shows the server's description and keeps mOrders and pageIndex
            // unchanged.
            ToastUtil.showToast(getActivity(), orders.getDesc());
        }

        mListView.onRefreshComplete();
        mOrderListAdapter.setmOrders(mOrders);
        mOrderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullUpRefresh() {
        getOrder();
    }

    @Override
    public void onPullDownRefresh() {
        // Resetting to page one makes reloadView replace mOrders instead of appending to it.
        pageIndex = 1;
        getOrder();
    }
}
