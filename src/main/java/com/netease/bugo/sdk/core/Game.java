/*
 * Delivers login, auth and event outcomes to callbacks reached through a remote interface. Login
 * and auth each keep one stored callback, and every later answer goes to it. Events go to whatever
 * host CallbackHost returns at that moment. Each method returns a two-element status array: {0,
 * null} once delivery was tried, or {-101, message} when nothing is registered.
 */
package com.netease.bugo.sdk.core;

import android.os.RemoteException;

import com.netease.bugo.sdk.CallbackHost;
import com.netease.bugo.sdk.IBugoCallback;
import com.netease.bugo.sdk.ICallbackHost;
import com.netease.bugo.sdk.lua.interfaces.IGame;

public class Game implements IGame {
    private IBugoCallback loginCallback;

    private IBugoCallback authCallback;

    public void setLoginCallback(IBugoCallback callback) {
        loginCallback = callback;
    }

    public void setAuthCallback(IBugoCallback callback) {
        authCallback = callback;
    }

    /**
     * Auth and login success both go through answer() with code 0, so the did reaches onSuccess.
     */
    public Object[] authComplete(String did) {
        return answer(authCallback, did, 0);
    }

    public Object[] loginSuccess(String did) {
        return answer(loginCallback, did, 0);
    }

    public Object[] loginFail(int reason, String message) {
        return answer(loginCallback, null, reason);
    }

    public Object[] loginCancel() {
        // A cancel is reported as failure code 1002.
        return answer(loginCallback, null, 1002);
    }

    public Object[] sendEvent(int dataType, String data) {
        ICallbackHost host = CallbackHost.getCallback();
        if (host == null) {
            return new Object[]{-101, "game callback not registered"};
        }
        try {
            host.onEvent(dataType, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return new Object[]{0, null};
    }

    /**
     * Any nonzero code goes to onFail. A RemoteException is only printed, so the result is still
     * {0, null}.
     */
    private Object[] answer(IBugoCallback callback, String did, int code) {
        if (callback == null) {
            return new Object[]{-101, "no callback to answer"};
        }
        try {
            if (code == 0) {
                callback.onSuccess(did);
            } else {
                callback.onFail(code);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return new Object[]{0, null};
    }
}
