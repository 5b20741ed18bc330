/*
 * Gives activity-less code an activity. start stores an ActivityCallback under an id and launches
 * this activity. onCreate then removes that callback and hands it the new activity, so each
 * callback fires once. An unknown or already used id just finishes the activity.
 */
package com.netease.bugo.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.bugo.sdk.core.BugoSDK;

import java.util.HashMap;
import java.util.Map;

public class TransparentActivity extends Activity {
    private static Map<String, ActivityCallback> callbacks = new HashMap<>();

    public static void start(ActivityCallback callback, String id) {
        callbacks.put(id, callback);
        Context context = BugoSDK.getInstance().getContext();
        // NEW_TASK is required because this launch comes from the application context, not from an
        // activity.
        context.startActivity(new Intent(context, TransparentActivity.class).putExtra("id", id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCallback callback = callbacks.remove(getIntent().getStringExtra("id"));
        if (callback != null) {
            callback.onActivityReady(this);
        } else {
            finish();
        }
    }
}
