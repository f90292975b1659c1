/*
 * Supplies the seven fields for a freight order in display order: start location, destination,
 * goods description, volume, weight, shipping time and fee. The location row stays first because
 * the base fragment writes the current address into row 0 and gives only that row needCity. The
 * base checks that every row is filled before submitting.
 */
package zenbetec.microdriver.activity.addorderfragment;

import java.util.ArrayList;
import java.util.List;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.items.OrderItem;
import zenbetec.microdriver.utils.Utils;

public class FreightAddOrderFragment extends BaseAddOrderFrgment {

	@Override
	List<OrderItem> initData() {
		Utils.printDebugInfo("", "FreightAddOrderFragment add");
		List<OrderItem> data = new ArrayList<OrderItem>();
		OrderItem oi0 = new OrderItem("所在地",null, "fromAddr", R.drawable.icon_position_b,"",0);
		OrderItem oi1 = new OrderItem("目的地", null,"toAddr", 0,"",0);
		OrderItem oi2 = new OrderItem("货物描述", null,"goodsDesc", R.drawable.icon_goods_b,"",0);
		OrderItem oi3 = new OrderItem("货物体积","m³", "bulk", 0,"",0);
		OrderItem oi4 = new OrderItem("货物重量","KG", "weight", 0,"",0);
		OrderItem oi5 = new OrderItem("发货时间",null, "beginTime", R.drawable.icon_time_b,"",0);
		OrderItem oi6 = new OrderItem("费用",null, "payment", R.drawable.icon_pay_b,"",0);
	
		data.add(oi0);
		data.add(oi1);
		data.add(oi2);
		data.add(oi3);
		data.add(oi4);
		data.add(oi5);
		data.add(oi6);
		return data;
	}

}
