/*
 * Carries the six fields as strings, just as the reply holds them, next to code and desc; only
 * getters exist, so nothing here alters them.
 */
package zenbetec.microdriver.models;

/**
 * Signed pay parameters from the server, handed on to WeChat.
 */
public class WeixinPay extends BaseModel {
	String appid;
	String partnerid;
	String prepayid;
	String noncestr;
	String timestamp;
	String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
