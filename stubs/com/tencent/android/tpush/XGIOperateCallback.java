package com.tencent.android.tpush;

/**
 * Stand-in for the push SDK's operation callback (the push service is not available here).
 * onSuccess carries the device token; onFail an error code and message.
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
