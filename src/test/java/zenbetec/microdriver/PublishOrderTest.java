/*
 * Drives order publishing end to end against the test server from AppTestBase. An account is
 * registered and logged in, the home tab's panels open AddOrderActivity forms, and each row is
 * filled by running the ValueDetailActivity that the form requests and handing back its result.
 * The saved order is then read back from the server. City choice is followed from the title bar
 * through two CityChooseActivity lists into LocationUtils, and a simulated location fix is checked
 * on a saved order. until() polls for effects of server replies.
 */
package zenbetec.microdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zenbetec.microdriver.activity.CityChooseActivity;
import zenbetec.microdriver.activity.PaymentAct;
import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.comm.ValueDetailActivity;
import zenbetec.microdriver.activity.orders.AddOrderActivity;
import zenbetec.microdriver.activity.orders.OrderAddedActivity;
import zenbetec.microdriver.activity.tab.MainTabActivity;
import zenbetec.microdriver.items.OrderItem;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.LocationUtils;

public class PublishOrderTest extends AppTestBase {

    /** Title bar city button, province, city; the title bar and the 所在地 value screen show it. */
    @Test
    public void chooseCity() {
        account(0);
        // Only create() runs here. The home tab is started before start, postCreate and resume are
        // driven on the main activity.
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).create();
        Activity home = startTab(c.get(), 0);
        MainTabActivity main = c.start().postCreate(null).resume().visible().get();
        TextView cityButton = main.findViewById(R.id.titlebar_left_btn);
        cityButton.performClick();
        // The first list holds provinces. Picking one starts a second CityChooseActivity listing
        // that province's cities.
        CityChooseActivity provinces = next(main, CityChooseActivity.class);
        pick(provinces, "福建省");
        CityChooseActivity cities = next(provinces, CityChooseActivity.class);
        assertTrue(texts(cities.findViewById(R.id.lv_city_province)).contains("福州市"));
        pick(cities, "厦门市");
        // Picking a city stores it in LocationUtils and returns to MainTabActivity.
        Intent back = shadowOf(cities).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("厦门市", LocationUtils.getInstance().getOrderCityName());
        // The title bar shows the new city only after the main screen pauses and resumes.
        c.pause().resume();
        assertEquals("厦门市", cityButton.getText().toString());

