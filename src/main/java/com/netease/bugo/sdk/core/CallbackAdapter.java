/*
 * Adapts a public BugoCallback to the IBugoCallback binder. Success passes the id through, and
 * failure adds the message ErrorMessages gives for the code.
 */
package com.netease.bugo.sdk.core;

import com.netease.bugo.sdk.IBugoCallback;
import com.netease.bugo.sdk.open.BugoCallback;

class CallbackAdapter extends IBugoCallback.Stub {
    private BugoCallback callback;

    CallbackAdapter(BugoCallback callback) {
        this.callback = callback;
    }

    public void onSuccess(String did) {
        callback.onSuccess(did);
    }

    public void onFail(int code) {
        callback.onFail(code, ErrorMessages.getErrorMessage(code));
    }
}
