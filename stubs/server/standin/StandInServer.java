// Stand-in for the app's outside servers: its backend (www.driver-service.example, 203.0.113.1),
// its image host (www.app-server.example), Baidu's weather API and the bitauto fuel-price page.
// The app reaches it through the JVM's http.proxyHost/http.proxyPort settings.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.regex.*;
import javax.imageio.ImageIO;

/**
 * All state lives in plain maps guarded by this object's monitor: handle routes each request
 * inside synchronized (this), and every public accessor is synchronized too, so tests can read and
 * change accounts and orders between requests without races.
 */
public final class StandInServer {
    /**
     * Format of createTime, updateTime and receiveTime, as produced by now().
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Accepts a one- or two-digit hour and optional seconds, so both "2030-05-06 9:05" and
     * "2030-05-06 09:05:00" parse for an order's overTime.
     */
    private static final DateTimeFormatter OVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm[:ss]");
    /**
     * Written into a certificate's due-time field when that certificate is submitted through
     * updateInfo.
     */
    private static final String AUDITING = "9999-01-01 00:00:00";
    /**
     * Takes the boundary from a Content-Type value, with or without quotes, and stops at a quote
     * or semicolon.
     */
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    /**
     * These values go into the "code" field of a JSON answer. Refusals still travel with HTTP
     * status 200, so clients must read this field.
     */
    private static final int OK = 200, REGISTERED = 10001, UNKNOWN_PHONE = 10002, BAD_CODE = 10003,
            BAD_LOGIN = 10004, BAD_OLD_PASSWORD = 10005, BAD_SESSION = 10006, NO_ORDER = 10007,
            ORDER_CLOSED = 10008, OWN_ORDER = 10009, NO_POINTS = 10010, NOT_ALLOWED = 10011,
            EVALUATED = 10012, NO_EVALUATION = 10013, NO_IMAGE = 10014, BAD_PARAMS = 10015,
            DEPOSIT_STATE = 10016, NO_USER = 10017;
    /**
     * The order here is the key order of userInfo in the login answer. passWord, t and payId are
     * stored on the account but are never listed, so they are never sent back.
     */
    private static final String[] USER_FIELDS = {"userId", "trueName", "city", "phone", "headImg",
            "ideDueTime", "driDueTime", "cabDueTime", "level", "recOrderNo", "rlsOrderNo", "gold",
            "identityCardNo", "identityCardImg", "identityCardImg2", "drivingLicenceNo", "drivingLicenceImg",
            "workLicenseNo", "workLicenseImg", "serviceCardNo", "serviceCardImg", "createTime", "updateTime",
            "assure", "payRecordStatus", "province"};
    /**
     * Copied from the addOrder query, with "" for any that are missing.
     */
    private static final String[] ITEM_KEYS = {"fromAddr", "toAddr", "goodsDesc", "weight", "bulk",
            "beginTime", "endTime", "company", "carNo", "payment"};
    /**
     * The fields an order list shows. city, latitude, longitude, overTime, createTime and the
     * evaluation fields are stored but left out here.
     */
    private static final String[] ORDER_FIELDS = {"orderId", "orderType", "orderFlag", "fromAddr", "toAddr",
            "goodsDesc", "weight", "bulk", "beginTime", "endTime", "company", "carNo", "payment", "recUserId",
            "rlsUserId", "isEvaluation", "recPrice", "rlsPhone", "rlsTrueName", "recPhone", "recTrueName"};
    /**
     * The keys updateInfo requires for each modType, "0" to "3". Every listed key must be present
     * and non-empty.
     */
    private static final Map<String, String[]> CERT_KEYS = Map.of("0", new String[] {"headImg"},
            "1", new String[] {"identityCardNo", "identityCardImg", "identityCardImg2"}, "2", new String[] {"drivingLicenceNo",
            "drivingLicenceImg"}, "3", new String[] {"workLicenseNo", "workLicenseImg", "serviceCardNo", "serviceCardImg"});
    /**
     * modType "0" has no entry, so a head image leaves every due-time field as it is.
     */
    private static final Map<String, String> CERT_DUE = Map.of("1", "ideDueTime", "2", "driDueTime", "3", "cabDueTime");

