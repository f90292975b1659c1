// Stand-in for the Umeng share service: share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only two of the many platforms in Umeng's enum.
     */
    RENREN, DOUBAN
}
