/*
 * Singleton that starts a Lua engine for the application and forwards named events into it. start
 * registers activity lifecycle tracking and creates the UI and Game objects. It exposes them to
 * Lua as the globals ui and game, after openLibs, then runs the asset bugo/main.lua. call later
 * posts each named Lua function call to the main thread, so Lua runs there whatever thread asks.
 * The getters stay null until start has run.
 */
package com.netease.bugo.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.bugo.sdk.ui.UI;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class BugoSDK {
    private static BugoSDK instance = new BugoSDK();

    private Context context;

    private Activity currentActivity;

    private UI ui;

    private Game game;

    private LuaState luaState;

    public static BugoSDK getInstance() {
        return instance;
    }

    public void start(Context service) {
        // A second start with the same application context returns here, so the lifecycle
        // callbacks and the Lua state are set up only once.
        if (context == service.getApplicationContext()) {
            return;
        }
        context = service.getApplicationContext();
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                // currentActivity follows the foreground activity: it is set on resume and cleared
                // on pause.
                currentActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
                // Clears only if the pausing activity is still the recorded one, so a late pause
                // of an older activity cannot wipe a newer one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        ui = new UI();
        game = new Game();
        luaState = LuaStateFactory.newLuaState();
        luaState.openLibs();
        luaState.pushJavaObject(ui);
        luaState.setGlobal("ui");
        luaState.pushJavaObject(game);
        luaState.setGlobal("game");
        // The \A delimiter matches only the start of input, so next() returns the whole file as
        // one string. A missing asset is only logged, which leaves Lua without the script's
        // functions.
        try (InputStream in = context.getAssets().open("bugo/main.lua")) {
            luaState.LdoString(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            Log.e("lua", "bugo/main.lua not loaded", e);
        }
    }

    public void call(final String function, final Object... args) {
        // Posting to the main looper keeps every Lua call on one thread whichever thread calls.
        // When getLuaObject gives null, the call is dropped without error.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                LuaObject luaFunction = luaState.getLuaObject(function);
                if (luaFunction != null) {
                    luaFunction.call(args);
                }
            }
        });
    }

    public void onViewsChanged() {
        call("onViewsChanged", ui.hasView());
    }

    public void onShowVideo() {
        call("onShowVideo");
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public UI getUI() {
        return ui;
    }

    public Game getGame() {
        return game;
    }
}
