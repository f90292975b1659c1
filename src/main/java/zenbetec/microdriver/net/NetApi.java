/*
 * Builds the parameter map for each backend call of the app and hands it to NetHelper.request,
 * together with the endpoint, the model class to parse the reply into and the topmost activity,
 * which NetHelper uses to show a progress dialog. Free-text values such as phone, names, tokens
 * and city go through Utils.getUTF8XMLString first, while passwords, ids and image values are put
 * in unchanged. Calls made on behalf of the signed-in user read the token and user id from
 * LoginUtils, so they need a logged-in user. Order lists also read the city and coordinates from
 * LocationUtils. Replies arrive later through the ApiRequestListener, except where the guest check
 * answers at once.
 */
package zenbetec.microdriver.net;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.enums.OrderFlag;
import zenbetec.microdriver.enums.OrderType;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.items.OrderItem;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.models.EvaluationModel;
import zenbetec.microdriver.models.SmsToken;
import zenbetec.microdriver.models.UploadImage;
import zenbetec.microdriver.models.WeixinPay;
import zenbetec.microdriver.models.orders.AddOrder;
import zenbetec.microdriver.models.orders.Orders;
import zenbetec.microdriver.models.range.Range;
import zenbetec.microdriver.models.user.User;
import zenbetec.microdriver.models.weather.BaiduWeather;
import zenbetec.microdriver.utils.LocationUtils;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.Utils;

/**
 * 常用的接口请求集合
 * 
 * 封装好了接口的方法名，拼装好url的参数
 * 
 */
public class NetApi {
	/**
	 * Single shared instance, created lazily by getInstance on first use; the class keeps no other
	 * state.
	 */
	private static NetApi netApi = null;

	/**
	 * Returns the one instance, creating it on the first call so every caller shares it.
	 */
	public static NetApi getInstance() {
		if (netApi == null) {
			netApi = new NetApi();
		}
		return netApi;
	}

	/**
	 * Private so getInstance is the only way to obtain an instance.
	 */
	private NetApi() {

	}
	
	
	
	/**
	 * Takes the last entry of the application's activity list, indexed at size()-1, so the list
	 * must hold at least one activity; every request passes it so NetHelper can attach its
	 * progress dialog there.
	 */
	public Activity activityOnTop(){
		return MicroDriverApplication.getListActivivty().get(MicroDriverApplication.getListActivivty().size()-1);
	}

	/**
	 * 登陆
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param phone
	 *            手机号码
	 * @param pwd
	 *            登陆密码
	 */
	public void login(ApiRequestListener<User> listener, String phone,
			String pwd) {
		// The phone is encoded and the password is sent as given; the reply is parsed into User,
		// which later calls read back through LoginUtils for the token and user id.
		Map<String, String> param = new HashMap<String, String>();
		param.put("phone", Utils.getUTF8XMLString(phone));
		param.put("passWord", pwd);
		NetHelper.request("user/login.do", param, listener, User.class,activityOnTop());
	}

	/**
	 * 登出
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param userId
	 *            通过登陆操作获得
	 * @param token
	 *            通过登陆操作获得
	 */
	public void logout(ApiRequestListener<BaseModel> listener, String userId,
			String token) {
		// Both values come from the login reply and are sent under the keys "userId" and "t", the
		// same token key the other signed-in calls use.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("t", token);
		NetHelper.request("user/logout.do", param, listener, BaseModel.class,activityOnTop());
	}

	/**
	 * 获取找回密码用的手机验证码
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param phone
	 *            手机号码
	 */
	public void smsForgetPwdCode(ApiRequestListener<SmsToken> listener,
			String phone) {
		// Shares the getToken endpoint with the plain smsCode and differs only in sending flag
		// "2".
		smsCode(listener, phone, "2");
	}

	public void smsCode(ApiRequestListener<SmsToken> listener, String phone) {
		// Sends flag "1"; the three-argument form takes any flag.
		smsCode(listener, phone, "1");
	}

