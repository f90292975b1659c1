/*
 * Extracts four fuel prices from HTML text by splitting on the todayPrice marker and keeping the
 * text before the next closing strong tag. The prices are read in page order: 90#, 93#, 97#, then
 * diesel.
 */
package zenbetec.microdriver.models;

import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.Utils;

public class Gas extends BaseModel {
	String gasoline90; //90#
	String gasoline93;//93#
	String gasoline97;//97#
	String diesel0;

	public String getGasoline90() {
		return gasoline90;
	}

	public String getGasoline93() {
		return gasoline93;
	}

	public String getGasoline97() {
		return gasoline97;
	}

	public String getDiesel0() {
		return diesel0;
	}

	// 从网页源码中依次截取各油品的今日价格
	public Gas(String string) {
		String[] stringArrays = string.split("\"todayPrice\"><strong>");
		// More than four pieces means at least four markers were found, so the code is set to
		// STATUS_OK; otherwise setCode is not called.
		if (stringArrays.length > 4) {
			setCode(StaticParameter.STATUS_OK);
		}

		// Piece 0 is the text before the first marker and is skipped. For example,
		// "a\"todayPrice\"><strong>7.1</strong>b" gives gasoline90 = "7.1", and pieces past the
		// fourth are ignored.
		for (int i = 1; i < stringArrays.length; i++) {
			String strings[] = stringArrays[i].split("</strong>");
			// A piece with no closing tag leaves its price null.
			if (strings.length > 1) {
				switch (i) {
				case 1:
					gasoline90 = strings[0];
					break;
				case 2:
					gasoline93 = strings[0];
					break;
				case 3:
					gasoline97 = strings[0];
					break;
				case 4:
					diesel0 = strings[0];
					break;
				default:
					break;
				}
			}
		}
		Utils.printDebugInfo("", "0" + diesel0);
		Utils.printDebugInfo("", "90" + gasoline90);
		Utils.printDebugInfo("", "93" + gasoline93);
		Utils.printDebugInfo("", "97" + gasoline97);

	}

}
