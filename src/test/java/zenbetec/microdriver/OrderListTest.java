/*
 * Covers the order lists and their actions: the 首页 list by type with paging and refresh, the
 * segments of 全部订单 and 我的订单, order details, and receiving, cancelling and evaluating orders. Each
 * test makes accounts and orders straight over HTTP with user, publish and act. The account made
 * last is the one logged in, since user ends with logIn. Lists are read with froms, row and
 * segment, which skip position 0 because every order list holds one item more than its orders.
 */
package zenbetec.microdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.orders.EvaluateAct;
import zenbetec.microdriver.activity.orders.OrderAddedActivity;
import zenbetec.microdriver.activity.orders.OrderListActivity;
import zenbetec.microdriver.activity.tab.MainTabActivity;
import zenbetec.microdriver.items.OrderItem;
import zenbetec.microdriver.models.orders.AddOrder;
import zenbetec.microdriver.models.orders.SingleOrder;
import zenbetec.microdriver.models.user.User;
import zenbetec.microdriver.net.BaseNetWork;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.LocationUtils;
import zenbetec.microdriver.utils.LoginUtils;

public class OrderListTest extends AppTestBase {
    /**
     * The order city every test sets; orders published in another city show that the lists filter
     * by city.
     */
    private static final String XM = "厦门市";

    /** 首页 right button lists that type in the order city; pull up for page 2, pull down to refresh. */
    @Test
    public void browseOrdersByType() {
        User b = user("13800000022", "王五", 150);
        // Twelve type-3 orders go to the order city. One more in another city and one of type 2
        // must both stay out of this list.
        for (int i = 1; i <= 12; i++) {
            publish(b, 3, XM, "f" + i);
        }
        publish(b, 3, "福州市", "fz");
        publish(b, 2, XM, "relay");
        // Registered last, so this account is the logged-in viewer.
        user("13800000021", "张三", 0);
        // The lists ask the server for orders in this city.
        LocationUtils.getInstance().setOrderCityName(XM);
        startApp();
        Activity home = NetApi.getInstance().activityOnTop();
        home.findViewById(R.id.include1).findViewById(R.id.home_tab_content_button_right).performClick();
        OrderListActivity list = next(home, OrderListActivity.class);
        assertEquals("货运", ((TextView) list.findViewById(R.id.titlebar_title)).getText().toString());
        ListView lv = list.findViewById(R.id.lv_order);
        // Page 1 holds ten orders plus the item at position 0, so the count is 11.
        until("page 1", () -> lv.getCount() == 11);
        // Newest first: f12 is at index 0 and f3 at index 9 of froms.
        assertEquals("f12", froms(lv).get(0));
        assertEquals("f3", froms(lv).get(9));

        publish(b, 3, XM, "f13");
        // A positive dy drags down, which reloads page 1. The new order comes first and the page
        // still holds ten.
        pull(lv, 200);
        until("the refresh", () -> froms(lv).get(0).equals("f13"));
        assertEquals(11, lv.getCount());

        // The list scrolls to its last row, and the upward drag then loads the next page.
        row(lv, 10);
        pull(lv, -200);
        until("page 2", () -> lv.getCount() == 14);
        // After the refresh page 1 holds f13 to f4, so page 2 appends f3, f2 and f1, and the count
        // becomes 14.
        assertEquals(List.of("f3", "f2", "f1"), froms(lv).subList(10, 13));
    }

    /** 全部订单 segments list all, unfinished and finished orders of the city. */
    @Test
    public void allOrdersTab() {
        User b = user("13800000022", "王五", 40);
        User c = user("13800000023", "赵六", 10);
        publish(b, 3, XM, "open");
        // publish runs before act, so "taken" is published by 王五 and received by 赵六.
        act("receive", c, publish(b, 2, XM, "taken"));
        act("cancel", b, publish(b, 1, XM, "cancelled"));
        publish(b, 3, "福州市", "elsewhere");
        user("13800000021", "张三", 0);
        LocationUtils.getInstance().setOrderCityName(XM);
        // 张三 is logged in but took no part in these orders, so this tab shows city-wide lists.
        Activity tab = startTab(startApp(), 1);
        // The all segment shows every order of the city, newest first, including the cancelled
        // one; "elsewhere" is in another city.
        assertEquals(List.of("cancelled", "taken", "open"), segment(tab, R.id.button_all, 3));
        assertEquals(List.of("open"), segment(tab, R.id.button_unfinished, 1));
        // The cancelled order appears in neither unfinished nor finished.
        assertEquals(List.of("taken"), segment(tab, R.id.button_finished, 1));
    }

