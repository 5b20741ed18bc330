/*
 * Caller's result listener: an id on success, a code and message on failure.
 */
package com.netease.bugo.sdk.open;

public interface BugoCallback {
    void onSuccess(String did);

    void onFail(int code, String message);
}
