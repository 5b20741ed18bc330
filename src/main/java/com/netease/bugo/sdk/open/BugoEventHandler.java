/*
 * Receives an event id and its string data from the SDK.
 */
package com.netease.bugo.sdk.open;

public interface BugoEventHandler {
    void onEvent(int eventId, String data);
}