	public void smsCode(ApiRequestListener<SmsToken> listener, String phone,
			String code) {
		// Common builder for both code requests: the encoded phone plus the flag chosen by the
		// caller.
		Map<String, String> param = new HashMap<String, String>();
		param.put("phone", Utils.getUTF8XMLString(phone));
		param.put("flag", code);
		NetHelper
				.request("user/getToken.do", param, listener, SmsToken.class,activityOnTop());
	}

	/**
	 * 注册
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param phone
	 *            手机号码
	 * @param token
	 *            通过获取验证码接口获得
	 */
	public void register(ApiRequestListener<BaseModel> listener, String phone,
			String token, String pwd, String trueName) {
		// The phone, SMS token and real name are encoded; the password goes unchanged.
		Map<String, String> param = new HashMap<String, String>();
		param.put("phone", Utils.getUTF8XMLString(phone));
		param.put("passWord", pwd);
		param.put("token", Utils.getUTF8XMLString(token));
		param.put("trueName", Utils.getUTF8XMLString(trueName));
		NetHelper.request("user/regist.do", param, listener, BaseModel.class,activityOnTop());
	}

	/**
	 * 获取全部订单列表
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param index
	 *            当前第几页，不大于0时不传页码
	 */
	public void getAllOrder(ApiRequestListener<Orders> listener, int index) {
		// Passing the All type and All flag means getOrder leaves both filters out, so only city,
		// coordinates and page are sent.
		getOrder(listener, OrderType.OrderTypeAll, OrderFlag.OrderFlagAll,
				null, LocationUtils.getInstance().getOrderCityName(), index);
	}

	/**
	 * 获取未完成订单列表
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param index
	 *            当前第几页，不大于0时不传页码
	 */
	public void getUnfinishedOrder(ApiRequestListener<Orders> listener,
			int index) {
		// Same as the full list but filtered by the unfinished flag for the current order city.
		getOrder(listener, OrderType.OrderTypeAll,
				OrderFlag.OrderFlagUnFinish, null, LocationUtils.getInstance()
						.getOrderCityName(), index);
	}

	/**
	 * 获取已完成订单列表
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param index
	 *            当前第几页，不大于0时不传页码
	 */
	public void getFinishedOrder(ApiRequestListener<Orders> listener, int index) {
		getOrder(listener, OrderType.OrderTypeAll, OrderFlag.OrderFlagFinish,
				null, LocationUtils.getInstance().getOrderCityName(), index);
	}

	/**
	 * 获取我的未完成订单列表，游客直接返回提示
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param index
	 *            当前第几页，不大于0时不传页码
	 */
	public void getMyUnFinishedOrder(ApiRequestListener<Orders> listener,
			int index) {
		// Guests get an answer without any network call.
		if (LoginUtils.getInstance().isGuest()) {
			Orders orders = new Orders();
			orders.setCode(0);
			orders.setDesc("当前是游客无法查询我的订单");
			// The synthetic reply has code 0 and a message, and is delivered synchronously on the
			// caller's thread with no progress dialog.
			listener.onResponse(orders);
		} else {
			// Passes the user id and a null city, so getOrder filters by user and sends no city at
			// all.
			getOrder(listener, OrderType.OrderTypeAll,
					OrderFlag.OrderFlagUnFinish, LoginUtils.getInstance()
							.getUser().getUserInfo().getUserId(), null, index);
		}
	}

	/**
	 * 获取我的已完成订单列表，游客直接返回提示
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param index
	 *            当前第几页，不大于0时不传页码
	 */
	public void getMyFinishedOrder(ApiRequestListener<Orders> listener,
			int index) {
		if (LoginUtils.getInstance().isGuest()) {
			Orders orders = new Orders();
			orders.setCode(0);
			orders.setDesc("当前是游客无法查询我的订单");
			listener.onResponse(orders);
		} else {
			// Same as the unfinished variant but with the finished flag; non-guests must have user
			// info loaded or the id lookup fails.
			getOrder(listener, OrderType.OrderTypeAll, OrderFlag.OrderFlagFinish,
					LoginUtils.getInstance().getUser().getUserInfo().getUserId(), null,
					index);
		}
	}