        // Row 0 of the freight form is 所在地. Its value screen's city button shows the chosen city.
        AddOrderActivity add = openForm(home, R.id.include1);
        shadowOf((ListView) add.findViewById(R.id.lv_add_order)).performItemClick(0);
        ValueDetailActivity value = next(add, ValueDetailActivity.class);
        assertEquals("厦门市", ((TextView) value.findViewById(R.id.btn_city_choose)).getText().toString());
    }

    /** Freight form filled row by row, empty row refused, recharge offered, then published. */
    @Test
    public void publishAnOrder() {
        String phone = account(0);
        LocationUtils.getInstance().setOrderCityName("厦门市");
        startApp();
        Activity home = NetApi.getInstance().activityOnTop();
        // The include2 and include3 panels open the other two forms. rows() leaves out the last
        // list position.
        assertEquals(List.of("所在地", "营运公司", "车牌", "接车时间", "交车时间", "费用"), rows(openForm(home, R.id.include2), false));
        assertEquals(List.of("所在地", "目的地", "接车时间", "费用"), rows(openForm(home, R.id.include3), false));
        AddOrderActivity add = openForm(home, R.id.include1);
        assertEquals(List.of("所在地", "目的地", "货物描述", "货物体积", "货物重量", "发货时间", "费用"), rows(add, false));
        // The freight form costs 10积分. With account(0) the first submit is refused, and
        // givePoints(phone, 10) later makes it succeed.
        assertEquals("10积分", ((TextView) add.findViewById(R.id.tv_order_payment)).getText().toString());

        add.findViewById(R.id.btn_order_submit).performClick();
        // Submitting an empty form names the first missing row.
        assertEquals("所在地没有填写", ShadowToast.getTextOfLatestToast());
        // The values are in row order, so fill(add, i, …) puts values[i] into row i.
        String[] values = {"软件园", "集美", "家具", "2", "300", "2099-01-01 08:00:00", "200"};
        for (int i = 0; i < values.length; i++) {
            fill(add, i, values[i]);
        }
        assertEquals(List.of(values), rows(add, true));

        add.findViewById(R.id.btn_order_submit).performClick();
        // With no points, the server refuses the order and a dialog offers to recharge. Its
        // positive button starts PaymentAct.
        until("the recharge offer", () -> message().equals("积分不足，请充值"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PaymentAct.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        server.givePoints(phone, 10);
        add.findViewById(R.id.btn_order_submit).performClick();
        until("the order screen", () -> shadowOf(add).peekNextStartedActivity() != null);
        OrderAddedActivity added = next(add, OrderAddedActivity.class);
        ListView lv = added.findViewById(R.id.lv_order_added);
        // The added-order screen lists the same values in the same row order.
        assertEquals(List.of(values), rows(lv, true));
        lv.setSelection(lv.getCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals("取消订单", ((TextView) added.findViewById(R.id.btn_order_cancel)).getText().toString());
        // The new order's id comes from OrderAddedActivity's intent and is used to read the stored
        // fields. gold "0" shows that all 10 points were spent.
        String id = added.getIntent().getStringExtra("orderId");
        assertEquals("3", server.orderField(id, "orderType"));
        assertEquals("厦门市", server.orderField(id, "city"));
        assertEquals("家具", server.orderField(id, "goodsDesc"));
        assertEquals("2099-01-01 08:00:00", server.orderField(id, "beginTime"));
        assertEquals("0", server.userField(phone, "gold"));
    }

    /** A location fix is kept and sent with a new order. */
    @Test
    public void locationGoesWithANewOrder() {
        // Ten points cover this order's cost, so the first submit succeeds.
        account(10);
        LocationUtils.getInstance().setOrderCityName("厦门市");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(24.48);
        fix.setLongitude(118.09);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        // The fix is simulated before the app starts, and until() waits for LocationUtils to hold
        // it.
        until("the fix", () -> LocationUtils.getInstance().getLat() > 0);
        startApp();
        Activity home = NetApi.getInstance().activityOnTop();
        AddOrderActivity add = openForm(home, R.id.include3);
        String[] values = {"火车站", "机场", "2099-01-01 20:00:00", "80"};
        for (int i = 0; i < values.length; i++) {
            fill(add, i, values[i]);
        }
        add.findViewById(R.id.btn_order_submit).performClick();
        until("the order screen", () -> shadowOf(add).peekNextStartedActivity() != null);
        String id = next(add, OrderAddedActivity.class).getIntent().getStringExtra("orderId");
        // The saved order carries the fix's latitude and longitude, within 1e-9.
        assertEquals(24.48, Double.parseDouble(server.orderField(id, "latitude")), 1e-9);
        assertEquals(118.09, Double.parseDouble(server.orderField(id, "longitude")), 1e-9);
    }

    private String account(int points) {
        register("13800000011", "secret1", "李四");
        server.givePoints("13800000011", points);
        logIn("13800000011", "secret1");
        // Always the same phone and password. The phone is returned for server lookups.
        return "13800000011";
    }

    private static AddOrderActivity openForm(Activity home, int panel) {
        // Each home panel has its own left button, which opens that panel's form.
        home.findViewById(panel).findViewById(R.id.home_tab_content_button_left).performClick();
        return next(home, AddOrderActivity.class);
    }

    private static List<String> rows(AddOrderActivity add, boolean values) {
        return rows((ListView) add.findViewById(R.id.lv_add_order), values);
    }

    private static List<String> rows(ListView lv, boolean values) {
        List<String> labels = new ArrayList<>();
        // Stops one short of getCount(), so the final list position is never cast to OrderItem.
        for (int i = 0; i < lv.getCount() - 1; i++) {
            OrderItem item = (OrderItem) lv.getItemAtPosition(i);
            labels.add(values ? item.getValue() : item.getText());
        }
        return labels;
    }

    private static void pick(CityChooseActivity list, String name) {
        ListView lv = list.findViewById(R.id.lv_city_province);
        for (int i = 0; i < lv.getCount(); i++) {
            // Items are compared to the name directly, so the list's items must equal the plain
            // name. If no item matches, an AssertionError is thrown.
            if (name.equals(lv.getItemAtPosition(i))) {
                shadowOf(lv).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Fills a form row through the value screen, which the fragment started for its result. */
    private static void fill(AddOrderActivity add, int row, String value) {
        shadowOf((ListView) add.findViewById(R.id.lv_add_order)).performItemClick(row);
        // The intent the form started is reused to build the value screen, so the screen gets the
        // form's extras, such as key and date bounds.
        Intent request = shadowOf(add).getNextStartedActivity();
        ActivityController<ValueDetailActivity> c = Robolectric.buildActivity(ValueDetailActivity.class, request).setup();
        ((EditText) c.get().findViewById(R.id.et_value)).setText(value);
        c.get().findViewById(R.id.btn_submit_value).performClick();
        assertTrue(c.get().isFinishing());
        // receiveResult routes the screen's result intent back to the form as the answer to that
        // same request.
        shadowOf(add).receiveResult(request, 0, shadowOf(c.get()).getResultIntent());
        // The value screen is torn down so that it does not stay alive into the next fill.
        c.pause().stop().destroy();
    }
}
