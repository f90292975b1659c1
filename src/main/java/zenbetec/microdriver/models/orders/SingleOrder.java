/*
 * Holds one order read from a server reply. Every server field is kept as a string, including
 * amounts such as weight, bulk, payment and recPrice and the two times. Among the server fields
 * only orderFlag has a setter, so on the client an order changes only in its flag and in the two
 * client-side fields oper and self. serialVersionUID is pinned at 1 so a serialized order reads
 * back as long as the fields keep their types.
 */
package zenbetec.microdriver.models.orders;

import java.io.Serializable;

/**
 * One order as the server lists it. oper and self are set on the client by OrderListAdapter: the
 * row's button operation and whether the list is the user's own.
 */
public class SingleOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	String orderId;
	String orderType;
	String orderFlag;
	String fromAddr;
	String toAddr;
	String goodsDesc;
	String weight;
	String bulk;
	/**
	 * Kept as text; if it is in Utils' DATE_FORMAT, getDateStrFromStr and getTimeStrFromStr split
	 * it into a date and a time.
	 */
	String beginTime;
	String endTime;
	String company;
	String carNo;
	String payment;
	String recUserId;
	String rlsUserId;
	String isEvaluation;
	String recPrice;
	String rlsPhone;
	String rlsTrueName;
	String recPhone;
	String recTrueName;
	/**
	 * Zero until setOper is called, unless a reply happens to carry an oper key.
	 */
	int oper;
	/**
	 * False until setSelf is called; like oper, it travels with the object when the object is
	 * serialized.
	 */
	boolean self;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrderFlag() {
		return orderFlag;
	}

	/**
	 * The only server field that can change after parsing; anything holding this same object sees
	 * the new flag.
	 */
	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public String getFromAddr() {
		return fromAddr;
	}

	public String getToAddr() {
		return toAddr;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getWeight() {
		return weight;
	}

	public String getBulk() {
		return bulk;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getCompany() {
		return company;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getPayment() {
		return payment;
	}

	public String getRecUserId() {
		return recUserId;
	}

	public String getRlsUserId() {
		return rlsUserId;
	}

	public String getIsEvaluation() {
		return isEvaluation;
	}

	public String getRecPrice() {
		return recPrice;
	}

	public String getRlsPhone() {
		return rlsPhone;
	}

	public String getRlsTrueName() {
		return rlsTrueName;
	}

	public String getRecPhone() {
		return recPhone;
	}

	public String getRecTrueName() {
		return recTrueName;
	}

	public int getOper() {
		return oper;
	}

	public void setOper(int oper) {
		this.oper = oper;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}
}