	/**
	 * 获取专车接送订单列表
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param index
	 *            当前第几页，不大于0时不传页码
	 */
	public void getTaxiOrder(ApiRequestListener<Orders> listener, int index) {
		// Filters only by order type; the All flag leaves the status filter out.
		getOrder(listener, OrderType.OrderTypeTaxiRelay,
				OrderFlag.OrderFlagAll, null, LocationUtils.getInstance()
						.getOrderCityName(), index);
	}

	/**
	 * 获取代驾订单列表
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param index
	 *            当前第几页，不大于0时不传页码
	 */
	public void getDrivingOrder(ApiRequestListener<Orders> listener, int index) {
		// Driving orders for the current order city, with any status.
		getOrder(listener, OrderType.OrderTypeDriving, OrderFlag.OrderFlagAll,
				null, LocationUtils.getInstance().getOrderCityName(), index);
	}

	/**
	 * 获取货运订单列表
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param index
	 *            当前第几页，不大于0时不传页码
	 */
	public void getFreightOrder(ApiRequestListener<Orders> listener, int index) {
		// Freight orders for the current order city, with any status.
		getOrder(listener, OrderType.OrderTypeFreight, OrderFlag.OrderFlagAll,
				null, LocationUtils.getInstance().getOrderCityName(), index);
	}

	/**
	 * 获取订单列表信息
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param orderType
	 *            订单类型
	 * @param orderFlag
	 *            订单状态
	 * @param userId
	 *            当前用户id
	 * @param city
	 *            城市信息
	 * @param index
	 *            当前第几页
	 */
	public void getOrder(ApiRequestListener<Orders> listener,
			OrderType orderType, OrderFlag orderFlag, String userId,
			String city, int index) {
		// Every filter is optional; a key is added only when its value narrows the query.
		Map<String, String> param = new HashMap<String, String>();
		// The All enums mean "no filter" and are never sent as values.
		if (orderType != OrderType.OrderTypeAll) {
			param.put("orderType", orderType.getValue() + "");
		}
		if (orderFlag != OrderFlag.OrderFlagAll) {
			param.put("orderFlag", orderFlag.getValue() + "");
		}
		if (userId != null) {
			param.put("userId", userId);
		}
		if (city != null) {
			param.put("city", Utils.getUTF8XMLString(city));
		}
		// Coordinates are sent only when greater than zero, so a reading of 0 or any negative
		// value leaves both keys out independently.
		if (LocationUtils.getInstance().getLat() > 0) {
			param.put("latitude", LocationUtils.getInstance().getLat() + "");
		}
		if (LocationUtils.getInstance().getLon() > 0) {
			param.put("longitude", LocationUtils.getInstance().getLon() + "");
		}
		// Example: getUnfinishedOrder(listener, 2) yields orderFlag, city, coordinates and
		// pageIndex=2; with index 0 or less, no pageIndex is sent.
		if (index > 0) {
			param.put("pageIndex", index + "");
		}

		NetHelper.request("order/getList.do", param, listener, Orders.class,activityOnTop());
	}

