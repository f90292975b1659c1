/*
 * Builds the order-detail list used when adding or showing one order: the SingleOrder constructor
 * turns the order into a fixed sequence of label/value rows chosen by its type. getView then draws
 * each row. A row's icon and unit are shown only when present. Rows are reused by the list, so
 * every visibility is set on both branches.
 */
package zenbetec.microdriver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.enums.OrderType;
import zenbetec.microdriver.items.OrderItem;
import zenbetec.microdriver.models.orders.SingleOrder;
import zenbetec.microdriver.utils.Utils;

public class AddOrderListAdapter extends BaseAdapter
{
	/**
	 * Rows in display order; may be null, in which case getCount reports 0.
	 */
	List<OrderItem> mData;
	
	/**
	 * Only swaps the reference; the list redraws with the new rows after notifyDataSetChanged is
	 * called.
	 */
	public void setmData (List<OrderItem> mData)
	{
		this.mData = mData;
	}
	
	public AddOrderListAdapter(List<OrderItem> mData)
	{
		this.mData = mData;
	}
	
	/**
	 * Row order is always the location first and the fee last. Freight adds destination, goods,
	 * weight, volume and ship time (7 rows). Taxi relay adds company, plate, pick-up and hand-over
	 * time (6 rows). Driving adds destination and pick-up time (4 rows). Any other type gives just
	 * the 2 fixed rows.
	 */
	public AddOrderListAdapter(SingleOrder so)
	{
		mData = new ArrayList<OrderItem>();
		int type = Integer.valueOf(so.getOrderType());
		int typeTaxi = OrderType.OrderTypeTaxiRelay.getValue();
		int typeDrive = OrderType.OrderTypeDriving.getValue();
		int typefeight = OrderType.OrderTypeFreight.getValue();
		OrderItem fromAddr = new OrderItem("所在地:", null, so.getFromAddr(), R.drawable.icon_position_b);
		mData.add(fromAddr);
		if (type == typefeight)
		{
			OrderItem toAddr = new OrderItem("目的地:", null, so.getToAddr(), 0);			
			OrderItem freightDesc = new OrderItem("货物描述:", null, so.getGoodsDesc(), R.drawable.icon_goods_b);// 货物描述
			// Weight and volume are the only rows built with a unit string, shown beside the
			// value.
			OrderItem weight = new OrderItem("重量:", "kg", so.getWeight(), 0);// 重量
			OrderItem bulk = new OrderItem("体积:", "m³", so.getBulk(), 0);// 体积
			OrderItem beginTime = new OrderItem("发货时间:", null, so.getBeginTime(), R.drawable.icon_time_b);// 发货时间
			mData.add(toAddr);
			mData.add(freightDesc);
			mData.add(weight);
			mData.add(bulk);
			mData.add(beginTime);
		}
		else if (type == typeTaxi)
		{
			OrderItem company = new OrderItem("公司:", null, so.getCompany(), 0);// 公司
			OrderItem carNo = new OrderItem("车牌:", null, so.getCarNo(), 0);// 车牌
			OrderItem beginTime = new OrderItem("接车时间:", null, so.getBeginTime(), R.drawable.icon_time_b);// 接车时间
			OrderItem endTime = new OrderItem("交车时间:", null, so.getEndTime(), R.drawable.icon_time_b);// 交车时间
			mData.add(company);
			mData.add(carNo);
			mData.add(beginTime);
			mData.add(endTime);
		}
		else if (type == typeDrive)
		{
			OrderItem toAddr = new OrderItem("目的地:", null, so.getToAddr(), 0);
			OrderItem beginTime = new OrderItem("接车时间:", null, so.getBeginTime(), R.drawable.icon_time_b);// 接车时间
			mData.add(toAddr);
			mData.add(beginTime);
		}
		OrderItem payment = new OrderItem("费用:", null, so.getPayment(), R.drawable.icon_pay_b);// 费用
		mData.add(payment);
	}
	
	@Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }
	
	@Override
	public OrderItem getItem (int i)
	{
		return mData.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			convertView = LayoutInflater.from(MicroDriverApplication.getAppContext()).inflate(R.layout.listitem_add_order, null);
		}
		
		OrderItem oi = getItem(position);
		
		TextView unit = ViewHolder.get(convertView, R.id.tv_add_order_unit);
		TextView label = ViewHolder.get(convertView, R.id.tv_add_order_label);
		TextView value = ViewHolder.get(convertView, R.id.tv_add_order_value);
		ImageView iv = ViewHolder.get(convertView, R.id.iv_add_order_icon);
		
		// Icon 0 means none. INVISIBLE rather than GONE keeps the icon's space, so labels stay
		// aligned with rows that have one.
		if (oi.getIcon() != 0)
		{
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(oi.getIcon());
		}
		else 
		{
			iv.setVisibility(View.INVISIBLE);
		}
		
		// An empty unit is removed from the layout entirely. The else branch also hides a unit
		// left over from a recycled row.
		if (!Utils.stringIsEmpty(oi.getUnit()))
		{
			unit.setVisibility(View.VISIBLE);
			unit.setText(oi.getUnit());
		}
		else 
		{
			unit.setVisibility(View.GONE);
		}
		
		label.setText(oi.getText());
		value.setText(oi.getValue());
		
		return convertView;
	}
}
