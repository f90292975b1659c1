/*
 * Runs when Android creates the app process: onCreate tunes the Dalvik heap, builds a slow and a
 * fast thread pool, stores the instance in the static mApp, and then starts the network, location
 * and JPush helpers. Static accessors for preferences, context and the ad flags all go through
 * mApp. Shared state sits in static fields: an activity list, a title list and the night-mode
 * flag. setNightMode also saves the night-mode flag in the private "mysp" preferences.
 */
package zenbetec.microdriver.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import zenbetec.microdriver.net.NetHelper;
import zenbetec.microdriver.utils.LocationUtils;

public class MicroDriverApplication extends Application {
    /**
     * These are a 0.75 target heap utilization and a 6 * 1024 * 1024 = 6,291,456-byte minimum
     * heap, both applied to the Dalvik runtime in onCreate.
     */
    private static final float HEAP_UTILIZATION = 0.75f;
    private static final int MIN_HEAP_SIZE = 6 * 1024 * 1024;
    private ThreadPoolExecutor slowThreadPool;
    private ThreadPoolExecutor fastThreadPool;

    public ThreadPoolExecutor getFastThreadPool() {
        return fastThreadPool;
    }

    /**
     * Core and maximum thread counts for each pool, plus the idle time in seconds after which
     * threads above the core count end.
     */
    public static final int SLOW_THREAD_MIN = 1;
    public static final int SLOW_THREAD_MAX = 5;
    public static final int FAST_THREAD_MIN = 3;
    public static final int FAST_THREAD_MAX = 5;
    public static final int THREAD_POOL_TIMEOUT = 60; //秒

    /**
     * Assigned in onCreate; the static accessors below all dereference it, so they throw
     * NullPointerException if called before that.
     */
    public static MicroDriverApplication mApp;
    public static boolean nightMode;


    boolean hasAd1;
    boolean hasAPP;

    public static boolean isHasAd1() {
        return mApp.hasAd1;
    }

    public static boolean isHasAPP() {
        return mApp.hasAPP;
    }

    /**
     * Reads the stored "nightmode" preference, which setNightMode writes.
     */
    public static boolean isNightMode() {
        return getSharedPreferences().getBoolean("nightmode", false);
    }

    /**
     * Keeps the static field and the stored preference in step; commit writes synchronously on the
     * calling thread.
     */
    public static void setNightMode(boolean nightMode) {
        MicroDriverApplication.nightMode = nightMode;
        getSharedPreferencesEditor().putBoolean("nightmode", nightMode).commit();
    }

    public static List<Activity> mListActivity = null;

    /**
     * The list is created lazily on the first call, and every later call returns that same list,
     * so all callers share one instance.
     */
    public static List<Activity> getListActivivty() {
        if (mListActivity == null) {
            mListActivity = new ArrayList<Activity>();
        }
        return mListActivity;
    }

    public static List<String> mListString = null;

    public static List<String> getListTitle() {
        if (mListString == null) {
            mListString = new ArrayList<String>();
        }
        return mListString;
    }

    public static SharedPreferences getSharedPreferences() {
        return mApp.getSharedPreferences("mysp",
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferences().edit();

    }

    public static Context getAppContext() {
        return mApp.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VMRuntime.getRuntime().setTargetHeapUtilization(HEAP_UTILIZATION);
        VMRuntime.getRuntime().setMinimumHeapSize(MIN_HEAP_SIZE);
        initThreadPool();
        // Set after the pools exist and before the helpers start, so the static accessors work
        // from this point on.
        mApp = this;
        NetHelper.init(this);
        LocationUtils.getInstance();

        JPushInterface.setDebugMode(true);     // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);

    }

    private void initThreadPool() {
        // The LinkedBlockingQueue has no capacity bound, so extra tasks wait in the queue instead
        // of being rejected. The discard policy runs only when execute rejects a task.
        slowThreadPool = new ThreadPoolExecutor(
                MicroDriverApplication.SLOW_THREAD_MIN,
                MicroDriverApplication.SLOW_THREAD_MAX,
                MicroDriverApplication.THREAD_POOL_TIMEOUT,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        fastThreadPool = new ThreadPoolExecutor(
                MicroDriverApplication.FAST_THREAD_MIN,
                MicroDriverApplication.FAST_THREAD_MAX,
                MicroDriverApplication.THREAD_POOL_TIMEOUT,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * A null task is dropped here rather than passed to execute, which throws NullPointerException
     * for null.
     */
    public void addTaskToSlowThreadPool(Runnable task) {
        if (task != null) {
            slowThreadPool.execute(task);
        }
    }


    public ThreadPoolExecutor getSlowThreadPool() {
        return slowThreadPool;
    }

    public void addTaskToFastThreadPool(Runnable task) {
        if (task != null) {
            fastThreadPool.execute(task);
        }
    }


}
