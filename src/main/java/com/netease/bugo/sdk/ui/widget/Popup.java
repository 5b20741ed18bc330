/*
 * Shows a tappable text banner across the top of an activity's content and removes it after a
 * delay. Taps go to the listener without closing the banner. A delayed task on the main looper
 * calls dismiss, which detaches the view and fires onDismiss.
 */
package com.netease.bugo.sdk.ui.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.bugo.sdk.ui.FontManager;

public class Popup {
    private TextView view;

    private PopupListener listener;

    public Popup(Activity activity, String title, String text, int displaySeconds, PopupListener listener) {
        this.listener = listener;
        view = new TextView(activity);
        view.setText(title + "\n" + text);
        view.setTypeface(FontManager.getInstance().getTypeface());
        view.setBackgroundColor(0xFF3F51B5);
        // State sets match in order, so the pressed entry must come before the empty set that
        // matches every state.
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{0xFFFFD54F, 0xFFFFFFFF}));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Popup.this.listener.onClick();
            }
        });
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The delay is computed as long: 5 seconds gives 5000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, displaySeconds * 1000L);
    }

    public void dismiss() {
        // The parent check makes repeat calls do nothing: after a manual dismiss, the timed call
        // is skipped and onDismiss fires once.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onDismiss(this);
        }
    }

    public interface PopupListener {
        void onClick();

        void onDismiss(Popup popup);
    }
}
