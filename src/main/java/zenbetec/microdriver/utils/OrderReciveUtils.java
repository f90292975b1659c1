/*
 * Handles a driver taking or cancelling an order through NetApi and reports success to an
 * OrderRecieveCallBack. Guests only get a prompt. For taxi relay orders the driver must first
 * confirm a disclaimer dialog before the request is sent. Results appear as toasts on the Activity
 * that NetApi reports on top, and a not-enough-points response calls WeixinPayUtils.weixinPay.
 */
package zenbetec.microdriver.utils;

import android.content.DialogInterface;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.enums.OrderType;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.interfaces.OrderRecieveCallBack;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.models.orders.SingleOrder;
import zenbetec.microdriver.net.NetApi;

public class OrderReciveUtils {
	private SingleOrder willRecieveOrder;
	OrderRecieveCallBack mCallBack;
	private static OrderReciveUtils uniqueInstance ;
	/**
	 * Singleton whose callback is replaced on each call, so the latest caller receives the
	 * results.
	 */
	public static OrderReciveUtils getInstance(OrderRecieveCallBack c) {
		if (uniqueInstance == null) {
			uniqueInstance = new OrderReciveUtils();
		}
		uniqueInstance.mCallBack = c;
		return uniqueInstance;
	}
	
	public void recieveOrder(SingleOrder so){
		if (LoginUtils.getInstance().isGuest) {
			LoginUtils.getInstance().alertGuest();
		} else {
			// 免责
			willRecieveOrder = so;
			// orderType is a String, so it is compared with the enum value turned into text.
			if (so.getOrderType().equals(""+OrderType.OrderTypeTaxiRelay.getValue())) {
				// The order is kept in willRecieveOrder so that recieve() can read it when the
				// disclaimer is confirmed; a second call before confirmation replaces it. Icon 0
				// shows no icon, and the negative listener does nothing, so that button just
				// closes the dialog.
				DialogUtil.askDialog(NetApi.getInstance()
						.activityOnTop(),R.string.dialog_mianze_tip,
						R.string.dialog_mianze_content, 0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								recieve();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								return;
							}
						});
			} else {
				recieve();
			}
		}
	}
	
	public void cancelOrder(SingleOrder so){
		NetApi.getInstance().cancelOrder(
				new ApiRequestListener<BaseModel>() {

					@Override
					public void onResponse(BaseModel t) {
						// t is assumed non-null; any code other than STATUS_OK is shown with the
						// server's description.
						if (t.getCode() == StaticParameter.STATUS_OK) {
							mCallBack.cancelSuccess();
						}else {
							ToastUtil.showToast(NetApi.getInstance()
									.activityOnTop(), "取消失败:"
									+ t.getDesc());
						}
					}

					@Override
					public void onError(Exception t) {
						ToastUtil.showToast(NetApi.getInstance()
								.activityOnTop(), "取消失败:"
								+ t.getMessage());
					}
				}, so.getOrderId());
	}
	
	private void recieve(){
		NetApi.getInstance().recieveOrder(
				new ApiRequestListener<BaseModel>() {

					@Override
					public void onResponse(BaseModel t) {
						if (t.getCode() == StaticParameter.STATUS_OK) {
							ToastUtil.showToast(NetApi.getInstance()
									.activityOnTop(), "您已接单,"
									+ "您可以从【我的订单->已接订单中查看】找到这条订单");
							mCallBack.recieveSuccess();
						} else if (t.getCode() == StaticParameter.STATUS_SCCORE_NO_ENOUGH) {
							Utils.printDebugInfo("", "积分不够要充值");
							// Insufficient points lead to payment instead of a failure toast; the
							// order request is not retried afterwards.
							weixinPay();
						} else {
							ToastUtil.showToast(NetApi.getInstance()
									.activityOnTop(), "接单失败:"
									+ t.getDesc());
						}
					}

					@Override
					public void onError(Exception t) {
						ToastUtil.showToast(NetApi.getInstance()
								.activityOnTop(), "接单失败:"
								+ t.getMessage());
					}
				}, willRecieveOrder.getOrderId());
	}
	
	private void weixinPay(){
		WeixinPayUtils.weixinPay();
	}
}
