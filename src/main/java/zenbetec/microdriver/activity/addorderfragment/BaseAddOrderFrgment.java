/*
 * Shared screen for creating an order. A subclass supplies the order fields through initData, and
 * this fragment shows them with a footer that holds the cost, an auto-cancel checkbox and the
 * submit button. Tapping a row opens ValueDetailActivity for a result, and onActivityResult writes
 * the returned value into the row remembered in itemSelected. Submit checks that every field and
 * the order city are filled, then sends the fields, orderType and the checkbox state to
 * NetApi.addOrder. A successful reply opens OrderAddedActivity, and a not-enough-score reply
 * starts a Weixin payment for the cost.
 */
package zenbetec.microdriver.activity.addorderfragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.comm.ValueDetailActivity;
import zenbetec.microdriver.activity.orders.OrderAddedActivity;
import zenbetec.microdriver.adapter.AddOrderListAdapter;
import zenbetec.microdriver.enums.OrderBtnOperation;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.items.OrderItem;
import zenbetec.microdriver.models.orders.AddOrder;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.LocationUtils;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;
import zenbetec.microdriver.utils.WeixinPayUtils;

public abstract class BaseAddOrderFrgment extends Fragment{
	ListView mListView;
	LinearLayout mAddOrderfootView;
	Button mSubmit;
	TextView mCost;
	AddOrderListAdapter mAdapter;
	List<OrderItem>data;
	int orderType;
	CheckBox mAutoCancel;
	/**
	 * Index of the row tapped last. It starts at 0, so the first row receives the current address
	 * when the fragment is created.
	 */
	int itemSelected;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The footer is inflated without a parent and is only attached to the list later, in
		// onActivityCreated.
		mAddOrderfootView = (LinearLayout) inflater.inflate(
				R.layout.sublayout_submit_order, null);
		
		mAutoCancel = (CheckBox)mAddOrderfootView.findViewById(R.id.cb_agreement_cancel);
		mSubmit = (Button)mAddOrderfootView.findViewById(R.id.btn_order_submit);
		mCost = (TextView)mAddOrderfootView.findViewById(R.id.tv_order_payment);
		
		return inflater.inflate(R.layout.frg_layout_base_add_order, container,
				false);
	}
	
	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Seeds the first row (itemSelected is still 0) with the current address from
		// LocationUtils.
		data = initData();
		OrderItem oi = data.get(itemSelected);
		oi.setValue(LocationUtils.getInstance().getAddress());
		data.set(itemSelected, oi);
		
		// The price is parsed from the user's rlsPrice string and shown times ten as points, so 5
		// shows 50积分. A non-numeric price throws NumberFormatException.
		final int cost = Integer.valueOf(LoginUtils.getInstance().getUser().getRlsPrice());
		mCost.setText(cost * 10+"积分");
		
		mListView = (ListView) getActivity().findViewById(R.id.lv_add_order);
		TextView tv_order_notice = (TextView) getActivity().findViewById(R.id.tv_order_notice);
		tv_order_notice.setText(R.string.addorder_notice);
		
		// The footer is added before setAdapter, so it is part of the list from the start.
		mListView.addFooterView(mAddOrderfootView);
		mListView.setFooterDividersEnabled(false);
		
		mAdapter = new AddOrderListAdapter(data);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				itemSelected = position;
				Intent intent = new Intent(getActivity(),
						ValueDetailActivity.class);
				if (position == 0) {
					intent.putExtra("needCity", true);
				}
				OrderItem oi = data.get(itemSelected);
				intent.putExtra("value", oi.getValue());
				intent.putExtra("title", "填写" + oi.getText());
				intent.putExtra("key", oi.getKey());
				// A start time may not be before today or after an end time already chosen. These
				// bounds go to the detail screen as minDate and maxDate.
				if (oi.getKey().equals("beginTime")) {
					intent.putExtra("minDate", Utils.getDate());

					for (OrderItem sOi : data) {
						if (sOi.getKey().equals("endTime")) {
							if (!Utils.stringIsEmpty(sOi.getValue())) {
								intent.putExtra("maxDate", sOi.getValue());
							}
						}
					}

				}
				// An end time needs a chosen start time as its lower bound. Without one, a toast
				// is shown and the detail screen is not opened.
				if (oi.getKey().equals("endTime")) {

					for (OrderItem sOi : data) {
						if (sOi.getKey().equals("beginTime")) {
							if (!Utils.stringIsEmpty(sOi.getValue())) {
								intent.putExtra("minDate", sOi.getValue());
							} else {
								ToastUtil.showToast(getActivity(), "请先选择开始时间");
								return;
							}
						}
					}

				}

				startActivityForResult(intent, 0);
			}
		});
		
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// submit order
				for (OrderItem oi : data) {
					// Stops at the first empty field and names it in the toast, for example
					// 目的地没有填写.
					if (Utils.stringIsEmpty(oi.getValue())) {
						ToastUtil.showToast(getActivity(), oi.getText()
								+ "没有填写");
						return;
					}
				}

				if (Utils.stringIsEmpty(LocationUtils.getInstance()
						.getOrderCityName())) {
					ToastUtil.showToast(getActivity(), "为选择订单所在城市,请编辑所在地.");
				} else {
					NetApi.getInstance().addOrder(new ApiRequestListener<AddOrder>() {

						@Override
						public void onResponse(AddOrder t) {
							if (t.getCode() == StaticParameter.STATUS_OK) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										OrderAddedActivity.class);
								intent.putExtra("orderId", t.getOrderId());

								Bundle b = new Bundle();
								// The field list is passed on as Serializable; the subclasses
								// build it as an ArrayList, which is serializable.
								b.putSerializable("data", (Serializable) data);
								intent.putExtras(b);
								intent.putExtra(
										"oper",
										OrderBtnOperation.OrderBtnOperationCancelOrder
												.getValue());
								startActivity(intent);
							} else {
								// On not enough score, starts a Weixin payment for the parsed
								// price, not for the points shown.
								if (t.getCode() == StaticParameter.STATUS_SCCORE_NO_ENOUGH) {
									//to pay
									WeixinPayUtils.weixinPay(cost);
								} else {
									ToastUtil.showToast(getActivity(), t.getDesc());
								}
							}
						}
						
						@Override
						public void onError(Exception t) {
							ToastUtil.showToast(getActivity(), t.getMessage());
						}
					},data,orderType ,mAutoCancel.isChecked());
				}

			}
		});

	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent means nothing came back, so the row is left as it was.
		if (data != null) {
			String value = data.getStringExtra("value");
			// this.data is needed because the parameter named data hides the field.
			OrderItem oi = this.data.get(itemSelected);
			oi.setValue(value);
			this.data.set(itemSelected, oi);
			mAdapter.setmData(this.data);
			mAdapter.notifyDataSetChanged();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	abstract List<OrderItem> initData();
	
}
