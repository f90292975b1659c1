// Stand-in for the WeChat SDK (sign-in and billing): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
