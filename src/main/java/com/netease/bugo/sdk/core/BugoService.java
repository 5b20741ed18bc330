/*
 * Bound service whose binder turns each IBugoService request into a call of the Lua function with
 * the same name, through the BugoSDK singleton that onCreate starts.
 */
package com.netease.bugo.sdk.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.netease.bugo.sdk.CallbackHost;
import com.netease.bugo.sdk.IBugoCallback;
import com.netease.bugo.sdk.IBugoService;
import com.netease.bugo.sdk.ICallbackHost;

public class BugoService extends Service {
    private BugoSDK sdk = BugoSDK.getInstance();

    public void onCreate() {
        super.onCreate();
        sdk.start(this);
    }

    public IBinder onBind(Intent intent) {
        return new IBugoService.Stub() {
            public void show() {
                sdk.call("show");
            }

            public void login(IBugoCallback callback) {
                // The callback is stored before the call because call only posts the Lua function,
                // and that function finds the callback on Game. auth does the same.
                sdk.getGame().setLoginCallback(callback);
                sdk.call("login");
            }

            public void auth(int type, IBugoCallback callback) {
                sdk.getGame().setAuthCallback(callback);
                sdk.call("auth", type);
            }

            public void registerCallback(ICallbackHost callback) {
                CallbackHost.setCallback(callback);
            }

            public void showMarket() {
                sdk.call("showMarket");
            }

            public void updateActiveCount(int count) {
                sdk.call("updateActiveCount", count);
            }
        };
    }
}
