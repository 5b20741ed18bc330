/*
 * Carries a caller's Context and returns it either as given or as its application context.
 */
package com.netease.bugo.sdk.open;

import android.content.Context;

public class BugoConfig {
    private Context context;

    public BugoConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context.getApplicationContext();
    }
}
