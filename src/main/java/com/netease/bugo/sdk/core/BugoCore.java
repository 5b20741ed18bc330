/*
 * Static bridge between the host app and a bound BugoService, reached through the IBugoService
 * binder interface. init stores the event handler, starts tracking activities and binds the
 * service; once connected it registers callback, through which the service asks this side to show
 * popups and a countdown dialog or to deliver events. show, login, auth and showMarket each
 * forward to the service and do nothing while service is null. Lifecycle callbacks keep
 * currentActivity, which hosts the popup and countdown, and report a running visible-activity
 * count to the service. UI work triggered by the service is posted to the main looper because
 * binder calls may arrive off the main thread.
 */
package com.netease.bugo.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.WindowManager;

import com.netease.bugo.sdk.BugoView;
import com.netease.bugo.sdk.CallbackHost;
import com.netease.bugo.sdk.IBugoService;
import com.netease.bugo.sdk.open.BugoCallback;
import com.netease.bugo.sdk.open.BugoConfig;
import com.netease.bugo.sdk.open.BugoEventHandler;
import com.netease.bugo.sdk.ui.FontManager;
import com.netease.bugo.sdk.ui.widget.CountDownDialog;
import com.netease.bugo.sdk.ui.widget.Popup;

public class BugoCore {
    /**
     * Activity used as the host for popups and the countdown dialog; seeded from the config,
     * replaced on every resume and cleared when that activity is destroyed.
     */
    private static Activity currentActivity;

    /**
     * Null until onServiceConnected runs, and again after a disconnect or unbind; every call into
     * the service checks it first.
     */
    private static IBugoService service;

    /**
     * The context passed in the config; it binds the service, and is compared with each destroyed
     * activity to decide when to unbind.
     */
    private static Context appContext;

    /**
     * Kept so unbindService can be given the same connection object that was bound.
     */
    private static ServiceConnection serviceConnection;

    private static BugoEventHandler eventHandler;

    /**
     * One shared dialog, created lazily by showCountDown and dropped by closeCountDown so the next
     * one is built on the then-current activity.
     */
    private static CountDownDialog countDownDialog;

    /**
     * The popup now on screen; a new showPopup dismisses it before creating its replacement.
     */
    private static Popup popupView;

    /**
     * Started-but-not-stopped activity count sent to the service; it starts at 1 because the
     * activity given to init is assumed visible. Switching from A to B: B starts (2), A stops (1),
     * and 1 is reported.
     */
    private static int activeCount = 1;

    /**
     * Keeps a repeated init from registering the lifecycle callbacks a second time, which would
     * double every count change.
     */
    private static boolean lifecycleRegistered = false;

