/*
 * Asks a free-text question in an alert that cannot be cancelled. It tells a Lua function whether
 * the typed text matched the expected answer, and finishes a TransparentActivity host once the
 * alert is dismissed.
 */
package com.netease.bugo.sdk.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.netease.bugo.sdk.ui.TransparentActivity;

import org.keplerproject.luajava.LuaObject;

public class QuestionView {
    /**
     * Called as a Lua function with (tag, matched).
     */
    private Object context;

    private String tag;

    private String questions;

    public QuestionView(Object context, String tag, String questions) {
        this.context = context;
        this.tag = tag;
        this.questions = questions;
    }

    public void show(final Activity activity, final String answer) {
        final EditText input = new EditText(activity);
        // Not cancelable, so back presses do not close it; OK is the only button offered.
        new AlertDialog.Builder(activity).setMessage(questions).setView(input).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The match is an exact String.equals with no trimming or case folding: answer
                    // "2" with input " 2" gives false.
                    public void onClick(DialogInterface dialog, int which) {
                        ((LuaObject) context).call(new Object[]{tag, input.getText().toString().equals(answer)});
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if (activity instanceof TransparentActivity) {
                            activity.finish();
                        }
                    }
                }).show();
    }
}
