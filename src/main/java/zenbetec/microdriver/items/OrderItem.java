/*
 * Holds one row's fields, and value is the only one that can change after construction, through
 * setValue; Serializable with serialVersionUID pinned at 1 lets a row be passed whole.
 */
package zenbetec.microdriver.items;

import java.io.Serializable;

/**
 * One row of an order form or an order's details: its label, unit, icon and value. The key is the
 * parameter the value is sent under when the order is published.
 */
public class OrderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	String text;
	String unit;
	String key;
	int icon;
	String value;

	/**
	 * The last argument is not used by any form row.
	 */
	public OrderItem(String text, String unit, String key, int icon, String value, int type) {
		this.text = text;
		this.unit = unit;
		this.key = key;
		this.icon = icon;
		this.value = value;
	}

	/**
	 * Leaves key null, so such a row carries no parameter key. Note the argument order: value
	 * comes before icon here, but after icon in the six-argument constructor.
	 */
	public OrderItem(String text, String unit, String value, int icon) {
		this.text = text;
		this.unit = unit;
		this.value = value;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public String getUnit() {
		return unit;
	}

	public String getKey() {
		return key;
	}

	public int getIcon() {
		return icon;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
