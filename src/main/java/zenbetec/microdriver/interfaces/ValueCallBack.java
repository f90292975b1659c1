/*
 * Single-method callback that hands a string value back to its caller.
 */
package zenbetec.microdriver.interfaces;

public interface ValueCallBack {
	void valueCallBack(String value);	
}
