package zenbetec.microdriver.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
