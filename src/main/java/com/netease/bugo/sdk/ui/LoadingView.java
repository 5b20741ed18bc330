/*
 * ManagedView with no screen: close and closeLoading only set flags that never reset, and other
 * code reads them through the two getters.
 */
package com.netease.bugo.sdk.ui;

public class LoadingView implements ManagedView {
    private boolean closeRequested;

    private boolean closeLoadingRequested;

    public void close() {
        closeRequested = true;
    }

    public void closeLoading() {
        closeLoadingRequested = true;
    }

    public boolean isCloseRequested() {
        return closeRequested;
    }

    public boolean isCloseLoadingRequested() {
        return closeLoadingRequested;
    }
}
