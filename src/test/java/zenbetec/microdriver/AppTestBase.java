/*
 * Before each test the harness starts a new server, points the JVM's HTTP proxy at it, and stops
 * any request queue left from an earlier test. It then clears the app's singletons and static
 * lists and re-initialises NetHelper and LocationUtils. After each test it stops the queue, the
 * app's two thread pools and the server, in that order. Subclasses build screens with startApp,
 * startTab and next, wait for server answers with until, and prepare accounts with register and
 * logIn, which call the server straight over HTTP. They read what the screens show through input,
 * message and texts.
 */
package zenbetec.microdriver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.tab.MainTabActivity;
import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.models.user.User;
import zenbetec.microdriver.net.BaseNetWork;
import zenbetec.microdriver.net.CommonNetwork;
import zenbetec.microdriver.net.NetHelper;
import zenbetec.microdriver.utils.GetMD5;
import zenbetec.microdriver.utils.LocationUtils;
import zenbetec.microdriver.utils.LoginUtils;

/**
 * Runs the app under Robolectric against the stand-in server, which the JVM's proxy settings put
 * in place of every host the app names. The app keeps its state in singletons; each test starts
 * them afresh on the application Robolectric made for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Base of every endpoint the tests call directly; paths such as "user/regist.do" are appended
     * to it.
     */
    protected static final String API = "http://www.driver-service.example/";
    /**
     * Made anew for each test in startServerAndApp, so accounts, SMS codes and orders never carry
     * over between tests.
     */
    protected StandInServer server;

    @Before
    public void startServerAndApp() throws Exception {
        // The server starts first, because the proxy port below is its port.
        server = StandInServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // A queue from an earlier test in the same JVM is stopped before its static reference is
        // dropped.
        if (NetHelper.getQueue() != null) {
            NetHelper.getQueue().stop();
        }
        // These fields are cleared before the init calls below, so NetHelper and the getInstance
        // calls build new objects on this test's application.
        clearStatic(NetHelper.class, "mQueue");
        clearStatic(LoginUtils.class, "uniqueInstance");
        clearStatic(LocationUtils.class, "uniqueInstance");
        // The application's static activity and title lists are emptied, so nothing from an
        // earlier test remains in them.
        MicroDriverApplication.getListActivivty().clear();
        MicroDriverApplication.getListTitle().clear();
        NetHelper.init(RuntimeEnvironment.getApplication());
        // Created here, before any test calls setOrderCityName on it.
        LocationUtils.getInstance();
    }

    @After
    public void stopServerAndApp() {
        NetHelper.getQueue().stop();
        // shutdownNow interrupts the tasks still running, so no background work from this test
        // keeps going into the next one.
        MicroDriverApplication.mApp.getFastThreadPool().shutdownNow();
        MicroDriverApplication.mApp.getSlowThreadPool().shutdownNow();
        // The server stops last, after the app's queue and threads.
        server.stop();
    }

    protected static void clearStatic(Class<?> cls, String name) throws Exception {
        // getDeclaredField finds only fields declared on cls itself, not inherited ones.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver works only for a static field; an instance field would throw
        // NullPointerException.
        field.set(null, null);
    }

    /** Idles the main looper, where the app's answers arrive, until the condition holds. */
    protected static void until(String what, BooleanSupplier condition) {
        // The deadline is 10 seconds from the call, however long each poll takes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets the condition see every answer posted so far; a condition that
            // already holds returns after a single pass.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so the last poll still counts. fail
            // throws an AssertionError, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The 20 ms pause gives the background network threads time to answer between
                // polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Starts the launcher as a phone does: the TabActivity starts its current tab's activity
     * during onCreate, before it resumes (Robolectric's TabHost leaves that to the host).
     */
    protected MainTabActivity startApp() {
        // Only onCreate runs here, so tab 0 starts before the launcher's start and resume, as on a
        // phone.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).create();
        startTab(main.get(), 0);
        // The rest of the lifecycle then runs, and the launcher comes back visible.
        return main.start().postCreate(null).resume().visible().get();
    }

    /** Starts the activity of tab index (0 首页 ... 3 用户中心) from its tab spec. */
    protected static Activity startTab(MainTabActivity main, int index) {
        TabHost tabHost = main.getTabHost();
        // The tab is selected first, so the spec read next belongs to index. Every call builds a
        // new activity, so callers keep the one returned.
        tabHost.setCurrentTab(index);
        Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            // The activity class comes from the intent's component name; an intent without a
            // component would throw NullPointerException here.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity that the given one asked Android to start last. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The failure names the intent that actually came, or null when nothing was started.
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // The activity is built with the started intent, so its extras reach it, and setup runs it
        // through create, start, resume and visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** An account made through the server's register endpoints, as the register screens do. */
    protected void register(String phone, String password, String name) {
        // The phone is encoded so a leading "+" survives the query string and is not read as a
        // space.
        String number = URLEncoder.encode(phone, StandardCharsets.UTF_8);
        // flag=1 asks the server for a code. server.lastSmsCode then reads that code back as the
        // token that regist.do checks.
        BaseNetWork.getJSON(API + "user/getToken.do?phone=" + number + "&flag=1&");
        BaseNetWork.getJSON(API + "user/regist.do?phone=" + number + "&passWord="
                + GetMD5.passWordEncryption(password) + "&token=" + server.lastSmsCode(phone)
                + "&trueName=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&");
    }

    /** Logs in as LoginUtils does on success, through the app's synchronous login call. */
    protected User logIn(String phone, String password) {
        String hash = GetMD5.passWordEncryption(password);
        User user = CommonNetwork.login(phone, hash);
        // The hash is stored into the user info, as LoginUtils does on success; setUser saves the
        // login, and AccountTest finds it again after clearing the singleton.
        user.getUserInfo().setPassWord(hash);
        LoginUtils.getInstance().setUser(user);
        return user;
    }

    /** The field of an input row (an included sublayout_login_input). */
    protected static EditText input(Activity activity, int row) {
        // Every row holds a field with the same id, so the lookup starts from the row and not from
        // the activity.
        return activity.findViewById(row).findViewById(R.id.edit_login_input);
    }

    /** The message of the dialog shown last, or "". */
    protected static String message() {
        // With no dialog shown yet, the result is "" rather than a NullPointerException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Every text a view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a row with a blank label adds nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth first, with a parent's text before its children's in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
