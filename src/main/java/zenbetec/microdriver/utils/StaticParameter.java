/*
 * Holds the app's shared constants in one interface: the server base address and request paths,
 * intent extra keys, add-order field names, JSON type names, character encodings, status codes,
 * storage folders, launcher labels and package names, preference keys and order button codes.
 * Every field is a compile-time constant, so the compiler copies its value into each class that
 * uses it, and after changing one you must rebuild every class that reads it. Nothing here holds
 * state or needs a call order; classes read the fields by name or by implementing the interface.
 */
package zenbetec.microdriver.utils;

/**
 * 定义一些参数的Key
 * 
 * 
 */
public interface StaticParameter
{
	// *************** url ***************
	public static final String BASE_API = "http://www.app-server.example/";
	
	// *************** Intent extras ***************
	public static final String INTENT_CONTENT_DETAIL_PHOTO_BROSWER_MAP = "ip_cd_pb_map";
	/**
	 * Intent extra keys are only names shared by the screen that puts an extra and the screen that
	 * reads it, so each must stay unique within one intent, and renaming one leaves a reader using
	 * the old text with nothing to find.
	 */
	public static final String INTENT_CONTENT_DETAIL_PHOTO_BROSWER_INDEX = "ip_cd_pb_index";
	public static final String INTENT_IS_MESSAGE_COMMENT = "ip_is_msg_comment";
	public static final String INTENT_SINGLE_TITLE_TITLE = "ip_st_title";
	public static final String INTENT_SINGLE_TITLE_SUBCONTENT = "ip_st_sc";
	public static final String INTENT_SINGLE_TITLE_PIC_PATH = "ip_st_ppath";
	public static final String INTENT_SINGLE_TITLE_PIC_POSITION = "ip_ppostion";
	public static final String INTENT_SINGLE_TITLE_ID = "ip_st_id";
	public static final String INTENT_APP_PLAZA_INDEX = "ip_app_plaza_index";
	public static final String INTENT_COMM_TITLELIST_KEYWORD = "ip_comm_tl_keyword";
	public static final String INTENT_COMM_TITLELIST_TYPE = "ip_comm_tl_type";
	public static final String INTENT_CHANNEL_ID_ADDED = "ip_channel_id_added";
	public static final String INTENT_CHANNEL_INTEFACE = "ip_channel_inteface";
	public static final String INTENT_REGISTER_TELPHONE = "ip_register_telphone";
	public static final String INTENT_PUT_PHONE_NUM = "ip_phonenum";
	public static final String INTENT_PUT_CODED = "ip_coded";
	public static final String INTENT_PUT_MESSAGE_TITLE = "ip_mt";
	public static final String INTENT_PUT_MESSAGE_LINKACTION = "ip_ml";
	public static final String INTENT_COMMENTID = "ip_commentid";
    
	
	// *************** 公共API ***************
	public static final String API_METHOD_LOGIN = "user/login.do";
	/**
	 * Most entries are paths without a host, while the weather and fuel-price entries are complete
	 * addresses, so code that builds a request must know which kind it holds before joining it to
	 * BASE_API.
	 */
	public static final String API_METHOD_LOGOUT = "user/logout.do";
	public static final String API_REGISTER = "user/regist.do";
	public static final String API_RANK = "user/getRank.do";
	public static final String API_SMS = "user/getToken.do";
	public static final String API_FORGET_PWD = "/user/forgetPsw.do";
	public static final String API_MODIFY_PWD = "/user/updatePsw.do";
	public static final String API_ORDERS = "order/getList.do";
	public static final String API_CANCEL_ORDER = "order/cancel.do";
	public static final String API_RECIEVE_ORDER = "order/receive.do";
	public static final String API_ADD_ORDER = "order/add.do";
	public static final String API_SUBMIT_AUDIT = "user/updateInfo.do";
	public static final String API_EVALUATION = "/user/evaluation.do";
	public static final String API_UPLOAD_IMAGE = "upload/uploadImage.do";
	public static final String API_WEINXIN_PAY = "/pay/payRequest.do";
	public static final String API_GET_EVALUATION = "/user/getEvaluation.do";
	public static final String API_SUBMIT_ASSURE_PAYMENT = "/user/subPayId.do";
	public static final String API_RETURN_ASSURE_PAYMENT = "/user/refund.do";
	public static final String API_WEATHER = "http://api.map.baidu.com/telematics/v3/weather";
	public static final String API_GAS = "http://www.bitauto.com/youjia/";

	// *************** add order parameter keys ***************
	public static final String ADD_ORDER_KEY_BEGIN_TIME = "beginTime";
	/**
	 * Parameter names for the add-order request; they are matched as text, so each must be spelled
	 * exactly as the receiving side expects, including case.
	 */
	public static final String ADD_ORDER_KEY_BULK = "bulk";
	public static final String ADD_ORDER_KEY_CAR_NO = "carNo";
	public static final String ADD_ORDER_KEY_COMPANY = "company";
	public static final String ADD_ORDER_KEY_END_TIME = "endTime";
	public static final String ADD_ORDER_KEY_FROM_ADDR = "fromAddr";
	public static final String ADD_ORDER_KEY_GOOD_DESC = "goodsDesc";
	public static final String ADD_ORDER_KEY_PAYMENT = "payment";
	public static final String ADD_ORDER_KEY_TO_ADDR = "toAddr";
	public static final String ADD_ORDER_KEY_WEIGHT = "weight";

	
	/**
	 * WEB_AGREEMENT is a path like the request entries above, while WEB_VEIW_WEIZHANG is already a
	 * complete address.
	 */
	public static final String WEB_AGREEMENT = "user/getInstruction.do";
	public static final String WEB_VEIW_WEIZHANG = "http://wz.m.autohome.com.cn/";
	// *************** checkJson Type ***************
	public static final String STRING = "String";
	/**
	 * Type names for JSON checks, spelled like Java type names; INT and INTEGER are kept apart so
	 * the primitive and the boxed form can be told apart.
	 */
	public static final String INT = "int";
	public static final String INTEGER = "Integer";
	public static final String DOUBLE = "double";
	public static final String FLOAT = "float";

