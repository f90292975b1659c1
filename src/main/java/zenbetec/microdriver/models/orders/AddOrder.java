/*
 * Model that adds one order id string to the BaseModel fields.
 */
package zenbetec.microdriver.models.orders;

import zenbetec.microdriver.models.BaseModel;

public class AddOrder extends BaseModel {

	String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
