// Stand-in for the Umeng share service's toast helper: shows the text as a toast.
package com.umeng.socialize.controller.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