	/**
	 * 添加订单
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param data
	 *            不同的车型有不同的数据数组
	 * @param orderType
	 *            订单类型
	 * @param isAutoCancel
	 *            是否自动取消单
	 */
	public void addOrder(ApiRequestListener<AddOrder> listener,
			List<OrderItem> data, int orderType, boolean isAutoCancel) {
		Map<String, String> param = new HashMap<String, String>();
		// Each OrderItem key becomes a parameter holding its encoded value.
		for (OrderItem orderItem : data) {
			// With auto-cancel on, the beginTime value is also sent under overTime, so both keys
			// carry the same encoded text.
			if (isAutoCancel && orderItem.getKey().equals("beginTime")) {
				param.put("overTime",
						Utils.getUTF8XMLString(orderItem.getValue()) + "");
			}
			param.put(orderItem.getKey(),
					Utils.getUTF8XMLString(orderItem.getValue()));
		}

		// These puts run after the loop, so they replace any item that used the same key; unlike
		// getOrder, coordinates are always sent here, even when zero.
		param.put("city",
				Utils.getUTF8XMLString(LocationUtils.getInstance()
						.getOrderCityName()));
		param.put("t", LoginUtils.getInstance().getUser().getT());
		param.put("latitude", LocationUtils.getInstance().getLat() + "");
		param.put("longitude", LocationUtils.getInstance().getLon() + "");
		param.put("userId", LoginUtils.getInstance().getUser().getUserInfo()
				.getUserId());
		param.put("orderType", orderType + "");
		NetHelper.request("order/add.do", param, listener, AddOrder.class,activityOnTop());
	}

	/**
	 * 取消订单
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param orderId
	 *            订单id
	 */
	public void cancelOrder(ApiRequestListener<BaseModel> listener,
			String orderId) {
		// Needs a signed-in user: the token and user id identify who cancels the order.
		Map<String, String> param = new HashMap<String, String>();
		param.put("t", LoginUtils.getInstance().getUser().getT());
		param.put("userId", LoginUtils.getInstance().getUser().getUserInfo()
				.getUserId());
		param.put("orderId", orderId);
		NetHelper.request("order/cancel.do", param, listener, BaseModel.class,activityOnTop());
	}

	/**
	 * 司机抢单
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param orderId
	 *            订单id
	 */
	public void recieveOrder(ApiRequestListener<BaseModel> listener,
			String orderId) {
		// Same parameter set as cancelOrder, sent to the receive endpoint instead.
		Map<String, String> param = new HashMap<String, String>();
		param.put("t", LoginUtils.getInstance().getUser().getT());
		param.put("userId", LoginUtils.getInstance().getUser().getUserInfo()
				.getUserId());
		param.put("orderId", orderId);
		NetHelper.request("order/receive.do", param, listener, BaseModel.class,activityOnTop());
	}

	/**
	 * 获取排行榜信息
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param type
	 *            排行榜类型
	 */
	public void getRanger(ApiRequestListener<Range> listener, int type) {
		// The rank type is sent as its decimal string.
		Map<String, String> param = new HashMap<String, String>();
		param.put("rankType", type + "");
		NetHelper.request("user/getRank.do", param, listener, Range.class,activityOnTop());
	}

	/**
	 * 获取天气信息
	 * 
	 * @param listener
	 *            接口请求回调
	 */
	public void getWeather(ApiRequestListener<BaiduWeather> listener) {
		// The location value lists longitude first, then latitude, separated by a comma.
		Map<String, String> param = new HashMap<String, String>();
		param.put(
				"location",
				LocationUtils.getInstance().getLon() + ","
						+ LocationUtils.getInstance().getLat());
		// The output value also carries an extra query pair, because NetHelper appends values as
		// given without escaping.
		param.put(
				"output",
				"json&ak=YOUR_BAIDU_AK");
		NetHelper.request("http://api.map.baidu.com/telematics/v3/weather",
				param, listener, BaiduWeather.class,activityOnTop());
	}

