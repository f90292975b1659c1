// Stand-in for the Umeng share service: there are no share platforms here, so the share panel is
// Android's own chooser, handed the set text and image.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    private final ShareConfig config = new ShareConfig();
    private String shareContent;
    private UMImage shareMedia;

    public ShareConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    /**
     * forceLogin is ignored here; Umeng's openShare uses it to require a login to the platform
     * before sharing.
     */
    public void openShare(Activity activity, boolean forceLogin) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareContent);
        if (shareMedia != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://"
                    + activity.getPackageName() + "/" + shareMedia.getResId()));
        }
        activity.startActivity(Intent.createChooser(send, "分享"));
    }
}
