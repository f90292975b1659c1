/*
 * Supplies the four fields for a driving order in display order: start location, destination,
 * pick-up time and fee. The start location comes first, and the base fragment fills it with the
 * current address. With no endTime row, the pick-up time is bounded only by today.
 */
package zenbetec.microdriver.activity.addorderfragment;

import java.util.ArrayList;
import java.util.List;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.items.OrderItem;
import zenbetec.microdriver.utils.Utils;

public class DrivingAddOrderListFragment extends BaseAddOrderFrgment {

	@Override
	List<OrderItem> initData() {
		Utils.printDebugInfo("", "DrivingAddOrderListFragment add");
		List<OrderItem> data = new ArrayList<OrderItem>();
		OrderItem oi0 = new OrderItem("所在地",null, "fromAddr", R.drawable.icon_position_b,"",0);
		OrderItem oi1 = new OrderItem("目的地", null,"toAddr", 0,"",0);
		OrderItem oi5 = new OrderItem("接车时间",null, "beginTime", R.drawable.icon_time_b,"",0);
		OrderItem oi6 = new OrderItem("费用",null, "payment", R.drawable.icon_pay_b,"",0);
	
		data.add(oi0);
		data.add(oi1);
		data.add(oi5);
		data.add(oi6);
		return data;
	}

}
