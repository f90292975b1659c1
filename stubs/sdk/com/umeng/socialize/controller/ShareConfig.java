// Stand-in for the Umeng share service: the share panel's settings.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareConfig {
    /** Android's chooser lists the apps on the device, none of these platforms, so nothing to remove. */
    public void removePlatform(SHARE_MEDIA... platforms) {
    }
}