    /** 我的订单 lists my unfinished and finished orders, released (icon_send) or received (icon_accept). */
    @Test
    public void myOrdersTab() {
        // myOrders registers 张三 last, so he is the viewer.
        myOrders();
        Activity tab = startTab(startApp(), 2);
        assertEquals(List.of("mine"), segment(tab, R.id.button_unfinished, 1));
        // "dropped" (cancelled) and "other" (not mine) are missing, and "theirs" comes first
        // because it is the newer.
        assertEquals(List.of("theirs", "taken"), segment(tab, R.id.button_finished, 2));
        ListView lv = tab.findViewById(R.id.lv_order);
        // "theirs" was received by me and "taken" released by me, and their icons tell the two
        // apart.
        assertEquals(R.drawable.icon_accept, icon(row(lv, 1)));
        assertEquals(R.drawable.icon_send, icon(row(lv, 2)));

        // Logged out to a guest, the refused refresh redraws the rows with no user.
        LoginUtils.getInstance().Logout();
        LoginUtils.getInstance().setGuest(true);
        pull(lv, 200);
        until("the refusal", () -> "当前是游客无法查询我的订单".equals(ShadowToast.getTextOfLatestToast()));
        // The refused refresh keeps the rows' data, so row 1 still reads "theirs".
        assertEquals("theirs", text(row(lv, 1).findViewById(R.id.include_from_addr), R.id.tv_orderlist_value));
    }

    /** A row opens its details with rows per type; my received order shows the other side, tap to call. */
    @Test
    public void orderDetails() {
        myOrders();
        Activity tab = startTab(startApp(), 2);
        // Waiting for two finished orders fixes the rows: 1 is "theirs" and 2 is "taken".
        segment(tab, R.id.button_finished, 2);
        ListView lv = tab.findViewById(R.id.lv_order);
        tap(lv, 1);
        OrderAddedActivity details = next(tab, OrderAddedActivity.class);
        // labels stops before the last item, which is the footer read by footer().
        assertEquals(List.of("所在地:", "目的地:", "接车时间:", "费用:"), labels(details));
        assertEquals("王五", text(details, R.id.tv_order_contact_info_name_value));
        details.findViewById(R.id.btn_order_contact_info_phone_value).performClick();
        // The phone tap starts ACTION_CALL with a tel: URI holding the publisher's number.
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000022", call.getDataString());
        assertEquals("评论", footer(details));

        tap(lv, 2);
        details = next(tab, OrderAddedActivity.class);
        // "taken" is type 2, so its details add company, plate and hand-over time rows.
        assertEquals(List.of("所在地:", "公司:", "车牌:", "接车时间:", "交车时间:", "费用:"), labels(details));
        // Here the other side is the receiver, and the button shows the number as its text.
        assertEquals("13800000022", text(details, R.id.btn_order_contact_info_phone_value));
        assertEquals("查看评论", footer(details));
    }

