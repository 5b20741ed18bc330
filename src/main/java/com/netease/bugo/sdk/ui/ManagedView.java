/*
 * Common contract for managed views: only close must be written, the rest do nothing by default,
 * and getState gives 0.
 */
package com.netease.bugo.sdk.ui;

public interface ManagedView {
    void close();

    default void closeLoading() {
    }

    default void goBack() {
    }

    default int getState() {
        return 0;
    }

    default void onEvent(String event, String data) {
    }

    default void updateText(String text) {
    }
}
