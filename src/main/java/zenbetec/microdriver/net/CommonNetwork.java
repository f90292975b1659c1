/*
 * Builds request URLs by joining BASE_API, an endpoint path and a query string, and offers login
 * as the one request shown. login puts the phone and password into a map, urlWithUrlParameters
 * turns that map into a URL, and Utils.getBeanFromJson receives the URL together with User.class.
 * None of the endpoint fields is final, so reassigning BASE_API changes every URL built
 * afterwards.
 */
package zenbetec.microdriver.net;

import java.util.HashMap;
import java.util.Map;

import zenbetec.microdriver.models.user.User;
import zenbetec.microdriver.utils.Utils;

public class CommonNetwork {
    public static String BASE_API = "http://203.0.113.1/";
    static String AD_SMS = "user/getToken.do";
    public static String API_LOGIN = "user/login.do";

    static String CHANNEL_LIST_API = "front/channelList.action";
    static String TITLE_LIST_API = "front/titleList.action";
    static String ONE_CONTENT_API = "front/oneContent.action";
    static String LOGIN_API = "front/attendLogin.action";
    static String SEND_TEL_API = "front/sendTelForAndroid.action";
    static String VALIDATE_CODE_API = "front/validateCodeForAndroid.action";
    static String REGISTER_API = "front/saveAttendUserForAndroid.action";
    static String MESSAGE_LIST_API = "front/messageList.action";
    static String ADD_CHECK_API = "front/addCheck.action";
    static String COMMENT_CONTENT_API = "front/commentContentList.action";
    static String NEWS_COMMENT_API = "front/newsCommentList.action";
    static String ADD_NEWS_COMMENT_API = "front/addNewsComment.action";
    static String SEARCH_TITLE_LIST_API = "front/selectTitleList.action";
    public static String TODAY_TITLE_LIST_API = "front/dayTitleList.action";

    public static String BIKE_LIST_API = "front/bikeList.action";
    public static String ONE_BIKE_API = "front/oneBike.action";
    public static String SING_API = "front/attendInterest.action";
    public static String MODIFY_PWD_API = "front/rePass.action";

    static String MY_COMMENT_API = "front/myNewsCommentList.action";

    /**
     * Keys are appended as they are, values go through Utils.getUTF8XMLString, and every pair, the
     * last one included, is followed by '&'. Pairs appear in the map's key iteration order. A null
     * or empty map yields only BASE_API plus api, with no '?'. Example: api "user/login.do" with
     * {phone=123} gives BASE_API + "user/login.do?phone=" + the converted "123" + "&".
     */
    public static String urlWithUrlParameters(Map<String, String> parameters, String api) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(BASE_API).append(api);
        if (parameters == null) {
            return buffer.toString();
        }
        if (!parameters.keySet().isEmpty()) {
            buffer.append("?");
        }

        for (String key : parameters.keySet()) {
            String value = parameters.get(key);
            buffer.append(key);
            buffer.append("=");
            buffer.append(Utils.getUTF8XMLString(value));
            buffer.append("&");
        }
        return buffer.toString();

    }

    /**
     * Both credentials travel in the query string, and the result is whatever User object
     * Utils.getBeanFromJson returns for that URL.
     */
    public static User login(String phone, String pwd) {

        Map<String, String> parameters = new HashMap<>();
        parameters.put("phone", phone);
        parameters.put("passWord", pwd);
        return Utils.getBeanFromJson(urlWithUrlParameters(parameters, API_LOGIN), User.class);
    }

}
