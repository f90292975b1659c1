/*
 * Exercises the user centre and the screens reached from it: recharge and WeChat pay results on
 * PaymentAct, the greeting and menu for a guest and a logged-in user, rankings built from orders
 * made by direct server calls, the fines, agreement, share, update, feedback and QR screens, and
 * the WeChat broadcast receiver. fromMenu opens the user tab as a guest, clicks a menu row and
 * returns the activity that row started. Ranking data is created through call(), which requests
 * API paths with an account's userId and t query.
 */
package zenbetec.microdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zenbetec.microdriver.activity.AppRegister;
import zenbetec.microdriver.activity.PaymentAct;
import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.comm.TwoDCodeActvity;
import zenbetec.microdriver.activity.loginregister.LoginActivity;
import zenbetec.microdriver.activity.tab.MainTabActivity;
import zenbetec.microdriver.activity.user.RangeActivity;
import zenbetec.microdriver.activity.user.ServiceAgreementActvity;
import zenbetec.microdriver.activity.user.WeizhangActivity;
import zenbetec.microdriver.net.BaseNetWork;
import zenbetec.microdriver.utils.GetMD5;
import zenbetec.microdriver.utils.LoginUtils;

/**
 * Native graphics give bitmaps real pixels, which the weather icon's getPixel check depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterTest extends AppTestBase {
    private static final String PHONE = "13800000003";
    /** The type of a pay response, which the app does not name. */
    private static final int PAY_RESPONSE = 5;

    @After
    public void dropUpdateListener() {
        // The update listener is set through a static method. Clearing it after each test keeps
        // one test's listener out of later tests.
        UmengUpdateAgent.setUpdateListener(null);
    }

    /** Amounts, pay parameters from the server (stand-in pays nothing), WeChat result toasts. */
    @Test
    public void recharge() {
        register(PHONE, "secret1", "王五");
        logIn(PHONE, "secret1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PaymentAct.class).putExtra("payment", "10");
        ActivityController<PaymentAct> controller = Robolectric.buildActivity(PaymentAct.class, start).setup();
        PaymentAct pay = controller.get();
        TextView amount = pay.findViewById(R.id.tv_payment);
        // The "payment" extra sets the starting amount shown.
        assertEquals("10元", amount.getText().toString());
        // Menu row 3 changes the amount to 50元.
        shadowOf((ListView) pay.findViewById(R.id.lv_payment)).performItemClick(3);
        assertEquals("50元", amount.getText().toString());
        pay.findViewById(R.id.btn_ok).performClick();
        // The progress dialog closes once the pay parameters arrive. No toast appears and gold
        // stays "0", since no payment is made.
        until("the pay parameters", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertEquals("0", server.userField(PHONE, "gold"));

        // newIntent delivers WeChat responses to the same activity: errcode -2 shows "取消支付", and 0
        // shows "支付成功".
        controller.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_RESP_TYPE, PAY_RESPONSE)
                .putExtra(WXAPIFactory.EXTRA_RESP_ERRCODE, -2));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        controller.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_RESP_TYPE, PAY_RESPONSE)
                .putExtra(WXAPIFactory.EXTRA_RESP_ERRCODE, 0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** Greeting for a guest and a user, the seven menu rows, 退出登录 logs out and opens login. */
    @Test
    public void userCentre() {
        LoginUtils.getInstance().setGuest(true);
        MainTabActivity main = startApp();
        assertEquals("欢迎您,游客", text(startTab(main, 3), R.id.tv_tab_user_name));
        register(PHONE, "secret1", "王五");
        logIn(PHONE, "secret1");
        // The tab is started again after login so it shows the user's name instead of the guest
        // greeting.
        Activity tab = startTab(main, 3);
        assertEquals("欢迎您,王五", text(tab, R.id.tv_tab_user_name));
        ListView menu = tab.findViewById(R.id.lv_user);
        List<Object> rows = new ArrayList<>();
        // The adapter's last position is the footer, so it is left out of the menu rows and
        // fetched separately at position rows.size().
        for (int i = 0; i < menu.getAdapter().getCount() - 1; i++) {
            rows.add(menu.getAdapter().getItem(i));
        }
        assertEquals(List.of("个人信息", "排行榜", "违章查询", "服务协议", "分享", "检查更新", "意见反馈"), rows);
        View footer = menu.getAdapter().getView(rows.size(), null, menu);
        withText(footer, "退出登录").performClick();
        // Logging out clears the user in LoginUtils and the server's t for this phone, then opens
        // the login screen.
        until("the logout", () -> LoginUtils.getInstance().getUser() == null);
        assertNull(server.userField(PHONE, "t"));
        next(main, LoginActivity.class);
    }

    /** Rankings by received orders and by evaluation, icons for the top three. */
    @Test
    public void ranking() throws Exception {
        String a = account("13800000011", "甲"), b = account("13800000012", "乙");
        String c = account("13800000013", "丙"), d = account("13800000014", "丁");
        String publisher = account("13800000015", "戊");
        // Each pass publishes a new type-1 order and has one receiver take it. 甲 receives two
        // orders and 乙, 丙 and 丁 one each. Only 乙 evaluates, with level 4.
        for (String receiver : new String[] {a, a, b, c, d}) {
            String order = new JSONObject(call("order/add.do?orderType=1&" + publisher)).getString("orderId");
            call("order/receive.do?orderId=" + order + "&" + receiver);
            if (receiver.equals(b)) {
                call("user/evaluation.do?level=4&content=ok&orderId=" + order + "&" + b);
            }
        }
        RangeActivity range = fromMenu(1, RangeActivity.class);
        ListView list = range.findViewById(R.id.lv_range);
        // Four receivers give four rows, ranked by received count, so 甲 leads with 2.
        until("the ranking", () -> list.getAdapter().getCount() == 4);
        assertEquals(List.of("甲", "2"), texts(row(list, 0)));
        // Row 3 shows its rank number instead of an icon.
        assertEquals(List.of("4", "丁", "1"), texts(row(list, 3)));
        int[] icons = {R.drawable.icon_range_0, R.drawable.icon_range_1, R.drawable.icon_range_2};
        for (int i = 0; i < 3; i++) {
            ImageView icon = row(list, i).findViewById(R.id.iv_range_icon);
            // Rows 0 to 2 must show icon_range_0 to icon_range_2, in that order.
            assertEquals(icons[i], shadowOf((BitmapDrawable) icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.iv_range_icon).getVisibility());
        range.findViewById(R.id.button_evaluate).performClick();
        // The evaluation ranking has one row: 戊, the publisher whose order 乙 rated at level 4.
        until("the evaluation ranking", () -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("戊", "4"), texts(row(list, 0)));
    }

    /** Traffic fines page, today's weather with its icon, four fuel prices. */
    @Test
    public void weizhang() {
        WeizhangActivity page = fromMenu(2, WeizhangActivity.class);
        assertEquals("http://wz.m.autohome.com.cn/", shadowOf((WebView) page.findViewById(R.id.wv_weizhang)).getLastLoadedUrl());
        ImageView icon = page.findViewById(R.id.imgv_weather);
        // Waits until the weather icon is loaded and the 0# fuel text has its price appended.
        until("weather and fuel prices", () -> icon.getDrawable() != null && !text(page, R.id.tv_gas_0).equals("0#"));
        assertEquals("晴", text(page, R.id.tv_weather));
        // The icon's pixel at (8, 8) must have the expected colour, which proves a real bitmap was
        // decoded.
        assertEquals(0xffffc400, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(8, 8));
        assertEquals(List.of("0#6.98", "90#7.10", "93#7.56", "97#8.21"), List.of(text(page, R.id.tv_gas_0),
                text(page, R.id.tv_gas_90), text(page, R.id.tv_gas_93), text(page, R.id.tv_gas_97)));
    }

    /** The service agreement page is loaded. */
    @Test
    public void serviceAgreement() {
        ServiceAgreementActvity page = fromMenu(3, ServiceAgreementActvity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.wv_agreement)).getLastLoadedUrl();
        assertEquals("http://www.service.example/user/getInstruction.do", url);
        // Fetching the loaded page directly must return the agreement text.
        assertTrue(BaseNetWork.getJSON(url).contains("微司机用户服务协议"));
    }

    /** 分享 opens Android's chooser with the app's share text and image. */
    @Test
    public void share() {
        Activity tab = guestUserCentre();
        // Menu row 4 starts a chooser that wraps the send intent carrying the share text and
        // image.
        shadowOf((ListView) tab.findViewById(R.id.lv_user)).performItemClick(4);
        Intent chooser = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("重磅消息：微司机上线啦！"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image Uri ends in icon_share's resource id.
        assertEquals(String.valueOf(R.drawable.icon_share), image.getLastPathSegment());
    }

    /** 检查更新 says it is checking, then that there is no update. */
    @Test
    public void checkForUpdates() {
        Activity tab = guestUserCentre();
        shadowOf((ListView) tab.findViewById(R.id.lv_user)).performItemClick(5);
        // The "checking" toast must have appeared, and "没有更新" must be the last toast.
        assertTrue(ShadowToast.showedToast("检查更新中..."));
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
    }

    /** 意见反馈 opens the feedback screen. */
    @Test
    public void feedback() {
        // next() fails unless row 6 started this feedback screen.
        fromMenu(6, com.umeng.fb.FeedbackActivity.class);
    }

    /** The title bar QR button presents the QR screen; back and the BACK key slide it away. */
    @Test
    public void qrCode() {
        LoginUtils.getInstance().setGuest(true);
        MainTabActivity main = startApp();
        // The QR button is found by its text.
        withText(main.getWindow().getDecorView(), "二维码").performClick();
        // The QR screen slides in from the bottom.
        assertEquals(R.anim.activity_present_in_bottom, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        TwoDCodeActvity qr = next(main, TwoDCodeActvity.class);
        qr.findViewById(R.id.back).performClick();
        assertTrue(qr.isFinishing());
        assertEquals(R.anim.activity_present_out_bottom, shadowOf(qr).getPendingTransitionExitAnimationResourceId());
        // A second QR screen is built from the same intent so the BACK key can be tried on an
        // unfinished screen.
        TwoDCodeActvity again = Robolectric.buildActivity(TwoDCodeActvity.class, qr.getIntent()).setup().get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertEquals(R.anim.activity_present_out_bottom, shadowOf(again).getPendingTransitionExitAnimationResourceId());
    }

    /** WeChat's refresh broadcast reaches AppRegister, which runs. */
    @Test
    public void weChatRegisterBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The manifest must resolve this action to AppRegister first.
        assertEquals(AppRegister.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).stream().anyMatch(r -> r instanceof AppRegister));
        // Sending the broadcast and idling runs AppRegister's onReceive; the test passes if
        // nothing throws.
        app.sendBroadcast(refresh);
        ShadowLooper.idleMainLooper();
    }

    private Activity guestUserCentre() {
        // The guest flag is set before startup so the user centre opens without logging in. Tab 3
        // is the user centre.
        LoginUtils.getInstance().setGuest(true);
        return startTab(startApp(), 3);
    }

    private <T extends Activity> T fromMenu(int row, Class<T> screen) {
        Activity tab = guestUserCentre();
        shadowOf((ListView) tab.findViewById(R.id.lv_user)).performItemClick(row);
        return next(tab, screen);
    }

    private String account(String phone, String name) throws Exception {
        register(phone, "secret1", name);
        server.givePoints(phone, 100);
        // Logs in through the API directly, with the password passed through
        // GetMD5.passWordEncryption, and returns "userId=…&t=…" to append to call() paths.
        JSONObject user = new JSONObject(call("user/login.do?phone=" + phone + "&passWord="
                + GetMD5.passWordEncryption("secret1")));
        return "userId=" + user.getJSONObject("userInfo").getString("userId") + "&t=" + user.getString("t");
    }

    private static String call(String path) {
        return BaseNetWork.getJSON(API + path);
    }

    private static View row(ListView list, int position) {
        // A null convertView gives a freshly inflated row each time.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View withText(View view, String text) {
        // Searches depth-first and returns the first view whose text matches in child order, or
        // null if none does, in which case the caller's performClick fails the test.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
