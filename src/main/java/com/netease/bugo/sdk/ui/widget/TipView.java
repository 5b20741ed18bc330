/*
 * Wraps a Toast built once at construction. show displays it and cancels it after duration
 * milliseconds on the main thread, so 500 gives a half-second tip; a shorter toast simply ends
 * first.
 */
package com.netease.bugo.sdk.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class TipView {
    protected Context context;

    protected Toast toast;

    protected TipView(Context context, String text, int length) {
        this.context = context;
        toast = Toast.makeText(context, text, length);
    }

    public static TipView make(Context context, String text, int length) {
        return new TipView(context, text, length);
    }

    public void show(int duration) {
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
