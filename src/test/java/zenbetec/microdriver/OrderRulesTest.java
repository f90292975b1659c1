/*
 * Checks how orders are shown and checked without a live server. Orders are built from the ORDER
 * template through Gson and fed straight into AddOrderListAdapter, OrderListAdapter or the Probe
 * fragment, and the tests compare the rows, button texts, page counters and toasts that come back.
 * Request parameters are read by stopping the NetHelper queue so queued requests are never sent,
 * then cancelling them and parsing their URLs. The value screen is driven through its EditText and
 * submit button and judged by the latest toast. Tests whose results depend on the current user
 * call logInAs first.
 */
package zenbetec.microdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.activity.comm.ValueDetailActivity;
import zenbetec.microdriver.activity.orderfragment.BaseOrderListFragment;
import zenbetec.microdriver.activity.orders.AddOrderActivity;
import zenbetec.microdriver.adapter.AddOrderListAdapter;
import zenbetec.microdriver.adapter.OrderListAdapter;
import zenbetec.microdriver.items.OrderItem;
import zenbetec.microdriver.models.orders.Orders;
import zenbetec.microdriver.models.orders.SingleOrder;
import zenbetec.microdriver.models.user.User;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.net.NetHelper;
import zenbetec.microdriver.utils.LocationUtils;
import zenbetec.microdriver.utils.LoginUtils;

public class OrderRulesTest extends AppTestBase {
    /**
     * The six %s slots fill orderId, orderType, orderFlag, rlsUserId, recUserId and isEvaluation
     * in that order. Every other field is a fixed letter, so each detail row can be recognised by
     * its value. Unquoted keys and single quotes parse because Gson reads leniently.
     */
    private static final String ORDER = "{orderId:'%s',orderType:'%s',orderFlag:'%s',rlsUserId:'%s',recUserId:'%s',"
            + "isEvaluation:'%s',fromAddr:'a',toAddr:'b',goodsDesc:'c',weight:'d',bulk:'e',beginTime:'2099-01-01 08:00:00',"
            + "endTime:'2099-01-02 08:00:00',company:'x',carNo:'y',payment:'p',recPrice:'1'}";

    /** The details rows per order type (AddOrderListAdapter(SingleOrder)). */
    @Test
    public void detailRowsPerType() {
        // Type "3" gives seven rows, and weight and bulk get their units appended. rows() builds
        // each entry as text + value + unit, for example "重量:" + "d" + "kg".
        assertEquals(List.of("所在地:a", "目的地:b", "货物描述:c", "重量:dkg", "体积:em³", "发货时间:2099-01-01 08:00:00",
                "费用:p"), rows(order("1", "3", "0", "8", "", "0")));
        // Type "2" replaces the destination and goods rows with company, plate and the two times.
        assertEquals(List.of("所在地:a", "公司:x", "车牌:y", "接车时间:2099-01-01 08:00:00", "交车时间:2099-01-02 08:00:00",
                "费用:p"), rows(order("1", "2", "0", "8", "", "0")));
        assertEquals(List.of("所在地:a", "目的地:b", "接车时间:2099-01-01 08:00:00", "费用:p"),
                rows(order("1", "1", "0", "8", "", "0")));
    }

