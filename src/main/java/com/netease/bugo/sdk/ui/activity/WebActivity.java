/*
 * WebView screen that Lua drives as a ManagedView registered in UI under its id. start passes the
 * URL, a full-screen flag, the id and a URL prefix as extras. onCreate turns on JavaScript, puts a
 * Loading... label in the centre and registers itself, then loads the URL. A navigation to a URL
 * that starts with the prefix goes to the Lua function callSdkApi with the id and the full URL.
 * Lua answers through onEvent, which runs a JavaScript function in the page.
 */
package com.netease.bugo.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.bugo.sdk.core.BugoSDK;
import com.netease.bugo.sdk.ui.ManagedView;

import org.json.JSONObject;

public class WebActivity extends Activity implements ManagedView {
    private WebView webView;

    private TextView loadingView;

    private String id;

    private String callSdkApi;

    public static void start(Context context, String url, boolean fullScreen, String id, String callSdkApi) {
        Intent intent = new Intent(context, WebActivity.class).putExtra("url", url).putExtra("fullScreen", fullScreen)
                .putExtra("id", id).putExtra("callSdkApi", callSdkApi);
        // An activity context can start it in its own task; any other context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        if (intent.getBooleanExtra("fullScreen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading a matched URL; any other URL loads
                // as normal.
                if (url.startsWith(callSdkApi)) {
                    BugoSDK.getInstance().call("callSdkApi", id, url);
                    return true;
                }
                return false;
            }
        });
        loadingView = new TextView(this);
        loadingView.setText("Loading...");
        setContentView(webView);
        addContentView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Registered before loading starts, so Lua can reach this screen by id from the first page
        // event on.
        BugoSDK.getInstance().getUI().addView(id, this);
        loadUrl(intent.getStringExtra("url"), intent.getStringExtra("callSdkApi"));
    }

    protected void onDestroy() {
        BugoSDK.getInstance().getUI().removeView(id, this);
        super.onDestroy();
    }

    public void loadUrl(String url, String callSdkApi) {
        this.callSdkApi = callSdkApi;
        webView.loadUrl(url);
    }

    public void sendCallback(String event, String data) {
        onEvent(event, data);
    }

    public void onEvent(String event, String data) {
        // Builds a call such as cb("he said \"hi\"") for event cb and data he said "hi". The data
        // is JSON-quoted so that quotes stay inside the argument, while event is put in unquoted
        // and must name a page function.
        webView.evaluateJavascript(event + "(" + JSONObject.quote(data) + ")", null);
    }

    public void close() {
        finish();
    }

    public void closeLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Steps back through the WebView history and closes the screen once there is nowhere left to
     * go back to.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    public void updateText(String text) {
        loadingView.setText(text);
    }
}
