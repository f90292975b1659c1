/*
 * Adds the token field to the code and desc that every reply carries.
 */
package zenbetec.microdriver.models;

/**
 * The token of an SMS code: the code's MD5, as GetMD5.passWordEncryption gives it.
 */
public class SmsToken extends BaseModel {
	String token;

	public String getToken() {
		return token;
	}
}
