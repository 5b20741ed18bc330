package com.netease.bugo.sdk;

interface IBugoCallback {
    void onSuccess(String did);
    void onFail(int code);
}
