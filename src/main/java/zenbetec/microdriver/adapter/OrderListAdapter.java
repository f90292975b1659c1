/*
 * Lists orders, one row each, with an action button. getView fills the order fields and picks the
 * button's text, colour and action from isSelf and the order flag. A receive or cancel click
 * stores the row in orderOperaIndex and hands the order to OrderReciveUtils with this adapter as
 * callback. recieveSuccess or cancelSuccess then updates that stored row and refreshes. Evaluate
 * clicks open EvaluateAct.
 */
package zenbetec.microdriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.orders.EvaluateAct;
import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.enums.OrderBtnOperation;
import zenbetec.microdriver.enums.OrderFlag;
import zenbetec.microdriver.enums.OrderType;
import zenbetec.microdriver.interfaces.OrderRecieveCallBack;
import zenbetec.microdriver.models.orders.Orders;
import zenbetec.microdriver.models.orders.SingleOrder;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.OrderReciveUtils;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.Utils;

public class OrderListAdapter extends BaseAdapter implements OrderRecieveCallBack
{
	Orders mOrders;
	/**
	 * True when the list shows the current user's own orders; this switches getView to the
	 * cancel/evaluate buttons instead of receive.
	 */
	boolean isSelf;
	
	int orderOper;
	/**
	 * Row index set by the latest receive or cancel click, read later by the success callbacks; a
	 * newer click replaces it before an earlier callback arrives.
	 */
	int orderOperaIndex;
	
	public boolean isSelf() {
		return isSelf;
	}

	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public Orders getmOrders() {
		return mOrders;
	}

	public void setmOrders(Orders mOrders) {
		this.mOrders = mOrders;
	}

	@Override
	public int getCount() {
		// Assumes getList() is non-null whenever mOrders is set.
		return mOrders == null ? 0 : mOrders.getList().size();
	}

