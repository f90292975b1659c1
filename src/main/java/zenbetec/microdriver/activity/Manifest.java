/*
 * Declares the custom JPush message permission name as a string constant.
 */
package zenbetec.microdriver.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="zenbetec.microdriver.activity.permission.JPUSH_MESSAGE";
    }
}