    /**
     * Prices are in units of ten points: pay() and agreementPage multiply them by 10, so "1" costs
     * 10 points.
     */
    private final String rlsPrice = "1", recPrice = "1";
    private final String wxAppId = "YOUR_WEIXIN_APPID", wxPartnerId = "YOUR_WEIXIN_PARTNERID";
    private final String weather = "晴", weatherIcon = "weather/day/qing.png";
    private final String[] fuelPrices = {"7.10", "7.56", "8.21", "6.98"};

    /**
     * Keyed by phone. Insertion order is registration order, which rank relies on when it streams
     * accounts.
     */
    private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    /**
     * Keyed by orderId as a string. Insertion order is creation order, and listOrders reverses it
     * to show the newest first.
     */
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    /**
     * Holds one code per phone; a later getToken overwrites the earlier code.
     */
    private final Map<String, String> smsCodes = new HashMap<>();
    /**
     * Keyed by the path after "images/", for example "upload/3.png".
     */
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * These counters only change under the monitor. Ids start at 1 and are never reused.
     */
    private int nextUserId = 1, nextOrderId = 1, nextImage = 1, nextPrepay = 1;
    private HttpServer http;

    private record Reply(int status, String type, byte[] body) {}
    private static final Reply NOT_FOUND = new Reply(404, "text/plain; charset=utf-8", new byte[0]);

