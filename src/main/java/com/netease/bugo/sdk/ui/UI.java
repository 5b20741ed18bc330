package com.netease.bugo.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.netease.bugo.sdk.core.BugoSDK;
import com.netease.bugo.sdk.lua.interfaces.IUI;
import com.netease.bugo.sdk.ui.activity.VideoActivity;
import com.netease.bugo.sdk.ui.activity.WebActivity;
import com.netease.bugo.sdk.ui.dialog.ConfirmDialog;
import com.netease.bugo.sdk.ui.dialog.LoadingDialog;
import com.netease.bugo.sdk.ui.dialog.ResumeOrderDialog;
import com.netease.bugo.sdk.ui.view.QuestionView;
import com.netease.bugo.sdk.ui.widget.CountDownView;
import com.netease.bugo.sdk.ui.widget.GreetingView;
import com.netease.bugo.sdk.ui.widget.SnackbarView;
import com.netease.bugo.sdk.ui.widget.TipView;
import com.netease.bugo.sdk.util.DebugInfo;

import java.util.HashMap;
import java.util.Map;

import org.keplerproject.luajava.LuaObject;

/**
 * Keeps a registry from view id to ManagedView and carries out the IUI calls against it, returning
 * {0, null} on success and {-101, message} when an id or context is missing. Views add and remove
 * themselves through addView and removeView, and each change is reported to
 * BugoSDK.onViewsChanged. Calls that need an activity use the SDK's current activity and otherwise
 * hand an ActivityCallback to TransparentActivity.start. showLoading stores a LoadingView
 * placeholder at once, so close requests made before the real view registers are recorded and
 * replayed by addView.
 */
public class UI implements IUI {
    /**
     * Id to live view; an entry may briefly be a LoadingView placeholder until the real view calls
     * addView with the same id.
     */
    private Map<String, ManagedView> viewMap = new HashMap<>();

    /**
     * At most one listener per id; registering again for an id replaces the earlier listener.
     */
    private Map<String, ViewRemoveListener> removeListenerMap = new HashMap<>();


    public void registerRemoveListener(String vid, ViewRemoveListener listener) {
        removeListenerMap.put(vid, listener);
    }

    public void unRegisterRemoveListener(String vid) {
        removeListenerMap.remove(vid);
    }


    public void addView(String vid, ManagedView view) {
        // If the entry being replaced is the placeholder from showLoading, any closeView or
        // closeLoading call it recorded is applied to the new view, with a full close taking
        // precedence.
        ManagedView old = viewMap.put(vid, view);
        if (old instanceof LoadingView) {
            LoadingView oldLoading = (LoadingView) old;
            if (oldLoading.isCloseRequested()) {
                view.close();
            } else if (oldLoading.isCloseLoadingRequested()) {
                view.closeLoading();
            }
        }
        BugoSDK.getInstance().onViewsChanged();
    }

    public void removeView(String vid, ManagedView view) {
        // Removes the entry only if it is still this exact view, so a late removal of a replaced
        // view leaves its successor registered; the listener is notified either way.
        if (viewMap.get(vid) == view) {
            viewMap.remove(vid);
        }
        if (removeListenerMap.get(vid) != null) {
            removeListenerMap.get(vid).onViewRemoved(vid);
        }
        BugoSDK.getInstance().onViewsChanged();
    }

    /**
     * True when any registered view reports state 0, except an Activity that is already finishing;
     * placeholders count too, if their state is 0.
     */
    public boolean hasView() {
        boolean haveView = false;
        for (ManagedView view : viewMap.values()) {
            if (view.getState() == 0) {
                if (view instanceof Activity) {
                    if (!((Activity) view).isFinishing()) {
                        haveView = true;
                    }
                } else {
                    haveView = true;
                }
            }
        }
        return haveView;
    }

    @Override
    public Object[] sendViewEvent(String vid, String type, String text) {
        Log.e("lua", "sendViewEvent  " + type + text);
        ManagedView view = viewMap.get(vid);

        if (view != null) {
            view.onEvent(type, text);
            return new Object[]{0, null};
        } else {
            // -101 is this class's code for an unknown id or a missing context.
            return new Object[]{-101, "cannot find page id " + vid};
        }

    }