    /** 接单 in a list (relay asks for the disclaimer first) and from the details; too few points offers the recharge. */
    @Test
    public void receiveAnOrder() {
        User b = user("13800000022", "王五", 30);
        // Lists are newest first, so row 1 is "last", row 2 "relay" and row 3 "first". The viewer
        // 张三 starts with 0 points.
        String first = publish(b, 3, XM, "first");
        String relay = publish(b, 2, XM, "relay");
        publish(b, 3, XM, "last");
        User a = user("13800000021", "张三", 0);
        LocationUtils.getInstance().setOrderCityName(XM);
        Activity tab = startTab(startApp(), 1);
        ListView lv = tab.findViewById(R.id.lv_order);
        until("the list", () -> lv.getCount() == 4);

        row(lv, 1).findViewById(R.id.btn_orderlist_opera).performClick();
        // With no points, receiving offers the recharge dialog instead of taking the order.
        until("the recharge offer", () -> message().equals("积分不足，请充值"));
        // The recharge dialog is dismissed before the next receive opens its own dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        server.givePoints("13800000021", 20);
        row(lv, 2).findViewById(R.id.btn_orderlist_opera).performClick();
        // One idle is enough: the disclaimer shows without a round trip to the server.
        ShadowLooper.idleMainLooper();
        assertEquals(tab.getString(R.string.dialog_mianze_content), message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith cannot throw before the
        // first toast.
        until("the receipt", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您已接单"));
        // The list's own item is updated to flag "1", as well as the server's copy.
        assertEquals("1", ((SingleOrder) lv.getItemAtPosition(2)).getOrderFlag());
        assertEquals("已接", text(row(lv, 2), R.id.btn_orderlist_opera));
        assertEquals(a.getUserInfo().getUserId(), server.orderField(relay, "recUserId"));

        // Row 3 is "first", still open, so its details footer offers 接单.
        tap(lv, 3);
        OrderAddedActivity details = next(tab, OrderAddedActivity.class);
        assertEquals("接单", footer(details));
        // The footer's button, btn_order_cancel, receives the order here, and the details close on
        // success.
        details.findViewById(R.id.btn_order_cancel).performClick();
        until("the details to close", details::isFinishing);
        assertEquals("1", server.orderField(first, "orderFlag"));
    }

    /** 取消订单 in 我的订单 removes the row from that list; from the details it closes the screen. */
    @Test
    public void cancelAnOrder() {
        User a = user("13800000021", "张三", 20);
        // Both orders belong to the viewer; "newer" is type 1 and comes first in the lists.
        String older = publish(a, 3, XM, "older");
        String newer = publish(a, 1, XM, "newer");
        LocationUtils.getInstance().setOrderCityName(XM);
        MainTabActivity main = startApp();
        ListView all = startTab(main, 1).findViewById(R.id.lv_order);
        until("all orders", () -> all.getCount() == 3);
        row(all, 1).findViewById(R.id.btn_orderlist_opera).performClick();
        // The server refuses to let anyone receive their own order.
        until("the refusal", () -> "接单失败:不能接自己的订单".equals(ShadowToast.getTextOfLatestToast()));

        Activity tab = startTab(main, 2);
        ListView lv = tab.findViewById(R.id.lv_order);
        until("my orders", () -> lv.getCount() == 3);
        // My own order that nobody received offers 取消订单 in 我的订单.
        assertEquals("取消订单", text(row(lv, 1), R.id.btn_orderlist_opera));
        row(lv, 1).findViewById(R.id.btn_orderlist_opera).performClick();
        // The cancelled row leaves this list, and only "older" remains.
        until("the row to go", () -> lv.getCount() == 2);
        assertEquals(List.of("older"), froms(lv));
        assertEquals("2", server.orderField(newer, "orderFlag"));

        tap(lv, 1);
        OrderAddedActivity details = next(tab, OrderAddedActivity.class);
        // From the details the same footer button cancels the order and closes the screen.
        details.findViewById(R.id.btn_order_cancel).performClick();
        until("the details to close", details::isFinishing);
        assertEquals("2", server.orderField(older, "orderFlag"));
    }

    /** The receiver evaluates a finished order (empty text refused); 查看评价 later shows it read-only. */
    @Test
    public void evaluateAnOrder() {
        User b = user("13800000022", "王五", 10);
        String id = publish(b, 2, XM, "taken");
        // The user call inside act's arguments runs after 王五's, so 张三 is both the receiver and the
        // logged-in viewer.
        act("receive", user("13800000021", "张三", 10), id);
        Activity tab = startTab(startApp(), 2);
        segment(tab, R.id.button_finished, 1);
        ListView lv = tab.findViewById(R.id.lv_order);
        Button button = row(lv, 1).findViewById(R.id.btn_orderlist_opera);
        // The receiver's button reads 评价 before an evaluation exists.
        assertEquals("评价", button.getText().toString());
        button.performClick();
        // The controller is kept so the screen can be taken through pause, stop and destroy once
        // it is done.
        ActivityController<EvaluateAct> c = open(tab, EvaluateAct.class);
        EvaluateAct evaluate = c.get();
        evaluate.findViewById(R.id.btn_evaluate).performClick();
        // Empty text is refused at once, with no request sent.
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.ratingBar_evaluate)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("准时守信");
        evaluate.findViewById(R.id.btn_evaluate).performClick();
        // On success the screen hides its submit button.
        until("the evaluation", () -> evaluate.findViewById(R.id.btn_evaluate).getVisibility() == View.GONE);
        // The server keeps the rating as the string "4" next to the text.
        assertEquals("4", server.orderField(id, "evaluationLevel"));
        assertEquals("准时守信", server.orderField(id, "evaluationContent"));
        c.pause().stop().destroy();

        pull(lv, 200);
        // After a refresh the button of an evaluated order reads 查看评价.
        until("the refresh", () -> text(row(lv, 1), R.id.btn_orderlist_opera).equals("查看评价"));
        row(lv, 1).findViewById(R.id.btn_orderlist_opera).performClick();
        EvaluateAct seen = next(tab, EvaluateAct.class);
        EditText content = seen.findViewById(R.id.et_evaluate);
        until("the evaluation text", () -> content.getText().toString().equals("准时守信"));
        assertEquals(4f, ((RatingBar) seen.findViewById(R.id.ratingBar_evaluate)).getRating(), 0f);
        // Shown read-only: the text is loaded from the server, the field cannot take focus and the
        // submit button stays hidden.
        assertFalse(content.isFocusable());
        assertEquals(View.GONE, seen.findViewById(R.id.btn_evaluate).getVisibility());
    }

    /** Me (张三): "mine" open, "taken" released and received by 王五; 王五's "theirs" received by me. */
    private void myOrders() {
        // 张三 is made after 王五, so he stays logged in. "dropped" is cancelled and "other" never
        // involves him.
        User b = user("13800000022", "王五", 30);
        User a = user("13800000021", "张三", 40);
        publish(a, 3, XM, "mine");
        act("receive", b, publish(a, 2, XM, "taken"));
        act("receive", a, publish(b, 1, XM, "theirs"));
        act("cancel", a, publish(a, 3, XM, "dropped"));
        publish(b, 3, XM, "other");
    }

    private User user(String phone, String name, int points) {
        // Every account here uses the same password, and the User returned carries the session
        // that publish and act append.
        register(phone, "secret1", name);
        server.givePoints(phone, points);
        return logIn(phone, "secret1");
    }

    private static String publish(User u, int type, String city, String from) {
        // Only type-2 orders get an endTime. The "+" in the times decodes as a space, and the city
        // is URL-encoded because it is not ASCII.
        String json = BaseNetWork.getJSON(API + "order/add.do?orderType=" + type + "&fromAddr=" + from
                + "&toAddr=to&company=co&carNo=car&payment=100&beginTime=2099-01-01+08:00:00"
                + (type == 2 ? "&endTime=2099-01-02+08:00:00" : "") + "&city="
                + URLEncoder.encode(city, StandardCharsets.UTF_8) + session(u));
        // The id of the new order, read from the add reply's JSON, is what act and
        // server.orderField look orders up by.
        return new Gson().fromJson(json, AddOrder.class).getOrderId();
    }

    private static void act(String action, User u, String orderId) {
        // This passes when the reply's JSON text contains "200" anywhere.
        assertTrue(BaseNetWork.getJSON(API + "order/" + action + ".do?orderId=" + orderId + session(u)).contains("200"));
    }

    private static String session(User u) {
        // Starts with "&", so it can follow the last parameter of any query.
        return "&userId=" + u.getUserInfo().getUserId() + "&t=" + u.getT();
    }

    /** Checks a segment's radio button and returns the from-addresses its list shows. */
    private static List<String> segment(Activity tab, int button, int count) {
        tab.findViewById(button).performClick();
        // The list holds count orders plus the item at position 0.
        until("the segment's list", () -> ((ListView) tab.findViewById(R.id.lv_order)).getCount() == count + 1);
        return froms(tab.findViewById(R.id.lv_order));
    }

    private static List<String> froms(ListView lv) {
        List<String> froms = new ArrayList<>();
        // Starts at 1 to skip the list's first item, which is not an order.
        for (int i = 1; i < lv.getCount(); i++) {
            froms.add(((SingleOrder) lv.getItemAtPosition(i)).getFromAddr());
        }
        return froms;
    }

    private static List<String> labels(OrderAddedActivity details) {
        ListView lv = details.findViewById(R.id.lv_order_added);
        List<String> labels = new ArrayList<>();
        // The last item is the footer row, so it is left out of the labels.
        for (int i = 0; i < lv.getCount() - 1; i++) {
            labels.add(((OrderItem) lv.getItemAtPosition(i)).getText());
        }
        return labels;
    }

    /** The list's row at a position, scrolled into view. */
    private static View row(ListView lv, int position) {
        if (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()) {
            // setSelection scrolls the position into view, and idling lets the list lay out its
            // new children.
            lv.setSelection(position);
            ShadowLooper.idleMainLooper();
        }
        // Children exist only for visible rows, so the child index is the position minus the first
        // visible position.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** Taps a row as a user does, once it is on the screen. */
    private static void tap(ListView lv, int position) {
        // The position doubles as the row id passed to the click listener.
        lv.performItemClick(row(lv, position), position, position);
    }

    private static String footer(OrderAddedActivity details) {
        ListView lv = details.findViewById(R.id.lv_order_added);
        // The footer's label is the text of its btn_order_cancel button.
        return text(row(lv, lv.getCount() - 1), R.id.btn_order_cancel);
    }

    /** A vertical drag at the list's left edge, where it taps no row. */
    private static void pull(ListView lv, float dy) {
        // The drag presses at y 300 and lifts at 300 + dy 10 ms later, so dy 200 pulls down and dy
        // -200 pulls up.
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 300 + dy, 0));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // The decor view covers the whole window, so ids outside the content view are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static int icon(View row) {
        // Compares the resource the drawable was created from with an R.drawable id.
        return shadowOf(((ImageView) row.findViewById(R.id.img_my_order)).getDrawable()).getCreatedFromResId();
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Like next, this takes the intent off the queue, but it returns the controller so the
        // caller can end the activity's lifecycle.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