    /**
     * Carries an error code to route(), which turns it into a code/desc answer. It is built
     * without suppression or a stack trace, since it only drives control flow.
     */
    private static final class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String desc) { super(desc, null, false, false); this.code = code; }
    }

    private StandInServer() {}

    /** Starts a server on 127.0.0.1 at a free port. */
    public static StandInServer start() {
        StandInServer s = new StandInServer();
        try {
            // The weather answer links its icon under an images/ path, so this icon must be in the
            // store before any request arrives.
            s.images.put(s.weatherIcon, png(0xffc400));
            // Port 0 lets the system choose a free port, which port() then reports; backlog 0
            // takes the system default.
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // One context at "/" catches every path; route() then dispatches on the normalised path.
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /** The port to put in http.proxyPort. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops the server at once. */
    public void stop() {
        // A delay of 0 means exchanges still running are not waited for.
        http.stop(0);
    }

    /** The last code "sent" by SMS to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Credits points to an account, as a test's own top-up; nothing else credits points. */
    public synchronized void givePoints(String phone, int points) {
        // An unknown phone throws NullPointerException here, not a Refusal. "gold" is stored as a
        // decimal string.
        Map<String, String> u = Objects.requireNonNull(accounts.get(phone), "no account for " + phone);
        u.put("gold", String.valueOf(Integer.parseInt(u.get("gold")) + points));
    }

    /** The operator approves the account's deposit: payRecordStatus "2". */
    public synchronized void approveDeposit(String phone) {
        Objects.requireNonNull(accounts.get(phone), "no account for " + phone).put("payRecordStatus", "2");
    }

    /** A stored field of an account (userInfo fields, passWord, t, payId), or null. */
    public synchronized String userField(String phone, String field) {
        // An unknown phone gives null through the empty map rather than throwing.
        return accounts.getOrDefault(phone, Map.of()).get(field);
    }

    /** A stored field of an order (its JSON fields, city, overTime, createTime, evaluationLevel, evaluationContent...), or null. */
    public synchronized String orderField(String orderId, String field) {
        // Run first so that an open order whose overTime has passed already reads as orderFlag
        // "2".
        expireOrders();
        return orders.getOrDefault(orderId, Map.of()).get(field);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
            // A proxied request carries an absolute URI, whose host is dropped here. A URI of the
            // form "//a/b" is parsed as authority "a", so this puts it back into the path.
            if (uri.getScheme() == null && uri.getRawAuthority() != null) raw = "//" + uri.getRawAuthority() + raw;
            String path = raw.replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> q = query(uri.getRawQuery());
            // Read outside the lock, so a slow client does not block other requests.
            byte[] body = ex.getRequestBody().readAllBytes();
            Reply r;
            try {
                synchronized (this) {
                    r = route(path, q, ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            // Length -1 tells HttpServer there is no body. An empty 404 therefore sends headers
            // only.
            ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
            if (r.body().length > 0) ex.getResponseBody().write(r.body());
        } finally {
            ex.close();
        }
    }

    private Reply route(String path, Map<String, String> q, String contentType, byte[] body) {
        // Runs before every route, so expiry happens lazily, on the next request, rather than on a
        // timer.
        expireOrders();
        if (path.startsWith("images/")) {
            byte[] img = images.get(path.substring("images/".length()));
            // Any name not ending in ".png" is served as JPEG.
            return img == null ? NOT_FOUND : new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", img);
        }
        // The rest of the path is percent-decoded and used as the city name. For example,
        // "youjia/%E5%8C%97%E4%BA%AC" gives the two-character city that the page then shows.
        if (path.startsWith("youjia/")) return html(fuelPage(decode(path.substring("youjia/".length()))));
        if (path.equals("user/getInstruction.do")) return html(agreementPage());
        if (path.equals("telematics/v3/weather")) return json(weather(q));
        Map<String, Object> answer;
        try {
            answer = switch (path) {
                case "user/getToken.do" -> getToken(q);
                case "user/regist.do" -> register(q);
                case "user/login.do" -> login(q);
                // Logging out removes the session token, so every later session() check for this
                // user fails until the next login.
                case "user/logout.do" -> { session(q).remove("t"); yield ok(); }
                case "user/updatePsw.do" -> updatePassword(q);
                case "user/forgetPsw.do" -> forgetPassword(q);
                case "order/add.do" -> addOrder(q);
                case "order/getList.do" -> listOrders(q);
                case "order/receive.do" -> receive(q);
                case "order/cancel.do" -> cancel(q);
                case "user/evaluation.do" -> evaluate(q);
                case "user/getEvaluation.do" -> getEvaluation(q);
                case "user/getRank.do" -> rank(q);
                case "upload/uploadImage.do" -> upload(contentType, body);
                case "user/updateInfo.do" -> updateInfo(q);
                case "user/subPayId.do" -> submitPayId(q);
                case "user/refund.do" -> refund(q);
                case "pay/payRequest.do" -> payRequest(q);
                default -> null;
            };
        } catch (Refusal r) {
            // A Refusal from any handler gives {"code":…, "desc":…} with HTTP 200. A path that
            // matches no case yields null and then 404.
            answer = fields("code", r.code, "desc", r.getMessage());
        }
        return answer == null ? NOT_FOUND : json(answer);
    }

    private Map<String, Object> getToken(Map<String, String> q) {
        String phone = need(q, "phone"), flag = need(q, "flag");
        // Flag "1" is for a phone not yet registered (register). Flag "2" is for a registered
        // phone (forgetPassword).
        if (!flag.equals("1") && !flag.equals("2")) throw new Refusal(BAD_PARAMS, "参数错误:flag");
        if (flag.equals("1") && accounts.containsKey(phone)) throw new Refusal(REGISTERED, "该手机号已注册");
        if (flag.equals("2") && !accounts.containsKey(phone)) throw new Refusal(UNKNOWN_PHONE, "该手机号未注册");
        // Zero-padded to six digits: nextInt returning 4207 gives "004207".
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] " + phone + ": " + code);
        // The answer carries the MD5 of the code. register and forgetPassword instead compare
        // their "token" parameter with the raw code, which tests read through lastSmsCode.
        return ok("token", md5(code));
    }

    private Map<String, Object> register(Map<String, String> q) {
        String phone = need(q, "phone"), password = need(q, "passWord"), code = need(q, "token"), name = need(q, "trueName");
        if (accounts.containsKey(phone)) throw new Refusal(REGISTERED, "该手机号已注册");
        // The stored code is not removed after use, so it keeps passing until getToken replaces
        // it.
        checkCode(phone, code);
        Map<String, String> u = new LinkedHashMap<>();
        // Every listed field starts as "", so project() includes all of them in userInfo, even
        // empty ones.
        for (String f : USER_FIELDS) u.put(f, "");
        String now = now();
        // Map.of cannot hold more than ten pairs, which is why passWord goes in on its own next
        // line.
        u.putAll(Map.of("userId", String.valueOf(nextUserId++), "trueName", name, "phone", phone, "level", "0",
                "recOrderNo", "0", "rlsOrderNo", "0", "gold", "0", "payRecordStatus", "0", "createTime", now, "updateTime", now));
        u.put("passWord", password);
        accounts.put(phone, u);
        return ok();
    }

    private Map<String, Object> login(Map<String, String> q) {
        Map<String, String> u = accounts.get(need(q, "phone"));
        if (u == null || !u.get("passWord").equals(need(q, "passWord"))) throw new Refusal(BAD_LOGIN, "用户名或密码错误");
        // A fresh 32-hex-character token replaces any earlier one, so only the latest login's t
        // passes session().
        u.put("t", hex(16));
        return ok("t", u.get("t"), "rlsPrice", rlsPrice, "userInfo", project(u, USER_FIELDS));
    }

    private Map<String, Object> updatePassword(Map<String, String> q) {
        // This path goes by phone and old password only; it does not call session().
        Map<String, String> u = account(need(q, "phone"));
        String oldPassword = need(q, "oldPassWord"), newPassword = need(q, "newPassWord");
        if (!u.get("passWord").equals(oldPassword)) throw new Refusal(BAD_OLD_PASSWORD, "旧密码错误");
        // The session token is kept, so an open login stays valid after the change.
        u.putAll(Map.of("passWord", newPassword, "updateTime", now()));
        return ok();
    }

    private Map<String, Object> forgetPassword(Map<String, String> q) {
        String phone = need(q, "phone"), code = need(q, "token"), password = need(q, "passWord");
        Map<String, String> u = account(phone);
        // account() runs first, so an unknown phone is refused as UNKNOWN_PHONE before the code is
        // checked.
        checkCode(phone, code);
        u.putAll(Map.of("passWord", password, "updateTime", now()));
        return ok();
    }

    private Map<String, Object> addOrder(Map<String, String> q) {
        Map<String, String> u = session(q);
        String type = need(q, "orderType");
        if (!type.matches("[123]")) throw new Refusal(BAD_PARAMS, "参数错误:orderType");
        // Payment is the first change made. If points are short, the Refusal leaves no order, no
        // new id and no counter change.
        pay(u, Integer.parseInt(rlsPrice) * 10);
        String id = String.valueOf(nextOrderId++);
        // recUserId, recPhone and recTrueName are absent until receive() runs, so project() leaves
        // them out of lists for open orders.
        Map<String, String> o = new LinkedHashMap<>(Map.of("orderId", id, "orderType", type, "orderFlag", "0",
                "rlsUserId", u.get("userId"), "rlsPhone", u.get("phone"), "rlsTrueName", u.get("trueName"),
                "isEvaluation", "0", "recPrice", recPrice, "createTime", now()));
        for (String k : ITEM_KEYS) o.put(k, q.getOrDefault(k, ""));
        // These extra keys are used by filters and expiry but are not part of ORDER_FIELDS.
        for (String k : new String[] {"city", "latitude", "longitude", "overTime"}) o.put(k, q.getOrDefault(k, ""));
        orders.put(id, o);
        increment(u, "rlsOrderNo");
        return ok("orderId", id);
    }

    private Map<String, Object> listOrders(Map<String, String> q) {
        String type = opt(q, "orderType"), flag = opt(q, "orderFlag"), user = opt(q, "userId"), city = opt(q, "city");
        // A missing, non-numeric or zero pageIndex falls back to page 1. Pages hold 10 orders, so
        // page 3 skips the 20 newest matches.
        int page = Math.max(1, number(opt(q, "pageIndex"), 1));
        List<Map<String, String>> all = new ArrayList<>(orders.values());
        Collections.reverse(all);
        List<Map<String, Object>> list = all.stream()
                .filter(o -> type == null || type.equals(o.get("orderType")))
                .filter(o -> flag == null || flag.equals(o.get("orderFlag")))
                .filter(o -> user == null || user.equals(o.get("rlsUserId")) || user.equals(o.get("recUserId")))
                .filter(o -> city == null || city.equals(o.get("city")))
                .skip((page - 1) * 10L).limit(10)
                .map(o -> project(o, ORDER_FIELDS)).toList();
        return ok("list", list);
    }

    private Map<String, Object> receive(Map<String, String> q) {
        Map<String, String> u = session(q), o = order(q);
        // The closed check comes before the own-order check, so a receiver trying to take their
        // own cancelled order gets ORDER_CLOSED.
        if (!"0".equals(o.get("orderFlag"))) throw new Refusal(ORDER_CLOSED, "订单已被接或已取消");
        if (u.get("userId").equals(o.get("rlsUserId"))) throw new Refusal(OWN_ORDER, "不能接自己的订单");
        // The charge is read from the order's stored recPrice, "1" × 10 = 10 points. A failed
        // payment leaves the order open and unchanged.
        pay(u, Integer.parseInt(o.get("recPrice")) * 10);
        o.putAll(Map.of("recUserId", u.get("userId"), "recPhone", u.get("phone"), "recTrueName", u.get("trueName"),
                "orderFlag", "1", "receiveTime", now()));
        increment(u, "recOrderNo");
        return ok();
    }

    private Map<String, Object> cancel(Map<String, String> q) {
        Map<String, String> u = session(q), o = order(q);
        // Cancelling does not return the 10 points paid at release. It sets the same flag "2" that
        // expiry sets.
        if (!u.get("userId").equals(o.get("rlsUserId"))) throw new Refusal(NOT_ALLOWED, "只能取消自己发布的订单");
        if (!"0".equals(o.get("orderFlag"))) throw new Refusal(ORDER_CLOSED, "订单已被接或已取消");
        o.put("orderFlag", "2");
        return ok();
    }

    private Map<String, Object> evaluate(Map<String, String> q) {
        Map<String, String> u = session(q), o = order(q);
        String level = need(q, "level");
        // Only a single digit from 0 to 5 is accepted, so "10" and "-1" are refused.
        if (!level.matches("[0-5]")) throw new Refusal(BAD_PARAMS, "参数错误:level");
        // Only the receiver may rate. rank type "2" adds the rating to the releaser's total.
        if (!u.get("userId").equals(o.get("recUserId"))) throw new Refusal(NOT_ALLOWED, "只有接单人可以评价");
        if ("1".equals(o.get("isEvaluation"))) throw new Refusal(EVALUATED, "该订单已评价");
        o.putAll(Map.of("evaluationLevel", level, "evaluationContent", q.getOrDefault("content", ""), "isEvaluation", "1"));
        return ok();
    }

    private Map<String, Object> getEvaluation(Map<String, String> q) {
        Map<String, String> o = order(q);
        if (!"1".equals(o.get("isEvaluation"))) throw new Refusal(NO_EVALUATION, "该订单暂无评价");
        return ok("evaluation", fields("level", o.get("evaluationLevel"), "content", o.get("evaluationContent")));
    }

    private Map<String, Object> rank(Map<String, String> q) {
        String type = need(q, "rankType");
        if (!type.equals("1") && !type.equals("2")) throw new Refusal(BAD_PARAMS, "参数错误:rankType");
        Map<String, Integer> nums = new HashMap<>();
        for (Map<String, String> o : orders.values()) {
            // Type "1" counts received orders per receiver. Only receive() sets recUserId, and a
            // received order can no longer be cancelled.
            if (type.equals("1") && o.get("recUserId") != null) nums.merge(o.get("recUserId"), 1, Integer::sum);
            if (type.equals("2") && "1".equals(o.get("isEvaluation")))
                nums.merge(o.get("rlsUserId"), Integer.parseInt(o.get("evaluationLevel")), Integer::sum);
        }
        List<Map<String, Object>> list = accounts.values().stream()
                .filter(u -> nums.getOrDefault(u.get("userId"), 0) > 0)
                .sorted(Comparator.<Map<String, String>>comparingInt(u -> -nums.get(u.get("userId")))
                        .thenComparingInt(u -> Integer.parseInt(u.get("userId"))))
                .map(u -> fields("trueName", u.get("trueName"), "num", String.valueOf(nums.get(u.get("userId")))))
                .toList();
        return ok("list", list);
    }

    /**
     * No session is checked here, and the image is not tied to any account. The returned filePath
     * is served back at "images/" + filePath.
     */
    private Map<String, Object> upload(String contentType, byte[] body) {
        Matcher m = BOUNDARY.matcher(contentType == null ? "" : contentType);
        byte[] file = null;
        if (contentType != null && contentType.startsWith("multipart/form-data") && m.find()) {
            // ISO-8859-1 maps each char to one byte, so the delimiter can be matched against the
            // raw body.
            byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0 && file == null) {
                int start = pos + delimiter.length, next = indexOf(body, delimiter, start);
                int headEnd = indexOf(body, blank, start);
                // Stops when there is no further delimiter or the part has no blank line before
                // it. A lone part, or one that runs to the end of the body, is never read.
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8).toLowerCase();
                // Drops the CRLF that precedes the next delimiter, so it does not end up in the
                // file bytes.
                int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                boolean isFile = headers.contains("filename=")
                        || (headers.contains("content-type:") && !headers.contains("content-type: text/"));
                // headEnd + 4 skips the blank line. An empty part is skipped, and the loop moves
                // on to later parts.
                if (isFile && end > headEnd + 4) file = Arrays.copyOfRange(body, headEnd + 4, end);
                pos = next;
            }
        }
        if (file == null) throw new Refusal(NO_IMAGE, "没有收到图片");
        String ext = file.length > 3 && (file[0] & 0xff) == 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G' ? ".png"
                : file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8 ? ".jpg" : null;
        if (ext == null) throw new Refusal(NO_IMAGE, "图片格式不正确");
        String path = "upload/" + nextImage++ + ext;
        images.put(path, file);
        return ok("filePath", path);
    }

    private Map<String, Object> updateInfo(Map<String, String> q) {
        Map<String, String> u = session(q);
        String mod = need(q, "modType");
        String[] keys = CERT_KEYS.get(mod);
        if (keys == null) throw new Refusal(BAD_PARAMS, "参数错误:modType");
        Map<String, String> values = new LinkedHashMap<>();
        // Every value is gathered before the account is touched, so a missing key refuses with
        // nothing changed.
        for (String k : keys) values.put(k, need(q, k));
        // Only modType "0" may also change trueName, and only when it is non-empty.
        if (mod.equals("0") && opt(q, "trueName") != null) values.put("trueName", q.get("trueName"));
        u.putAll(values);
        if (CERT_DUE.containsKey(mod)) u.put(CERT_DUE.get(mod), AUDITING);
        u.put("updateTime", now());
        return ok();
    }

    private Map<String, Object> submitPayId(Map<String, String> q) {
        // Goes by userId alone, without a session token.
        Map<String, String> u = user(need(q, "userId"));
        String payId = need(q, "payId");
        // Accepted only from statuses "0", "3" or "5". The path through this server runs 0 → 1
        // here, → 2 by approveDeposit, → 4 by refund.
        if (!List.of("0", "3", "5").contains(u.get("payRecordStatus"))) throw new Refusal(DEPOSIT_STATE, "保证金已提交,请勿重复提交");
        // The same id is stored as both payId and assure; only assure appears in userInfo.
        u.putAll(Map.of("payId", payId, "assure", payId, "payRecordStatus", "1"));
        return ok();
    }

    private Map<String, Object> refund(Map<String, String> q) {
        Map<String, String> u = session(q);
        // Only an approved deposit, status "2", can be refunded, so refunding twice is refused the
        // second time.
        if (!"2".equals(u.get("payRecordStatus"))) throw new Refusal(DEPOSIT_STATE, "保证金未审核通过,不能退还");
        u.put("payRecordStatus", "4");
        return ok();
    }

    private Map<String, Object> payRequest(Map<String, String> q) {
        user(need(q, "userId"));
        // A non-numeric amount falls back to 0 and is refused, like zero or a negative amount. No
        // points are credited here or on any later call.
        if (number(need(q, "money"), 0) <= 0) throw new Refusal(BAD_PARAMS, "支付金额错误");
        // "wx", then 14 digits of local time, then a six-digit counter, so ids stay unique within
        // the same second.
        String prepayId = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%06d", nextPrepay++);
        // The TreeMap orders keys alphabetically, which fixes the order of the string that gets
        // signed.
        Map<String, String> p = new TreeMap<>(Map.of("appid", wxAppId, "noncestr", hex(16), "package", "Sign=WXPay",
                "partnerid", wxPartnerId, "prepayid", prepayId, "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        StringBuilder s = new StringBuilder();
        // Builds "appid=…&noncestr=…&package=Sign=WXPay&partnerid=…&prepayid=…&timestamp=…";
        // nothing is appended after the last pair.
        p.forEach((k, v) -> s.append(s.length() == 0 ? "" : "&").append(k).append('=').append(v));
        Map<String, Object> answer = ok();
        answer.putAll(p);
        // The sign is the upper-case MD5 of that string; the answer carries it alongside the
        // signed fields.
        answer.put("sign", md5(s.toString()).toUpperCase());
        return answer;
    }

    private Map<String, Object> weather(Map<String, String> q) {
        LocalDate today = LocalDate.now();
        // DayOfWeek runs from 1 for Monday to 7 for Sunday, so subtracting 1 indexes the seven
        // week-day characters.
        String date = "周" + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1) + " "
                + today.format(DateTimeFormatter.ofPattern("MM月dd日"));
        Map<String, Object> day = fields("date", date, "weather", weather,
                "dayPictureUrl", "http://api.map.baidu.com/images/" + weatherIcon);
        // The city is echoed from the "location" parameter. There is always exactly one day in
        // weather_data.
        Map<String, Object> result = fields("currentCity", q.getOrDefault("location", ""), "weather_data", List.of(day));
        return fields("error", 0, "status", "success", "date", today.toString(), "results", List.of(result));
    }

    private String agreementPage() {
        // The fees in the text come from the same ×10 rule that pay() charges, so they stay in
        // step with rlsPrice and recPrice.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h3>微司机用户服务协议</h3>"
                + "<p>1. 用户注册时须提供真实姓名和本人手机号码。</p><p>2. 发布订单须支付平台费" + Integer.parseInt(rlsPrice) * 10
                + "积分，接单须支付平台费" + Integer.parseInt(recPrice) * 10 + "积分，积分可通过微信支付充值。</p>"
                + "<p>3. 接单司机须通过身份证、驾驶证及从业资格认证，并按约定完成订单。</p>"
                + "<p>4. 订单完成后，接单人可对订单进行评价，评价应客观真实。</p></body></html>";
    }

    private String fuelPage(String city) {
        // names and fuelPrices must stay the same length, since the loop indexes both arrays up to
        // names.length.
        String[] names = {"90#汽油", "93#汽油", "97#汽油", "0#柴油"};
        StringBuilder s = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(city).append("今日油价</title></head><body><h1>").append(city).append("今日油价</h1><ul>");
        for (int i = 0; i < names.length; i++)
            s.append("<li><span class=\"name\">").append(names[i]).append("</span><span class=\"todayPrice\"><strong>")
                    .append(fuelPrices[i]).append("</strong></span>元/升</li>");
        return s.append("</ul></body></html>").toString();
    }

    private void expireOrders() {
        LocalDateTime now = LocalDateTime.now();
        for (Map<String, String> o : orders.values()) {
            LocalDateTime over = parseTime(o.get("overTime"));
            // Only open orders expire. An order with a blank or unparseable overTime never
            // expires.
            if ("0".equals(o.get("orderFlag")) && over != null && over.isBefore(now)) o.put("orderFlag", "2");
        }
    }

    private static LocalDateTime parseTime(String s) {
        try {
            // Any text that does not fit OVER_TIME gives null rather than an error.
            return s == null || s.isBlank() ? null : LocalDateTime.parse(s.trim(), OVER_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Map<String, Object> project(Map<String, String> source, String[] keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Missing keys are left out, while empty strings are kept. This is why unset user fields
        // show as "" but an open order has no recUserId key.
        for (String k : keys) if (source.get(k) != null) m.put(k, source.get(k));
        return m;
    }

    private Map<String, String> account(String phone) {
        Map<String, String> u = accounts.get(phone);
        if (u == null) throw new Refusal(UNKNOWN_PHONE, "该手机号未注册");
        return u;
    }

    private Map<String, String> user(String userId) {
        // A linear scan over all accounts. userId is unique because nextUserId only grows.
        return accounts.values().stream().filter(u -> u.get("userId").equals(userId)).findFirst()
                .orElseThrow(() -> new Refusal(NO_USER, "用户不存在"));
    }

    private Map<String, String> session(Map<String, String> q) {
        Map<String, String> u = user(need(q, "userId"));
        // Without a stored t, which is the case before the first login or after logout, no request
        // passes, even one that sends no t.
        if (u.get("t") == null || !u.get("t").equals(q.get("t"))) throw new Refusal(BAD_SESSION, "登录已过期,请重新登录");
        return u;
    }

    private Map<String, String> order(Map<String, String> q) {
        Map<String, String> o = orders.get(need(q, "orderId"));
        if (o == null) throw new Refusal(NO_ORDER, "订单不存在");
        return o;
    }

    private void checkCode(String phone, String code) {
        // An unknown phone has no stored code, and comparing against null refuses.
        if (!code.equals(smsCodes.get(phone))) throw new Refusal(BAD_CODE, "验证码错误");
    }

    private static void pay(Map<String, String> u, int cost) {
        int gold = Integer.parseInt(u.get("gold"));
        // Refuses when the balance is short, leaving it as it is. For example, gold "5" against a
        // cost of 10 is refused.
        if (gold < cost) throw new Refusal(NO_POINTS, "积分不足");
        u.put("gold", String.valueOf(gold - cost));
    }

    private static void increment(Map<String, String> m, String key) {
        m.put(key, String.valueOf(Integer.parseInt(m.get(key)) + 1));
    }

    private static String need(Map<String, String> q, String key) {
        // An empty value counts as missing, so "phone=" is refused like an absent phone.
        String v = opt(q, key);
        if (v == null) throw new Refusal(BAD_PARAMS, "缺少参数:" + key);
        return v;
    }

    private static String opt(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null || v.isEmpty() ? null : v;
    }

    private static int number(String s, int fallback) {
        try {
            // Surrounding spaces are allowed: " 2 " gives 2.
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            // Skips the empty pieces left by "&&" or a trailing "&".
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            // A pair without "=" gets the value "", which opt() then treats as absent. When a key
            // repeats, the last value wins.
            m.put(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            // URLDecoder also turns "+" into a space.
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // A malformed escape such as "%G1" leaves the whole string undecoded.
            return s;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, Object> ok(Object... keyValues) {
        // code 200 and desc always come first in the JSON, followed by the caller's pairs in
        // order.
        Map<String, Object> m = fields("code", OK, "desc", "成功");
        m.putAll(fields(keyValues));
        return m;
    }

    private static Map<String, Object> fields(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate between a String key and a value. An odd count throws, which
        // handle() reports as a 500.
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private Reply json(Map<String, Object> answer) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        // Two hex characters per byte: hex(16) gives 32 lowercase characters.
        return HexFormat.of().formatHex(b);
    }

    private static String md5(String s) {
        try {
            // MessageDigest must provide MD5 on every Java platform, so the catch below is not
            // expected to run.
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        // Walks the 32 × 32 pixels row by row in a single loop: i % 32 is the column and i / 32 is
        // the row.
        for (int i = 0; i < 32 * 32; i++) img.setRGB(i % 32, i / 32, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