    @Override
    public Object[] showFullScreenWeb(String id, String url, String callSdkApi) {
        Log.e("lua", "showFullScreenWeb: " + url);

        ManagedView view = viewMap.get(id);
        // An existing WebActivity for this id loads the new URL in place; anything else, including
        // a non-web view under the id, leads to a new WebActivity being started.
        if (view != null && view instanceof WebActivity) {
            ((WebActivity) view).loadUrl(url, callSdkApi);
        } else {
            Context target = BugoSDK.getInstance().getContext();
            if (target != null) {
                Log.e("login", "-------showFullScreenWeb-------" + DebugInfo.getInfo());

                WebActivity.start(target, url, true, id, callSdkApi);
            } else {
                return new Object[]{-101, "context is not found"};
            }
        }

        return new Object[]{0, null};
    }


    @Override
    public Object[] closeView(String vid) {
        Log.e("lua", "closeView-----vid:" + vid);
        ManagedView view = viewMap.get(vid);
        if (view != null) {
            Log.e("lua", "closeView success " + vid);
            view.close();
            return new Object[]{0, null};
        } else {
            Log.e("lua", "closeView fail " + vid);
            return new Object[]{-101, "cannot find page id " + vid};
        }

    }

    @Override
    public Object[] goBack(String vid) {
        Log.e("lua", "goBack-----vid:" + vid);
        ManagedView view = viewMap.get(vid);
        if (view != null) {
            Log.e("lua", "goback success " + vid);
            view.goBack();
            return new Object[]{0, null};
        } else {
            Log.e("lua", "goback fail " + vid);
            return new Object[]{-101, "cannot find page id " + vid};
        }

    }

    @Override
    public Object[] closeLoading(String vid) {
        Log.e("lua", "closeLoading");
        ManagedView view = viewMap.get(vid);
        if (view != null) {
            view.closeLoading();
            return new Object[]{0, null};
        } else {
            return new Object[]{-101, "cannot find page id " + vid};
        }

    }

    @Override
    public Object[] showLoading(String vid, String text) {
        Log.e("lua", "showLoading");
        ManagedView view = viewMap.get(vid);
        // An existing view under this id just gets the new text, and no second dialog is created.
        if (view != null) {
            view.updateText(text);

        } else {
            final LoadingView loadingView = new LoadingView();
            // Registered before the dialog exists so closeLoading or closeView arriving early
            // finds an entry to record the request on.
            viewMap.put(vid, loadingView);

            ActivityCallback callback = new ActivityCallback() {
                @Override
                public void onActivityReady(Activity activity) {
                    LoadingDialog dialog = new LoadingDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", vid);
                    bundle.putString("text", text);
                    dialog.setArguments(bundle);
                    // Not cancelable, so only closeLoading or closeView dismiss it; the fragment
                    // tag is the view id.
                    dialog.setCancelable(false);
                    dialog.show(activity.getFragmentManager(), vid);

                }
            };
            Activity activity = BugoSDK.getInstance().getCurrentActivity();


            if (activity != null) {
                callback.onActivityReady(activity);
            } else {
                TransparentActivity.start(callback, vid);
            }
        }

        return new Object[]{0, null};
    }

    @Override
    public Object[] showCountDown(String vid, String text) {
        ManagedView view = viewMap.get(vid);
        CountDownView dialog;
        // Reuses the CountDownView registered under this id; otherwise a new one is built with the
        // id and shown.
        if (view != null && view instanceof CountDownView) {
            dialog = (CountDownView) view;
        } else {
            dialog = new CountDownView(vid);
        }
        dialog.showText(text);
        return new Object[]{0, null};
    }

    @Override
    public Object[] showTip(String id, String text, int duration) {
        Log.e("lua", "showTip");
        Context context = BugoSDK.getInstance().getContext();
        if (context != null) {

            // The id is used only in the error message; LENGTH_LONG is given to make, while the
            // caller's duration is passed to show.
            TipView.make(context, text, Toast.LENGTH_LONG).show(duration);

        } else {
            return new Object[]{-101, "cannot find page id " + id};
        }

        return new Object[]{0, null};
    }

    @Override
    public Object[] sendWebEvent(String vid, String event, String data) {
        Log.e("lua", "sendWebEvent: " + event + "   " + data);
        ManagedView view = viewMap.get(vid);
        if (view != null) {
            view.onEvent(event, data);
            return new Object[]{0, null};
        } else {
            return new Object[]{-101, "cannot find page id " + vid};
        }

    }