	@Override
	public SingleOrder getItem(int position) {
		return mOrders == null ? null : mOrders.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 订单图标按订单类型显示；
	 * 按钮的文字、颜色和操作根据是否为自己的订单以及订单状态（orderFlag）而定。
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// This local value is the one the click listener uses. It keeps its starting value when
		// the flag matches none of the branches below.
		int orderOper = 1;
		OrderBtnOperation oper = OrderBtnOperation.OrderBtnOperationRecieve;
		
		final SingleOrder so = getItem(position);
		
		Context ctx = MicroDriverApplication.getAppContext();
		
		if (convertView == null)
		{
			convertView = LayoutInflater.from(ctx).inflate(R.layout.listitem_order, null);
		}
		
		ImageView icon = ViewHolder.get(convertView, R.id.image_orderlist_icon);
		ImageView imgMyOrder = ViewHolder.get(convertView, R.id.img_my_order);
		final Button btn = ViewHolder.get(convertView, R.id.btn_orderlist_opera);
		// Reset because a recycled row may have come from a disabled button.
		btn.setClickable(true);
		
		// 所在区域
		View fromView = ViewHolder.get(convertView, R.id.include_from_addr);
		TextView fromAreaLabel = (TextView) fromView.findViewById(R.id.tv_orderlist_lable);
		TextView fromAreaText = (TextView) fromView.findViewById(R.id.tv_orderlist_value);
		
		// 目的地(或营运公司)
		View toView = ViewHolder.get(convertView, R.id.include_to_addr);
		TextView toAreaLabel = (TextView) toView.findViewById(R.id.tv_orderlist_lable);
		TextView toAreaText = (TextView) toView.findViewById(R.id.tv_orderlist_value);
		
		// 日期
		View dateView = ViewHolder.get(convertView, R.id.include_date);
		TextView dateLabel = (TextView) dateView.findViewById(R.id.tv_orderlist_lable);
		TextView dateText = (TextView) dateView.findViewById(R.id.tv_orderlist_value);
		
		// 时间
		View timeView = ViewHolder.get(convertView, R.id.include_time);
		TextView timeLabel = (TextView) timeView.findViewById(R.id.tv_orderlist_lable);
		TextView timeText = (TextView) timeView.findViewById(R.id.tv_orderlist_value);
		
		// 费用
		View paymentView = ViewHolder.get(convertView, R.id.include_payment);
		TextView paymentLabel = (TextView) paymentView.findViewById(R.id.tv_orderlist_lable);
		TextView paymentText = (TextView) paymentView.findViewById(R.id.tv_orderlist_value);
		
		// Time is always drawn orange and the fee red, whatever the order type.
		int color = ctx.getResources().getColor(android.R.color.holo_orange_dark);
		timeLabel.setTextColor(color);
		timeText.setTextColor(color);
		
		color = ctx.getResources().getColor(android.R.color.holo_red_dark);
		paymentLabel.setTextColor(color);
		paymentText.setTextColor(color);
		
		// 根据不同的订单类型来显示不同的页面
		fromAreaLabel.setText("所在地:");
		fromAreaText.setText(so.getFromAddr());
		
		
		int type = Integer.valueOf(so.getOrderType());
		int typeTaxi = OrderType.OrderTypeTaxiRelay.getValue();
		int typeDrive = OrderType.OrderTypeDriving.getValue();
		int typefeight = OrderType.OrderTypeFreight.getValue();

		// Destination is the default second row; only the taxi-relay branch below replaces it with
		// the operating company.
		toAreaLabel.setText("目的地:");
		toAreaText.setText(so.getToAddr());
		
		if (type == typeDrive)
		{
			// 代驾
			icon.setImageResource(R.drawable.icon_type_1);
			// 统一"目的地"
			
		}
		else if (type == typefeight)
		{
			// 货运
			icon.setImageResource(R.drawable.icon_type_3);
			// 统一"目的地"
			
		}
		else if (type == typeTaxi)
		{
			icon.setImageResource(R.drawable.icon_type_2);
			// 班车
			toAreaLabel.setText("营运公司:");
			toAreaText.setText(so.getCompany());
		}
		
		dateLabel.setText("日期:");
		// With an end time the date reads "begin~end", both passed through getDateStrFromStr.
		// Without one it is just the begin date. The time row always comes from the begin time.
		if (!Utils.stringIsEmpty(so.getEndTime()))
		{
			// dateText
			String beginDate = Utils.getDateStrFromStr(so.getBeginTime());
			String endDate = Utils.getDateStrFromStr(so.getEndTime());
			dateText.setText(beginDate + "~" + endDate);
		}
		else
		{
			dateText.setText(Utils.getDateStrFromStr(so.getBeginTime()));
		}
		
		timeLabel.setText("时间:");
		timeText.setText(Utils.getTimeStrFromStr(so.getBeginTime()));
		
		paymentLabel.setText("费用:");
		paymentText.setText(so.getPayment());
		
		int flag = Integer.valueOf(so.getOrderFlag());
		// True only when a receiver id exists, a user is logged in, and that user's id equals the
		// receiver id.
		boolean isMyRecivedOrder = false;
		// 接单人id 与 当前用户一致
		if (!Utils.stringIsEmpty(so.getRecUserId()))
		{
			if (LoginUtils.getInstance().getUser() == null)
			{
				isMyRecivedOrder = false;
			}
			else 
			{
				isMyRecivedOrder = so.getRecUserId().equals(LoginUtils.getInstance().getUser().getUserInfo().getUserId());
			}
		}
		
		// Only the exact string "0" means not evaluated; any other value counts as evaluated.
		boolean isEvaluated = so.getIsEvaluation().equals("0") ? false : true;
		
		if (isSelf)
		{
			imgMyOrder.setVisibility(View.VISIBLE);
			// If the user is both receiver and releaser, the send icon wins because it is set
			// last. After a logout there is no user to compare with.
			if (isMyRecivedOrder)
			{
				imgMyOrder.setImageResource(R.drawable.icon_accept);
			}
			if (!Utils.stringIsEmpty(so.getRlsUserId()) && LoginUtils.getInstance().getUser() != null && so.getRlsUserId().equals(LoginUtils.getInstance().getUser().getUserInfo().getUserId()))
			{
				imgMyOrder.setImageResource(R.drawable.icon_send);
			}
			// 已完成：评价或查看评价
			if (flag == OrderFlag.OrderFlagFinish.getValue())
			{
				// On a finished order, only its receiver gets the evaluate action, and only while
				// unevaluated. The releaser, or an already evaluated order, gets view-evaluation.
				btn.setBackgroundResource(R.drawable.selector_btn_green);
				if (!isEvaluated && isMyRecivedOrder)
				{
					Utils.printDebugInfo("", "评价 sssssda  " + so.getToAddr());
					btn.setText("评价");
					oper = OrderBtnOperation.OrderBtnOperationEvaluate;
					orderOper = oper.getValue();
				}
				else
				{
					btn.setText("查看评价");
					oper = OrderBtnOperation.OrderBtnOperationSeeEvaluate;
					Utils.printDebugInfo("", "查看评价 sssssda  " + so.getToAddr());
					orderOper = oper.getValue();
				}
			} 
			// 取消订单
			else if (flag == OrderFlag.OrderFlagUnFinish.getValue())
			{
				btn.setBackgroundResource(R.drawable.selector_btn_red);
				btn.setText("取消订单");
				oper = OrderBtnOperation.OrderBtnOperationCancelOrder;
				orderOper = oper.getValue();
			}
			else if (flag == OrderFlag.OrderFlagCancel.getValue())
			{
				btn.setBackgroundResource(R.drawable.selector_btn_no);
				btn.setText("已取消");
				orderOper = 0;
			}
		}
		else 
		{
			// For other users' orders, a finished or cancelled order gets a disabled grey button
			// with operation 0. An unfinished one offers receive.
			imgMyOrder.setVisibility(View.GONE);
			// 依据订单状态而定
			btn.setBackgroundResource(R.drawable.selector_btn_green);
			if (flag == OrderFlag.OrderFlagFinish.getValue())
			{
				// 不可点击
				btn.setBackgroundResource(R.drawable.selector_btn_no);
				btn.setText("已接");
				btn.setClickable(false);
				orderOper = 0;
			}
			else if (flag == OrderFlag.OrderFlagUnFinish.getValue())
			{
				btn.setText("接单");
				oper = OrderBtnOperation.OrderBtnOperationRecieve;
				orderOper = oper.getValue();
			}
			else if (flag == OrderFlag.OrderFlagCancel.getValue())
			{
				btn.setText("已取消");
				btn.setBackgroundResource(R.drawable.selector_btn_no);
				btn.setClickable(false);
				orderOper = 0;
			}
		}
		
		// Captured as final for the listener; the click acts on what the row stores, 0 doing
		// nothing.
		final int operValue = orderOper;
		
		// A focusable button inside a ListView row stops the row itself from receiving item
		// clicks, so focus is turned off.
		btn.setFocusable(false);
		btn.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				Utils.printDebugInfo("", "执行操作 ："+operValue);
				
				switch (operValue) 
				{
					case StaticParameter._OrderBtnOperationRecieve:
						{
							// Recorded before the request so the success callback knows which row
							// to change.
							orderOperaIndex = position;
						OrderReciveUtils.getInstance(OrderListAdapter.this).recieveOrder(so);
						}
						break;
						case StaticParameter._OrderBtnOperationCancelOrder:
							{
								orderOperaIndex = position;
							OrderReciveUtils.getInstance(OrderListAdapter.this).cancelOrder(so);
							}
						break;
						case StaticParameter._OrderBtnOperationEvaluate:// 评价
							{
								// The hadEvaluated extra tells EvaluateAct whether to open in
								// write mode (false) or view mode (true). The activity is started
								// from the one NetApi reports on top, not from the application
								// context.
								Intent intent = new Intent();
								intent.setClass(MicroDriverApplication.getAppContext(), EvaluateAct.class);
								intent.putExtra("orderId", so.getOrderId());
								intent.putExtra("hadEvaluated", false);
								NetApi.getInstance().activityOnTop().startActivity(intent);
							}
							break;
						case StaticParameter._OrderBtnOperationSeeEvaluate:// 查看评价
						{
							Intent intent = new Intent();
							intent.setClass(MicroDriverApplication.getAppContext(), EvaluateAct.class);
							intent.putExtra("orderId", so.getOrderId());
							intent.putExtra("hadEvaluated", true);
							NetApi.getInstance().activityOnTop().startActivity(intent);
						}
							break;
	
					default:
						break;
				}
			}
		});
		// setOnClickListener makes the button clickable again; a row with no action stays not.
		btn.setClickable(orderOper != 0);
		
		Utils.printDebugInfo("", "orderoper ="+orderOper +"p = " + position + "|| to = " + getItem(position).getToAddr());
		// The chosen operation and list mode are written back onto the SingleOrder, so the model
		// carries the button state last drawn for it.
		getItem(position).setOper(orderOper);
		getItem(position).setSelf(isSelf);
		
		return convertView;
	}

	@Override
	public void recieveSuccess() {
		Utils.printDebugInfo("", "成功接单 = " + orderOperaIndex);
		mOrders.getList().get(orderOperaIndex).setOrderFlag("1");
		notifyDataSetChanged();
	}

	@Override
	public void cancelSuccess() 
	{
		Utils.printDebugInfo("", "成功取消 = " + orderOperaIndex);
		List<SingleOrder> list = new ArrayList<SingleOrder>();
		for (int i = 0; i < mOrders.getList().size(); i++) 
		{
			if (i != orderOperaIndex )
			{
				list.add(mOrders.getList().get(i));
			}
		}
		
		mOrders.setList(list);
		notifyDataSetChanged();
	}
}