    /**
     * Registered with the service in onServiceConnected; its methods are the calls the service
     * makes back into this process.
     */
    private static CallbackHost.Callback callback = new CallbackHost.Callback() {

        @Override
        public void showPopup(final BugoView view, final String type, final String title, final String text, final int displaySeconds) throws RemoteException {
            // With no activity at call time the popup is dropped; the check is made before posting
            // to the main thread.
            if (currentActivity != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Popup.PopupListener listener = new Popup.PopupListener() {

                            @Override
                            public void onClick() {
                                if (view != null) {
                                    try {
                                        view.notifyEvent("click");
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onDismiss(Popup popup) {
                                if (view != null) {
                                    try {
                                        view.notifyEvent("dismiss");
                                        // A replaced popup may report its dismissal after the new
                                        // one is stored, so the field is cleared only when it
                                        // still points at this popup.
                                        if (popupView == popup) {
                                            popupView = null;
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        };
                        if (popupView != null) {
                            popupView.dismiss();
                        }
                        popupView = new Popup(currentActivity, title, text, displaySeconds, listener);
                    }
                });
            }
        }

        @Override
        public void showCountDown(final String text) throws RemoteException {
            Log.e("countDown", "showCountDown");

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built only when needed; with no activity to host it, the text
                    // is discarded.
                    if (countDownDialog == null) {
                        if (currentActivity == null) {
                            return;
                        }
                        countDownDialog = new CountDownDialog(currentActivity);
                    }
                    countDownDialog.showText(text);
                }
            });

        }

        @Override
        public void closeCountDown() throws RemoteException {
            Log.e("countDown", "closeCountDown");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (countDownDialog != null) {
                        countDownDialog.dismiss();
                        // Nulled so a later showCountDown builds a fresh dialog rather than
                        // reusing a dismissed one.
                        countDownDialog = null;
                    }
                }
            });
        }

        @Override
        public void onEvent(int eventId, String data) throws RemoteException {
            // Event -100 is handled here and never reaches the host handler: data is taken as a
            // directory and the font file beneath it is loaded through FontManager.
            if (eventId == -100) {
                String fontPath = data + "/fnt/fzltyjt_zc.ttf";
                FontManager.getInstance().loadFont(fontPath);
            } else if (eventHandler != null) {
                eventHandler.onEvent(eventId, data);
            }
        }
    };

    public static void show() {
        if (service != null) {
            try {
                service.show();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void login(final BugoCallback callback) {
        if (service != null) {
            try {
                CallbackAdapter adapter = new CallbackAdapter(callback);
                service.login(adapter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void auth(int type, final BugoCallback callback) {
        if (service != null) {
            try {
                CallbackAdapter adapter = new CallbackAdapter(callback);
                service.auth(type, adapter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static void setupActivityTracking(BugoConfig config) {
        Context context = config.getAppContext();
        // Only an Activity passed as the config context seeds currentActivity; otherwise it stays
        // unset until the first resume.
        if (config.getContext() instanceof Activity) {
            currentActivity = (Activity) config.getContext();

        }
        // Lifecycle callbacks can be registered only on an Application, so with any other app
        // context neither activity tracking nor the destroy-time unbind happens.
        if (context instanceof Application) {
            if (!lifecycleRegistered) {
                lifecycleRegistered = true;

                ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        Log.v("activity", "onActivityCreated:" + activity.getClass().getCanonicalName());
                    }

                    public void onActivityStarted(Activity activity) {
                        Log.v("activity", "onActivityStarted:" + activity.getClass().getCanonicalName());
                        // The current activity is not counted again when it restarts, since its
                        // earlier count was already consumed by its stop; onActivityResumed
                        // restores it.
                        if (currentActivity != activity) {
                            activeCount++;
                        }
                        // The screen stays on while any tracked activity is started;
                        // onActivityDestroyed removes the flag.
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                    public void onActivityResumed(Activity activity) {
                        currentActivity = activity;

                        // Returning from the background to the same activity leaves the count at
                        // 0, because onActivityStarted skipped it; resume sets it back to 1 and
                        // reports it.
                        if (activeCount == 0) {
                            activeCount = 1;
                            notifyActiveCount();
                        }
                        Log.v("activity", "onActivityResumed:" + activity.getClass().getCanonicalName());
                    }

                    public void onActivityPaused(Activity activity) {
                        Log.v("activity", "onActivityPaused:" + activity.getClass().getCanonicalName());
                    }

                    public void onActivityStopped(Activity activity) {
                        Log.v("activity", "onActivityStopped:" + activity.getClass().getCanonicalName());
                        // Every stop decrements and reports, so moving to the background with one
                        // activity sends 0.
                        activeCount--;
                        notifyActiveCount();
                    }

                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        Log.v("activity", "onActivitySaveInstanceState:" + activity.getClass().getCanonicalName());
                    }

                    public void onActivityDestroyed(Activity activity) {
                        Log.v("activity", "onActivityDestroyed:" + activity.getClass().getCanonicalName());
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (currentActivity == activity) {
                            currentActivity = null;
                        }
                        // Matches only when init was given this activity as its context; its
                        // destruction ends the binding and clears the service.
                        if (activity == appContext) {
                            appContext.unbindService(serviceConnection);
                            serviceConnection = null;
                            service = null;
                            Log.e("IPC", "unbindService");
                        }
                    }
                });
            }

        }
    }


    public static void init(BugoConfig config, BugoEventHandler handler) {
        eventHandler = handler;
        // Set before binding because setupActivityTracking and the connection callbacks both read
        // these fields.
        appContext = config.getContext();

        setupActivityTracking(config);

        // This local shadows the static field of the same name; the field is assigned below once
        // binding succeeds or the service connects.
        ServiceConnection serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder boundService) {
                Log.e("IPC", "onServiceConnected");
                service = IBugoService.Stub.asInterface(boundService);
                BugoCore.serviceConnection = this;
                try {
                    // The callback is registered first so that the service can call back, then the
                    // current count is sent because earlier changes were skipped while service was
                    // null.
                    service.registerCallback(callback);
                    notifyActiveCount();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            public void onServiceDisconnected(ComponentName name) {
                Log.e("IPC", "onServiceDisconnected");
                // Only the proxy is dropped; the connection stays bound, so Android calls
                // onServiceConnected again if the service comes back.
                service = null;
            }
        };

        // BIND_AUTO_CREATE starts BugoService when it is not already running.
        boolean bindResult = appContext.bindService(new Intent(appContext, BugoService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        if (bindResult) {
            Log.e("IPC", "bindSuccess");
            BugoCore.serviceConnection = serviceConnection;
        } else {
            Log.e("IPC", "bind Fail");
            appContext.unbindService(serviceConnection);
        }

    }

    public static void showMarket() {
        if (service != null) {
            try {
                service.showMarket();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the current count and quietly skips when not connected; onServiceConnected calls this
     * again so the service still gets the latest value.
     */
    private static void notifyActiveCount() {
        if (service != null) {
            try {
                service.updateActiveCount(activeCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
