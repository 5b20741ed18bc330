/*
 * Shows a short notice and reports click and dismiss events back to a Lua function. It shows
 * either through the registered callback host or as a Popup on the current activity. In the host
 * case it passes itself, a BugoView.Stub, so the host can later call notifyEvent with the event
 * name.
 */
package com.netease.bugo.sdk.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.netease.bugo.sdk.BugoView;
import com.netease.bugo.sdk.CallbackHost;
import com.netease.bugo.sdk.core.BugoSDK;

import org.keplerproject.luajava.LuaObject;

public class SnackbarView extends BugoView.Stub {
    private LuaObject context;

    private Object method;

    private String tag;

    public SnackbarView(LuaObject context, Object method, String tag, String text, String actionText, int duration, boolean noActivity) {
        this.context = context;
        this.method = method;
        this.tag = tag;
        if (noActivity) {
            try {
                // A RemoteException from the host is only printed, and no event is reported.
                CallbackHost.getCallback().showPopup(this, tag, text, actionText, duration);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            new Popup(BugoSDK.getInstance().getCurrentActivity(), text, actionText, duration, new Popup.PopupListener() {
                public void onClick() {
                    notifyEvent("click");
                }

                public void onDismiss(Popup popup) {
                    notifyEvent("dismiss");
                }
            });
        }
    }

    public void notifyEvent(final String event) {
        // Posting moves the Lua call onto the main looper, whatever thread called notifyEvent. The
        // Lua method gets (context, tag, event), e.g. tag s1 with "click".
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ((LuaObject) method).call(new Object[]{context, tag, event});
            }
        });
    }
}
