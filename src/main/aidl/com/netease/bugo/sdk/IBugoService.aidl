package com.netease.bugo.sdk;

import com.netease.bugo.sdk.IBugoCallback;
import com.netease.bugo.sdk.ICallbackHost;

interface IBugoService {
    void show();
    void login(IBugoCallback callback);
    void auth(int type, IBugoCallback callback);
    void registerCallback(ICallbackHost callback);
    void showMarket();
    void updateActiveCount(int count);
}
