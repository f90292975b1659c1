/*
 * Turns the deposit status code sent by the server as a string into a PayAssureStatus through
 * statusOf, then derives from it the editable flag, a display text and a progress icon. Every
 * public method accepts unknown codes without throwing.
 */
package zenbetec.microdriver.utils;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.enums.PayAssureStatus;

/**
 * 保证金状态工具类
 *
 */
public class AssurePaymentStatusUtils {

	/**
	 * The status whose code the server sent, or null for an unknown code.
	 */
	private static PayAssureStatus statusOf(String status) {
		for (PayAssureStatus pas : PayAssureStatus.values()) {
			// Matches the decimal text of the enum's value, so the status "7" matches a value of
			// 7; a null status never matches.
			if (("" + pas.getValue()).equals(status)) {
				return pas;
			}
		}
		return null;
	}

	/**
	 * A deposit can be submitted when none is, when the last one failed, or after a refund.
	 */
	public static boolean needShowEditable(String status) {
		PayAssureStatus pas = statusOf(status);
		// A null status or an unknown code gives false.
		return pas == PayAssureStatus.PayRecordStatusNoSumbit
				|| pas == PayAssureStatus.PayRecordStatusFailAudited
				|| pas == PayAssureStatus.PayRecordStatusRefunded;
	}

	public static String getStatus(String status) {
		PayAssureStatus pas = statusOf(status);
		// Null for a code that no status has.
		return pas == null ? null : pas.getStringValue();
	}

	/**
	 * As for certificates: icon_process1 while the deposit is being handled, icon_process2 once
	 * approved, icon_process3 when it needs submitting; an unknown code returns 0.
	 */
	public static int getResId(String status) {
		PayAssureStatus pas = statusOf(status);
		if (pas == null) {
			return 0;
		}
		// The default branch also covers any known status other than the three named above.
		switch (pas) {
		case PayRecordStatusAuditing:
		case PayRecordStatusRefunding:
			return R.drawable.icon_process1;
		case PayRecordStatusAudited:
			return R.drawable.icon_process2;
		default:
			return R.drawable.icon_process3;
		}
	}
}
