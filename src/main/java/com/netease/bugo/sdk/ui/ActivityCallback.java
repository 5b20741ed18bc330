/*
 * Receives the TransparentActivity instance once it is created, for code that needs an activity.
 */
package com.netease.bugo.sdk.ui;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityReady(Activity activity);
}
