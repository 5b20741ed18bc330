/*
 * Keeps one process-wide ICallbackHost: BugoService's registerCallback sets it and CountDownView
 * reads it, and each set replaces the previous one.
 */
package com.netease.bugo.sdk;

public class CallbackHost {
    private static ICallbackHost callback;

    public static ICallbackHost getCallback() {
        return callback;
    }

    public static void setCallback(ICallbackHost callback) {
        CallbackHost.callback = callback;
    }

    public abstract static class Callback extends ICallbackHost.Stub {
    }
}
