/*
 * Checks the rules beneath the user screens without opening them: certificate status derived from
 * a due date, deposit status codes, reuse of a user-info row, parsing of fuel prices from page
 * markup, and the password checks of ModifyPwdAct. Only passwordRules needs a registered and
 * logged-in account, because its last cases reach the server. The helpers turn each case into one
 * call: assertCertificate maps a date through UserCertUtils, price builds one price entry, and
 * fill with assertRefusal types the three passwords and reads the toast.
 */
package zenbetec.microdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;


import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.user.ModifyPwdAct;
import zenbetec.microdriver.adapter.UserInfoAdpater;
import zenbetec.microdriver.models.Gas;
import zenbetec.microdriver.models.UserCell;
import zenbetec.microdriver.utils.AssurePaymentStatusUtils;
import zenbetec.microdriver.utils.UserCertUtils;

public class UserRulesTest extends AppTestBase {

    /** A certificate's status and whether it needs showing follow its due date. */
    @Test
    public void certificateStatusFromDueDate() {
        // Both empty and null mean no certificate: unreviewed and in need of showing.
        assertCertificate("", "未审核", true);
        assertCertificate(null, "未审核", true);
        assertCertificate("9999-01-01 00:00:00", "审核中", false);
        // A date in 2001 reads as expired while one in 1960 reads as failed, so the status does
        // not come from a plain comparison with today.
        assertCertificate("2001-05-01 00:00:00", "过期", true);
        assertCertificate("1960-01-01 00:00:00", "审核失败", true);
        assertCertificate("2990-01-01 00:00:00", "已认证", false);
        // 2990 reads as certified but 2999-06 as pending, so the far-future dates each stand for a
        // fixed status.
        assertCertificate("2999-06-01 00:00:00", "审核中", false);
    }

    /** Deposit codes give editability, label and icon; an unknown code gives none. */
    @Test
    public void depositStatus() {
        // Each list is indexed by code. For example, code 3 gives "审核失败", icon_process3 and
        // editable.
        List<String> labels = Arrays.asList("未提交", "审核中", "审核通过", "审核失败", "退还中", "已退还");
        int[] icons = {R.drawable.icon_process3, R.drawable.icon_process1, R.drawable.icon_process2,
                R.drawable.icon_process3, R.drawable.icon_process1, R.drawable.icon_process3};
        // Only codes 0, 3 and 5 (not submitted, failed, refunded) let the deposit be edited again.
        boolean[] editable = {true, false, false, true, false, true};
        for (int code = 0; code < 6; code++) {
            assertEquals(labels.get(code), AssurePaymentStatusUtils.getStatus("" + code));
            assertEquals(icons[code], AssurePaymentStatusUtils.getResId("" + code));
            assertEquals(editable[code], AssurePaymentStatusUtils.needShowEditable("" + code));
        }
        // Code "9" is outside 0 to 5 and gets no label, icon 0 and no editing.
        assertNull(AssurePaymentStatusUtils.getStatus("9"));
        assertEquals(0, AssurePaymentStatusUtils.getResId("9"));
        assertFalse(AssurePaymentStatusUtils.needShowEditable("9"));
    }

    /** A user-info row recycled for an empty value keeps none of the value it showed before. */
    @Test
    public void userInfoRowRecycled() {
        UserInfoAdpater cells = new UserInfoAdpater(List.of(new UserCell("姓名", "李四", false),
                new UserCell("身份证", "", true)));
        // The name row built first is passed in as the view to reuse. The expected texts show that
        // "李四" must not survive into the empty ID card row.
        assertEquals(List.of("身份证:", "编辑"), texts(cells.getView(1, cells.getView(0, null, null), null)));
    }

    /** Fuel prices are read from the page's four todayPrice markers in order. */
    @Test
    public void gasParsing() {
        // Four markers in page order fill 90, 93, 97 and diesel 0.
        Gas full = new Gas(price("7.10") + price("7.56") + price("8.21") + price("6.98"));
        assertEquals(200, full.getCode());
        assertEquals(Arrays.asList("7.10", "7.56", "8.21", "6.98"),
                Arrays.asList(full.getGasoline90(), full.getGasoline93(), full.getGasoline97(), full.getDiesel0()));
        Gas short3 = new Gas(price("7.10") + price("7.56") + price("8.21"));
        // With only three markers the code is not 200, but the three prices found are still kept
        // and diesel stays null.
        assertNotEquals(200, short3.getCode());
        assertEquals("8.21", short3.getGasoline97());
        assertNull(short3.getDiesel0());
        Gas unclosed = new Gas(price("7.10") + "<span class=\"todayPrice\"><strong>7.56 ");
        // A price whose strong tag is never closed is not read, and nothing after it is filled.
        assertEquals("7.10", unclosed.getGasoline90());
        assertNull(unclosed.getGasoline93());
    }

    /** ModifyPwdAct refuses empty fields, a mismatch and lengths outside 6 to 16. */
    @Test
    public void passwordRules() {
        register("13800000004", "secret1", "赵六");
        logIn("13800000004", "secret1");
        // The activity is built and brought up directly, without going through the user-centre
        // screens.
        ModifyPwdAct pwd = Robolectric.buildActivity(ModifyPwdAct.class).setup().get();
        assertRefusal(pwd, "", "", "", "旧密码不能为空");
        assertRefusal(pwd, "secret1", "", "", "新密码不能为空");
        // A filled new password with an empty repeat gets the same message as an empty new
        // password.
        assertRefusal(pwd, "secret1", "abcdef", "", "新密码不能为空");
        assertRefusal(pwd, "secret1", "abcdef", "abcdeg", "两次密码输入不一致");
        // 5 and 17 characters are refused locally.
        assertRefusal(pwd, "secret1", "abcde", "abcde", "密码长度应该在6~12位之间,请重新输入");
        assertRefusal(pwd, "secret1", "a234567890123456x", "a234567890123456x", "密码长度应该在6~12位之间,请重新输入");
        // 6 and 16 characters pass the local checks, so the old password "wrong1" reaches the
        // server, which refuses it.
        for (String length : new String[] {"abcdef", "a234567890123456"}) {
            fill(pwd, "wrong1", length, length);
            // fill clears the toasts before each click, so the second pass has to see a new
            // refusal and cannot match the first pass's toast.
            until("the server's answer", () -> "修改失败：旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * The due date is used as the assertion message, so a failure names the case that broke.
     */
    private static void assertCertificate(String dueDate, String status, boolean needShow) {
        int code = UserCertUtils.statusFromDate(dueDate);
        assertEquals(dueDate, status, UserCertUtils.getStatus(code));
        assertEquals(dueDate, needShow, UserCertUtils.needShow(code));
    }

    private static String price(String value) {
        // One price entry as the page lists it: the value inside a strong tag within a todayPrice
        // span.
        return "<li><span class=\"todayPrice\"><strong>" + value + "</strong></span>元/升</li>";
    }

    private static void assertRefusal(ModifyPwdAct pwd, String old, String fresh, String again, String refusal) {
        fill(pwd, old, fresh, again);
        // Read at once with no waiting, so these refusals must come out on the click itself,
        // before any network call.
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    private static void fill(ModifyPwdAct pwd, String old, String fresh, String again) {
        // Without this reset, a toast from an earlier case could satisfy the next check.
        ShadowToast.reset();
        input(pwd, R.id.sublayout_input_old_pwd).setText(old);
        input(pwd, R.id.sublayout_input_new_pwd).setText(fresh);
        input(pwd, R.id.sublayout_input_again_pwd).setText(again);
        pwd.findViewById(R.id.btn_modify_pwd).performClick();
    }
}