    /** OrderListAdapter's button text and operation per own/other order, flag and evaluation. */
    @Test
    public void listButtons() {
        // User 7 becomes the current user, so orders with 7 as rlsUserId or recUserId count as
        // that user's own in the "mine" adapter below.
        logInAs("7");
        // For other people's orders, only the open order (flag 0) offers "接单" with operation 1.
        // Flags 1 and 2 show a status with operation 0.
        OrderListAdapter others = adapter(false, order("1", "3", "0", "8", "", "0"), order("2", "3", "1", "8", "9", "0"),
                order("3", "3", "2", "8", "", "0"));
        assertEquals(List.of("接单 1", "已接 0", "已取消 0"), buttons(others));
        // Own orders, in the order asserted: open and published by 7 gives cancel (2), received by
        // 7 and not evaluated gives evaluate (3), received by 7 and evaluated gives view
        // evaluation (4). Published by 7 and received by 8 also gives 4.
        OrderListAdapter mine = adapter(true, order("1", "3", "0", "7", "", "0"), order("2", "3", "1", "8", "7", "0"),
                order("3", "3", "1", "8", "7", "1"), order("4", "3", "1", "7", "8", "0"));
        assertEquals(List.of("取消订单 2", "评价 3", "查看评价 4", "查看评价 4"), buttons(mine));

        // Rows with no action take no click, and a recycled own row shows its order cancelled.
        Robolectric.buildActivity(BaseActivity.class).setup();
        // Any request that a click below queues stays in the stopped queue instead of going out,
        // so cancelAll can collect it.
        NetHelper.getQueue().stop();
        // Positions 1 and 2 hold the flag 1 and flag 2 orders, whose operation is 0.
        for (int i = 1; i < 3; i++) {
            Button button = others.getView(i, null, null).findViewById(R.id.btn_orderlist_opera);
            assertFalse(button.isClickable());
            button.performClick();
        }
        List<String> sent = new ArrayList<>();
        // The filter adds every URL and returns true, so it cancels and records everything queued.
        // An empty list shows that the clicks queued nothing.
        NetHelper.getQueue().cancelAll(request -> sent.add(request.getUrl()));
        assertEquals(List.of(), sent);
        OrderListAdapter recycled = adapter(true, order("1", "3", "0", "7", "", "0"), order("5", "3", "2", "7", "", "0"));
        // Row 1 is drawn into row 0's view, which held a clickable cancel button. The reused view
        // must be reset to "已取消" and made unclickable.
        Button cancelled = recycled.getView(1, recycled.getView(0, null, null), null).findViewById(R.id.btn_orderlist_opera);
        assertEquals("已取消 0", cancelled.getText() + " " + recycled.getItem(1).getOper());
        assertFalse(cancelled.isClickable());
    }

