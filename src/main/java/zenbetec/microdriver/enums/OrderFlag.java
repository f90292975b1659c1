/*
 * Order completion states with integer codes: OrderFlagAll is -1, unfinished 0, finished 1,
 * cancelled 2.
 */
package zenbetec.microdriver.enums;

public enum OrderFlag {
	OrderFlagAll(-1), OrderFlagFinish(1), OrderFlagCancel(2), OrderFlagUnFinish(0);
	private final int value;

	public int getValue() {
		return this.value;
	}

	private OrderFlag(final int value) {
		this.value = value;
	}
}