	/**
	 * 获取油价信息
	 * 
	 * @param listener
	 *            接口请求回调
	 */
	public void getGas(final ApiRequestListener<String> listener) {
		// Bypasses NetHelper entirely: no progress dialog, no queue and no Gson parsing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonData = BaseNetWork
						.getJSON("http://www.bitauto.com/youjia/xiamen");
				// The raw text is delivered on the worker thread, so a listener that touches views
				// must post that work back to the main thread.
				listener.onResponse(jsonData);
			}
		}).start();

	}

	/**
	 * 上传图片
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param imgFlag
	 *            待上传图片类型
	 * @param bitmap
	 *            图片内容
	 */
	public void uploadImage(ApiRequestListener<UploadImage> listener,
			int imgFlag, Bitmap bitmap) {
		// Uses the bitmap overload, so imgFlag travels as a POST parameter beside the image rather
		// than in the URL.
		Map<String, String> params = new HashMap<String, String>();
		params.put("imgFlag", imgFlag + "");
		NetHelper.request("upload/uploadImage.do", params, bitmap, listener,
				UploadImage.class,activityOnTop());
	}

	/**
	 * 提交用户头像信息
	 */
	public void submitUserInfo(ApiRequestListener<BaseModel> listener,
			String headImg) {
		// Resends the stored real name next to the new head image, using certification type 0.
		Map<String, String> params = new HashMap<String, String>();
		params.put("headImg", headImg);
		params.put("trueName", Utils.getUTF8XMLString(LoginUtils.getInstance()
				.getUser().getUserInfo().getTrueName()));
		submitUserCert(listener, params, 0);
	}

	/**
	 * 提交专车司机认证
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param userCerType
	 *            用户认证种类
	 * @param workLicenseNo
	 *            服务证号
	 * @param workLicenseImg
	 *            运营证图片ID
	 * @param serviceCardNo
	 *            信誉卡号
	 * @param serviceCardImg
	 *            信誉卡图片ID
	 */
	public void submitTaxiAuth(ApiRequestListener<BaseModel> listener,
			int userCerType, String workLicenseNo, String workLicenseImg,
			String serviceCardNo, String serviceCardImg) {
		// The card numbers are encoded; the image values are ids from earlier uploads and go
		// unchanged.
		Map<String, String> params = new HashMap<String, String>();
		params.put("workLicenseNo", Utils.getUTF8XMLString(workLicenseNo));
		params.put("workLicenseImg", workLicenseImg);
		params.put("serviceCardNo", Utils.getUTF8XMLString(serviceCardNo));
		params.put("serviceCardImg", serviceCardImg);
		submitUserCert(listener, params, userCerType);
	}

	/**
	 * 提交驾驶证认证
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param userCerType
	 *            用户认证种类
	 * @param idNo
	 *            驾驶证号
	 * @param idImageUrl1
	 *            驾驶证图片
	 */
	public void submitDrivingLicense(ApiRequestListener<BaseModel> listener,
			int userCerType, String idNo, String idImageUrl1) {
		// The licence number is encoded and the image value is passed through as given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("drivingLicenceNo", Utils.getUTF8XMLString(idNo));
		params.put("drivingLicenceImg", idImageUrl1);
		submitUserCert(listener, params, userCerType);
	}

	/**
	 * 提交身份证认证
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param userCerType
	 *            用户认证种类
	 * @param idNo
	 *            身份证号
	 * @param idImageUrl1
	 *            身份证图片1
	 * @param idImageUrl2
	 *            身份证图片2
	 */
	public void submitID(ApiRequestListener<BaseModel> listener,
			int userCerType, String idNo, String idImageUrl1, String idImageUrl2) {
		// Both ID-card images are sent under separate keys; only the card number is encoded.
		Map<String, String> params = new HashMap<String, String>();
		params.put("identityCardNo", Utils.getUTF8XMLString(idNo));
		params.put("identityCardImg", idImageUrl1);
		params.put("identityCardImg2", idImageUrl2);
		submitUserCert(listener, params, userCerType);
	}

	/**
	 * 提交用户认证通用接口
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param params
	 *            认证所需信息
	 * @param modType
	 *            认证种类
	 */
	public void submitUserCert(ApiRequestListener<BaseModel> listener,
			Map<String, String> params, int modType) {
		// Adds the type, token and user id to the caller's map in place, so the map passed in is
		// changed and would replace any of these keys it already held.
		params.put("modType", modType + "");
		params.put("t", LoginUtils.getInstance().getUser().getT());
		params.put("userId", LoginUtils.getInstance().getUser().getUserInfo()
				.getUserId());
		NetHelper.request("user/updateInfo.do", params, listener,
				BaseModel.class,activityOnTop());
	}

	/**
	 * 提交保证金交易码
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param payId
	 *            保证金交易码
	 */
	public void submitAssure(ApiRequestListener<BaseModel> listener,
			String payId) {
		// Sends no token, only the encoded payment id and the user id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("payId", Utils.getUTF8XMLString(payId));
		params.put("userId", LoginUtils.getInstance().getUser().getUserInfo()
				.getUserId());
		NetHelper.request("/user/subPayId.do", params, listener,
				BaseModel.class,activityOnTop());
	}

	/**
	 * 退回保证金
	 * 
	 * @param listener
	 *            接口请求回调
	 */
	public void returnAssure(ApiRequestListener<BaseModel> listener) {
		// Needs only the current user's id and token.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", LoginUtils.getInstance().getUser().getUserInfo()
				.getUserId());
		params.put("t", LoginUtils.getInstance().getUser().getT());
		NetHelper.request("/user/refund.do", params, listener,
				BaseModel.class,activityOnTop());
	}

	/**
	 * 修改密码
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param oldPwd
	 *            原密码
	 * @param newPwd
	 *            新密码
	 */
	public void modifyPwd(ApiRequestListener<BaseModel> listener,
			String oldPwd, String newPwd) {
		// The phone comes from the stored user info rather than from a parameter.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", Utils.getUTF8XMLString(LoginUtils.getInstance().getUser().getUserInfo()
				.getPhone()));
		params.put("oldPassWord", oldPwd);
		params.put("newPassWord", newPwd);
		NetHelper.request("/user/updatePsw.do", params, listener,
				BaseModel.class,activityOnTop());
	}

	/**
	 * 提交评价
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param orderId
	 *            订单id
	 * @param level
	 *            评价等级
	 * @param content
	 *            评价内容
	 */
	public void submitEvaluate(ApiRequestListener<BaseModel> listener,
			String orderId, String level, String content) {
		// Only the content is encoded; the level and order id go as given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", LoginUtils.getInstance().getUser().getUserInfo()
				.getUserId());
		params.put("content", Utils.getUTF8XMLString(content));
		params.put("level", level);
		params.put("orderId", orderId);
		params.put("t", LoginUtils.getInstance().getUser().getT());
		NetHelper.request("/user/evaluation.do", params, listener,
				BaseModel.class,activityOnTop());
	}

	/**
	 * 获取评论信息
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param orderId
	 *            订单id
	 */
	public void getEvaluate(ApiRequestListener<EvaluationModel> listener,
			String orderId) {
		// The only parameter is the order id; no user id or token is sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		NetHelper.request("/user/getEvaluation.do", params, listener,
				EvaluationModel.class,activityOnTop());
	}

	/**
	 * 获取微信支付信息
	 * 
	 * @param listener
	 *            接口请求回调
	 * @param money
	 *            支付金额
	 */
	public void getWeixinPay(ApiRequestListener<WeixinPay> listener,
			String money) {
		Map<String, String> params = new HashMap<String, String>();
		// Float.valueOf throws NumberFormatException if money is not a number.
		float yuan = Float.valueOf(money);
		// Converts yuan to fen; for "12.34" the float product is about 1233.9999, which Math.round
		// brings to 1234.
		int fen = Math.round(yuan * 100);
		params.put("userId", LoginUtils.getInstance().getUser().getUserInfo()
				.getUserId());
		params.put("money", fen + "");
		NetHelper
				.request("/pay/payRequest.do", params, listener, WeixinPay.class,activityOnTop());
	}
	
	public void forgetPwd(ApiRequestListener<BaseModel> listener,
			String phone,String passWord,String token) {
		// Uses the token from smsForgetPwdCode together with the new password; like login, the
		// password is not encoded.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", Utils.getUTF8XMLString(phone));
		params.put("token", Utils.getUTF8XMLString(token));
		params.put("passWord", passWord);
		NetHelper
				.request("/user/forgetPsw.do", params, listener, BaseModel.class,activityOnTop());
	}
}