    /** ReloadView's paging: page 1 replaces, later pages append, empty pages, failures and refusals keep the list. */
    @Test
    public void paging() {
        // The fragment needs a host activity so that getView() and its list exist.
        Activity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Probe probe = new Probe();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, probe).commitNow();
        // Ten orders with ids 1 to 10 load, and pageIndex moves to 2.
        probe.reload(page(200, 1, 10));
        assertEquals(2, probe.page());
        // Ids 11 and 12 are appended: 12 ids in all, pageIndex 3.
        probe.reload(page(200, 11, 2));
        assertEquals(3, probe.page());
        assertEquals(12, probe.ids().size());
        assertEquals("12", probe.ids().get(11));
        // An empty page that succeeds leaves pageIndex at 3.
        probe.reload(page(200, 13, 0));
        assertEquals(3, probe.page());
        probe.reload(null);
        assertEquals("加载失败,请重试", ShadowToast.getTextOfLatestToast());
        // A non-200 code shows the response's desc as a toast and keeps both the list and the
        // page.
        probe.reload(page(10015, 13, 0));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertEquals(12, probe.ids().size());
        assertEquals(3, probe.page());
        // After a pull-down refresh, the next page replaces the list instead of appending to it.
        probe.onPullDownRefresh();
        probe.reload(page(200, 20, 2));
        assertEquals(List.of("20", "21"), probe.ids());
    }

    /** NetApi.getOrder's parameters as NetHelper builds them. */
    @Test
    public void listParameters() {
        Robolectric.buildActivity(BaseActivity.class).setup();
        NetHelper.getQueue().stop();
        LocationUtils.getInstance().setOrderCityName("厦门市");
        // The UTF-8 percent-encoding of the city name set above, as it appears in the request URL.
        String city = "%E5%8E%A6%E9%97%A8%E5%B8%82";
        // Each map must match exactly. Page 0 sends no pageIndex at all, and the type-specific
        // calls add orderType or orderFlag.
        assertEquals(Map.of("city", city), params(() -> NetApi.getInstance().getAllOrder(null, 0)));
        assertEquals(Map.of("orderType", "3", "city", city, "pageIndex", "2"),
                params(() -> NetApi.getInstance().getFreightOrder(null, 2)));
        assertEquals(Map.of("orderFlag", "0", "city", city, "pageIndex", "1"),
                params(() -> NetApi.getInstance().getUnfinishedOrder(null, 1)));
        // The "my finished" query carries userId instead of city, so it needs a logged-in user.
        logInAs("7");
        assertEquals(Map.of("orderFlag", "1", "userId", "7", "pageIndex", "3"),
                params(() -> NetApi.getInstance().getMyFinishedOrder(null, 3)));
        // The simulated fix reaches LocationUtils asynchronously, so until() waits for it. The
        // taxi query then carries longitude, and the exact match shows it carries no latitude.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-33.9);
        fix.setLongitude(151.2);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        until("the fix", () -> LocationUtils.getInstance().getLon() > 0);
        assertEquals(Map.of("orderType", "2", "city", city, "longitude", "151.2"),
                params(() -> NetApi.getInstance().getTaxiOrder(null, 0)));
    }

    /** The value screen's checks and date bounds; endTime needs beginTime first. */
    @Test
    public void valueChecks() {
        // With needCity true, the screen refuses the entry and shows this toast.
        assertEquals("城市不能为空", submit(value("fromAddr", null, null, true), "软件园"));
        assertEquals("内容不能为空", submit(value("goodsDesc", null, null, false), ""));
        String min = "2030-05-01 10:00:00", max = "2030-05-02 10:00:00";
        // A time equal to minDate is refused, so the lower bound excludes the minimum itself.
        assertEquals("不能早于时间:" + min, submit(value("beginTime", min, null, false), min));
        ValueDetailActivity end = value("endTime", min, max, false);
        // One second past maxDate is refused, while maxDate itself is accepted below and returned
        // under "value".
        assertEquals("不能晚于时间:" + max, submit(end, "2030-05-02 10:00:01"));
        submit(end, max);
        assertTrue(end.isFinishing());
        assertEquals(max, shadowOf(end).getResultIntent().getStringExtra("value"));
        // recreate() rebuilds the screen after its first setup; the empty-content check must still
        // work afterwards.
        ValueDetailActivity rotated = Robolectric.buildActivity(ValueDetailActivity.class,
                new Intent().putExtra("key", "goodsDesc")).setup().recreate().get();
        assertEquals("内容不能为空", submit(rotated, ""));

        logInAs("7");
        // orderAddType 2 opens the form whose row 4 is "交车时间". Clicking it before a start time
        // exists shows a toast and starts nothing.
        AddOrderActivity relay = Robolectric.buildActivity(AddOrderActivity.class,
                new Intent().putExtra("orderAddType", 2)).setup().get();
        ListView rows = relay.findViewById(R.id.lv_add_order);
        assertEquals("交车时间", ((OrderItem) rows.getItemAtPosition(4)).getText());
        shadowOf(rows).performItemClick(4);
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(relay).getNextStartedActivity());
    }

    /** A list fragment fed by hand instead of by the server. */
    public static class Probe extends BaseOrderListFragment {
        /**
         * Left empty so the fragment never asks the server. Data arrives only through reload().
         */
        @Override
        public void getOrder() {
        }

        void reload(Orders orders) {
            reloadView(orders);
        }

        int page() {
            return pageIndex;
        }

        List<String> ids() {
            ListView lv = getView().findViewById(R.id.lv_order);
            List<String> ids = new ArrayList<>();
            // The first list position is skipped. With 12 orders loaded the test expects 12 ids,
            // so orders start at position 1.
            for (int i = 1; i < lv.getCount(); i++) {
                ids.add(((SingleOrder) lv.getItemAtPosition(i)).getOrderId());
            }
            return ids;
        }
    }

    private static void logInAs(String userId) {
        // A minimal User with only rlsPrice and userId, which replaces whatever user LoginUtils
        // held.
        LoginUtils.getInstance().setUser(new Gson().fromJson("{rlsPrice:'1',userInfo:{userId:'" + userId + "'}}", User.class));
    }

    private static SingleOrder order(String... fields) {
        // The cast hands the fields to String.format as its argument list, one per %s slot.
        return new Gson().fromJson(String.format(ORDER, (Object[]) fields), SingleOrder.class);
    }

    /**
     * Builds a response with ids first to first+count-1, all open type-3 orders by user 8; for
     * example, (200, 11, 2) gives ids 11 and 12. desc is always "参数错误", but it is shown only when
     * code is not 200.
     */
    private static Orders page(int code, int first, int count) {
        List<String> list = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            list.add(String.format(ORDER, i, "3", "0", "8", "", "0"));
        }
        return new Gson().fromJson("{code:" + code + ",desc:'参数错误',list:[" + String.join(",", list) + "]}", Orders.class);
    }

    private static List<String> rows(SingleOrder order) {
        AddOrderListAdapter adapter = new AddOrderListAdapter(order);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            OrderItem item = adapter.getItem(i);
            // A null unit adds nothing, so rows without a unit end at the value.
            rows.add(item.getText() + item.getValue() + (item.getUnit() == null ? "" : item.getUnit()));
        }
        return rows;
    }

    private static OrderListAdapter adapter(boolean self, SingleOrder... orders) {
        OrderListAdapter adapter = new OrderListAdapter();
        adapter.setSelf(self);
        Orders list = new Orders();
        list.setList(List.of(orders));
        adapter.setmOrders(list);
        return adapter;
    }

    private static List<String> buttons(OrderListAdapter adapter) {
        List<String> buttons = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView gives each row a freshly inflated view.
            Button button = adapter.getView(i, null, null).findViewById(R.id.btn_orderlist_opera);
            buttons.add(button.getText() + " " + adapter.getItem(i).getOper());
        }
        return buttons;
    }

    /** The query of the list request a call queues (the stopped queue sends nothing). */
    private static Map<String, String> params(Runnable call) {
        call.run();
        List<String> urls = new ArrayList<>();
        // Requests that are already cancelled are skipped, so leftovers from earlier calls in the
        // same test are not counted. Each call must queue exactly one request.
        NetHelper.getQueue().cancelAll(request -> !request.isCanceled() && urls.add(request.getUrl()));
        assertEquals(1, urls.size());
        assertTrue(urls.get(0).startsWith(API + "order/getList.do"));
        Map<String, String> params = new HashMap<>();
        // Everything up to the last '?' is dropped, and each remaining key=value pair is stored.
        // An empty query yields an empty map.
        for (String pair : urls.get(0).replaceFirst(".*\\?", "").split("&")) {
            if (!pair.isEmpty()) {
                params.put(pair.split("=")[0], pair.split("=")[1]);
            }
        }
        return params;
    }

    private static ValueDetailActivity value(String key, String min, String max, boolean needCity) {
        // minDate and maxDate may be null, which leaves the screen without that bound.
        Intent intent = new Intent().putExtra("key", key).putExtra("minDate", min).putExtra("maxDate", max)
                .putExtra("needCity", needCity);
        return Robolectric.buildActivity(ValueDetailActivity.class, intent).setup().get();
    }

    private static String submit(ValueDetailActivity value, String text) {
        ((EditText) value.findViewById(R.id.et_value)).setText(text);
        value.findViewById(R.id.btn_submit_value).performClick();
        // Idling runs posted work, so a toast from the click is visible. If the click shows no
        // toast, the returned text is an older one.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }
}
