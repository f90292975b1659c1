// Stand-in for the Umeng update service: there is no update server here, so every check answers
// a set listener with status 1, "no update".
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(1, null);
        }
    }

    /** Never reached: the stand-in reports no update to show. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
