/*
 * Prints the visible texts of the app's first screens, one line per screen, with no assertions, so
 * a run shows what a user first sees.
 */
package zenbetec.microdriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.loginregister.LoginActivity;
import zenbetec.microdriver.activity.tab.MainTabActivity;
import zenbetec.microdriver.net.NetApi;

/**
 * The start: Robolectric is the app's host here. It starts the stand-in server and points the
 * proxy settings at it (AppTestBase), creates the launcher as Android does, and prints what the
 * first screens show. Run it with the README's start command.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        // The server's port is printed so it can be reached while the app runs.
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
        MainTabActivity main = startApp();
        // The parent of the city button is printed, so the texts of the whole title bar appear.
        print("标题栏", (View) main.findViewById(R.id.titlebar_left_btn).getParent());
        Activity home = NetApi.getInstance().activityOnTop();
        for (int i = 0; i < 4; i++) {
            main.getTabHost().setCurrentTab(i);
            // The indicator view of each of the four tabs is printed in turn.
            print("标签 " + (i + 1), shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getIndicatorAsView());
        }
        // The first tab is selected again before the home screen's content is printed.
        main.getTabHost().setCurrentTab(0);
        print("首页 (" + home.getClass().getSimpleName() + ")", home.findViewById(android.R.id.content));
        // next() takes the LoginActivity that the main screen started during startup.
        LoginActivity login = next(main, LoginActivity.class);
        print("登录", login.getWindow().getDecorView());
    }

    private static void print(String screen, View view) {
        // All texts found in the view are joined with " | " after the screen's label.
        System.out.println("[" + screen + "] " + String.join(" | ", texts(view)));
    }
}