    @Override
    public Object[] showSnackbar(final LuaObject luaContext, final Object luaMethod, final String tag, final String text, String actionText, int duration) {
        // The final flag is true when no current activity exists at call time.
        new SnackbarView(luaContext, luaMethod, tag, text, actionText, duration, BugoSDK.getInstance().getCurrentActivity() == null);
        return new Object[]{0, null};

    }

    @Override
    public Object[] showGreeting(String id, String text, boolean isPlay) {
        Log.e("lua", "showGreeting");
        Context context = BugoSDK.getInstance().getContext();
        if (context != null) {

            GreetingView.make(context, text, Toast.LENGTH_LONG).show(isPlay);

        } else {
            return new Object[]{-101, "cannot find page id " + id};
        }

        return new Object[]{0, null};
    }

    @Override
    public Object[] showAnswerQuestion(final Object context, final String tag, final String questions, final String answer) {
        Log.e("lua", "showAnswerQuestion");
        ActivityCallback callback = new ActivityCallback() {
            @Override
            public void onActivityReady(Activity activity) {
                QuestionView questionView = new QuestionView(context, tag, questions);
                questionView.show(activity, answer);
            }
        };
        Activity activity = BugoSDK.getInstance().getCurrentActivity();
        if (activity != null) {
            callback.onActivityReady(activity);
        } else {
            TransparentActivity.start(callback, tag);
        }

        return new Object[]{0, null};
    }

    @Override
    public Object[] showVideo(final LuaObject context, final Object method, final String tag, String assetPath, int hasLogo) {
        BugoSDK.getInstance().onShowVideo();
        Context target = BugoSDK.getInstance().getContext();
        if (target != null) {
            try {
                // Opening the asset only tests that it exists; a missing file returns -1 before
                // VideoActivity is started.
                target.getAssets().open(assetPath);
            } catch (Exception e) {
                return new Object[]{-1, "file not exist"};
            }
            VideoActivity.start(target, context, method, tag, assetPath, hasLogo);
            return new Object[]{0, null};
        } else {
            return new Object[]{-101, "no context existed"};
        }
    }

    @Override
    public Object[] showDialog(final LuaObject context, final Object method, final String tag, final String title, final String text, final boolean cancelable, final String posText, final String negText, final LuaObject addParams) {
        Log.e("lua", "showDialog");
        ActivityCallback callback = new ActivityCallback() {
            @Override
            public void onActivityReady(Activity activity) {
                ConfirmDialog dialog = ConfirmDialog.newInstance(context, method, tag, title, text, cancelable, posText, negText, addParams);
                dialog.show(activity.getFragmentManager(), tag);
            }
        };
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the current activity is looked up only after the 300 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = BugoSDK.getInstance().getCurrentActivity();
                if (activity != null) {
                    callback.onActivityReady(activity);
                    Log.e("dialog", "activity !=null");
                } else {
                    TransparentActivity.start(callback, tag);
                    Log.e("dialog", "activity ==null");
                }
            }
        }, 300);

        return new Object[]{0, null};
    }

    @Override
    public Object[] showResumeOrder(final LuaObject context, final Object method, final String tag, final String title, final String text, final String posText, final String negText) {
        Log.e("lua", "showDialog");

        ActivityCallback callback = new ActivityCallback() {
            @Override
            public void onActivityReady(Activity activity) {
                ResumeOrderDialog dialog = ResumeOrderDialog.newInstance(context, method, tag, title, text, posText, negText);
                dialog.show(activity.getFragmentManager(), tag);
            }
        };
        Activity activity = BugoSDK.getInstance().getCurrentActivity();
        if (activity != null) {
            callback.onActivityReady(activity);
        } else {
            TransparentActivity.start(callback, tag);
        }

        return new Object[]{0, null};
    }


    @Override
    public Object[] sendWebCallback(String vid, String cbApiEvent, String cbData) {
        Log.e("lua", "sendWebCallback: " + cbApiEvent);
        ManagedView view = viewMap.get(vid);
        // Only a WebActivity can receive a web callback, so any other view type under the id
        // returns the same not-found error.
        if (view != null && view instanceof WebActivity) {
            ((WebActivity) view).sendCallback(cbApiEvent, cbData);
            return new Object[]{0, null};
        } else {

            return new Object[]{-101, "cannot find page id " + vid};
        }


    }


    /**
     * Called by removeView with the id of the view being removed, whether or not its registry
     * entry was actually cleared.
     */
    public interface ViewRemoveListener {
        void onViewRemoved(String vid);
    }
}
