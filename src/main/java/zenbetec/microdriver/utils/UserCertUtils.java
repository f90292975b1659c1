/*
 * Turns a certificate validity date string into a certification status and maps that status to
 * display text and a resource id. statusFromDate produces the status; needShow, getStatus and
 * getResId only read it.
 */
package zenbetec.microdriver.utils;

import java.util.Date;

import zenbetec.microdriver.enums.UserCertification;

/**
 * 用户审核工具类
 *
 */
public class UserCertUtils {

	public static int statusFromDate(String validDateString){
		// No date means the user never applied, and the fixed far-future string means the request
		// is still under review.
		if (Utils.stringIsEmpty(validDateString)) {
			return UserCertification.UserCertificationUnAudited.getValue();
		}else if (validDateString.equals("9999-01-01 00:00:00")) {
			return UserCertification.UserCertificationAuditing.getValue();
		}else {
			Date validDate = Utils.StringToUtilDate(validDateString);
			// A date at or before the epoch means rejected; this test must come first, because
			// such a date would also pass the expiry test below.
			if (0 >= validDate.getTime()) {
				return UserCertification.UserCertificationFailToAudited.getValue();
			}
			if (0 >= validDate.compareTo(new Date())) {
				return UserCertification.UserCertificationOutOfDate.getValue();
			}
			// Dates after 2998-12-31 still count as under review; for example 2030-06-01 lies
			// between now and that limit, so it is audited.
			if (0 < validDate.compareTo(Utils.StringToUtilDate("2998-12-31 00:00:00"))) {
				return UserCertification.UserCertificationAuditing.getValue();
			}else{
				return UserCertification.UserCertificationAudited.getValue();
			}
		}
	}
	
	public static boolean needShow(int status){
		return status == UserCertification.UserCertificationFailToAudited.getValue() ||
				status == UserCertification.UserCertificationOutOfDate.getValue() ||
				status == UserCertification.UserCertificationUnAudited.getValue();
	}
	
	public static String getStatus(int status){
		String str = null;
		switch (status) {
		// Case labels are the literal numbers 1 to 5, so they must match the values getValue
		// returns; any other status gives null here and 0 from getResId.
		case 1:
			str = UserCertification.UserCertificationUnAudited.getStringValue();
			break;
		case 2:
			str = UserCertification.UserCertificationAuditing.getStringValue();
			break;
		case 3:
			str = UserCertification.UserCertificationFailToAudited.getStringValue();
			break;
		case 4:
			str = UserCertification.UserCertificationAudited.getStringValue();
			break;
		case 5:
			str = UserCertification.UserCertificationOutOfDate.getStringValue();
			break;
		default:
			break;
		}
		return str;
	}
	
	
	public static int getResId(int status){
		int resID = 0;
		switch (status) {
		case 1:
			resID = UserCertification.UserCertificationUnAudited.getResId();
			break;
		case 2:
			resID = UserCertification.UserCertificationAuditing.getResId();
			break;
		case 3:
			resID = UserCertification.UserCertificationFailToAudited.getResId();
			break;
		case 4:
			resID = UserCertification.UserCertificationAudited.getResId();
			break;
		case 5:
			resID = UserCertification.UserCertificationOutOfDate.getResId();
			break;
		default:
			break;
		}
		return resID;
	}
}
