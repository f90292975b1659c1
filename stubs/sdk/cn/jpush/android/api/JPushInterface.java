// Stand-in for the JPush push SDK: nothing is pushed. It keeps the alias and tags the app gives
// and answers each call's callback with code 0.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * Calls back at once with code 0; JPush calls back later with the service's result.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        callback.gotResult(0, alias, tags);
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags = newTags;
        callback.gotResult(0, alias, tags);
    }

    /** The alias last set, as the push service would hold it. */
    public static String getAlias() {
        return alias;
    }

    /** The tags last set, as the push service would hold them. */
    public static Set<String> getTags() {
        return tags;
    }
}