	// *************** encoding ***************
	public static final String ENCODE_UTF8 = "utf-8";
	/**
	 * Charset names accepted by Java's charset lookup; GBK covers every character of GB2312, so
	 * GBK also reads text written in GB2312.
	 */
	public static final String ENCODE_GB2312 = "gb2312";
	public static final String ENCODE_GBK = "gbk";

	// *************** checkJson error message ***************
	public static final String REPLACE_CHAR = "";

	// *************** Status OK ***************
	public static final int STATUS_OK = 200;
	/**
	 * STATUS_OK is the HTTP success code, while STATUS_SCCORE_NO_ENOUGH lies outside the HTTP
	 * range, so the two cannot be confused; CODE_SUCCESS below is a String and must be compared
	 * with equals, not ==.
	 */
	public static final int STATUS_SCCORE_NO_ENOUGH = 10010;

	/**
	 * 返回码定义
	 */
	public static final String CODE_SUCCESS = "1"; // 返回成功标志
	/**
	 * Built from BASE_API as a constant expression, so it follows any change to the base on
	 * rebuild; because the base ends in a slash, the result is the base followed by images/.
	 */
	public static final String BASE_IMAGE_API = BASE_API + "images/";
	
	
	// *************** default distance ***************
	public static final double DEFAULT_DISTANCE = 1000;

	
	/**
	 * Each storage folder spells out the same prefix as LUCHENG_PATH instead of using it, so
	 * changing LUCHENG_PATH alone leaves these four folders where they were.
	 */
	public static final String FILE_PATH = "/__lucheng/file/"; 
	public static final String PHOTO_PATH = "/__lucheng/photo/";
	public static final String PHOTO_CACHE_PATH = "/__lucheng/photo_offline_cache/";
	public static final String PHOTO_DOWNLOAD_PATH = "/__lucheng/photo_downlaod/";

	public static final String LUCHENG_PATH = "/__lucheng/";
	

	// *************** 跳转ACTIVITY定义 ***************
	public static final String APP_PLAZA = "应用广场";
	/**
	 * Labels name launcher entries; each package and activity pair can build an explicit
	 * component, and an activity name that starts with a dot is read relative to its package.
	 */
	public static final String APP_PLAZA_APP_RECOMMAND = "推荐应用";

	public static final String APP_PLAZA_703804 = "703804论坛";
	public static final String APP_PLAZA_BIKE = "公共自行车";
	public static final String APP_PLAZA_CONTACT = "区内通讯录";
	public static final String APP_PLAZA_CONTACT_PACKAGE_NAME = "cn.gov.lucheng.contacts";
	public static final String APP_PLAZA_CONTACT_ACTIVITY = ".activity.SplashActivity";
	public static final String APP_PLAZA_BAIDUMAP = "百度地图";
	public static final String APP_PLAZA_BAIDUMAP_PACKAGE_NAME = "com.baidu.BaiduMap";

	
	public static final String	WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	
	// share prefenrence
	public static final String SHARE_PREFERENCE_NAME = "mysp";
	/**
	 * Keys inside the preference file named SHARE_PREFERENCE_NAME; they must all differ, since two
	 * constants with the same text would read and overwrite one stored value.
	 */
	public static final String SP_AUTO_LOGIN = "auto_login";
	public static final String SP_PASSWORD = "sadnashdasbkjbk";
	public static final String SP_NIGHT_MODE = "nightmode";
	public static final String SP_LOGIN_ISLOGING = "login_islogin";
	public static final String SP_LOGIN_USERID = "login_userid";
	public static final String SP_LOGIN_USERNAME = "login_username";
	public static final String SP_REMEMBER_PASSWORD = "remember_password";
	public static final String SP_OFFLINE = "offline";
	public static final String SP_PHONE = "abcdedfg";
	public static final String SP_USERIDORNAME = "useridorname";
	public static final String SP_LOGOUT = "logout";
	
	/**
	 * Because this is a constant false, a block guarded by if (IS_DEBUG) is left out at compile
	 * time; set it true and rebuild to include such blocks.
	 */
	public static final boolean IS_DEBUG = false;
	
	/**
	 * Order button action codes 1 to 4; they must stay distinct so that each action can be told
	 * apart by its number.
	 */
	public static final int _OrderBtnOperationRecieve = 1;
	public static final int _OrderBtnOperationCancelOrder = 2;
	public static final int _OrderBtnOperationEvaluate = 3;
	public static final int _OrderBtnOperationSeeEvaluate = 4;
}
