/*
 * Public entry point: init, login, auth, show and showMarket forward unchanged to BugoCore's
 * static methods, which do nothing until init has bound the service.
 */
package com.netease.bugo.sdk.open;

import com.netease.bugo.sdk.core.BugoCore;

public class BugoApi {

    public static void init(BugoConfig config, BugoEventHandler eventHandler) {
        BugoCore.init(config, eventHandler);
    }

    public static void login(BugoCallback callback) {
        BugoCore.login(callback);
    }

    public static void auth(int type, BugoCallback callback) {
        BugoCore.auth(type,callback);
    }

    public static void show() {
        BugoCore.show();
    }

    public static void showMarket() {
        BugoCore.showMarket();
    }

    public static void setDebug(BugoDebugCallback callback) {

    }


}
