/*
 * ManagedView with no local UI: it registers itself in UI under vid when built and forwards text
 * and closing to the ICallbackHost held in CallbackHost, which must be set first. Remote failures
 * are only printed, and close still unregisters.
 */
package com.netease.bugo.sdk.ui.widget;

import android.os.RemoteException;

import com.netease.bugo.sdk.CallbackHost;
import com.netease.bugo.sdk.core.BugoSDK;
import com.netease.bugo.sdk.ui.ManagedView;

public class CountDownView implements ManagedView {
    private String vid;

    public CountDownView(String vid) {
        this.vid = vid;
        BugoSDK.getInstance().getUI().addView(vid, this);
    }

    public void showText(String text) {
        updateText(text);
    }

    public void updateText(String text) {
        try {
            CallbackHost.getCallback().showCountDown(text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            CallbackHost.getCallback().closeCountDown();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        BugoSDK.getInstance().getUI().removeView(vid, this);
    }
}
