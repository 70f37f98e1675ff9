// Stand-in for the WeChat SDK's BaseResp: an answer handed to IWXAPIEventHandler.onResp
// (errCode 0 = done, -2 = cancelled, other = failed).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
