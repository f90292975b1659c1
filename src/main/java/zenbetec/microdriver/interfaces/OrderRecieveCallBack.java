/*
 * Callback with separate methods for a successful cancellation and a successful receipt.
 */
package zenbetec.microdriver.interfaces;

public interface OrderRecieveCallBack {
	public void cancelSuccess();
	public void recieveSuccess();
}
