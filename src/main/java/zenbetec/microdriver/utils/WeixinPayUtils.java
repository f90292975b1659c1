/*
 * Warns that points are short and, on confirmation, opens PaymentAct with the amount as a string
 * extra named payment.
 */
package zenbetec.microdriver.utils;

import android.content.DialogInterface;
import android.content.Intent;

import zenbetec.microdriver.activity.PaymentAct;
import zenbetec.microdriver.net.NetApi;

public class WeixinPayUtils {

	public static void weixinPay(final int cost){
		DialogUtil.baseDialog(NetApi.getInstance().activityOnTop(), "积分不足，请充值", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent intent = new Intent();
				// The top activity is looked up again at click time, so the payment screen starts
				// from whichever activity is on top then.
				intent.setClass(NetApi.getInstance().activityOnTop(), PaymentAct.class);
				intent.putExtra("payment", cost + "");
				NetApi.getInstance().activityOnTop().startActivity(intent);
			}
		},
		null);
	}
	
	public static void weixinPay(){
		// Integer.valueOf throws NumberFormatException when the price string is not a whole
		// number.
		int cost = Integer.valueOf(LoginUtils.getInstance().getUser().getRlsPrice());
		weixinPay(cost);
	}
}
