/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as hex. Both checked
 * exceptions become IllegalStateException, because every Java platform provides MD5 and UTF-8.
 */
package zenbetec.microdriver.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetMD5 {

	/**
	 * 密码加密: MD5, 32位小写十六进制
	 */
	public static String passWordEncryption(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
