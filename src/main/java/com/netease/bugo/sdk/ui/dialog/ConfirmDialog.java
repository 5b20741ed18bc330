/*
 * Shows a two-button confirmation as a retained DialogFragment and reports the choice to a Lua
 * function. Create it through newInstance, because setUp fills the texts and listener that
 * onCreateDialog reads. Both buttons and a cancel call the Lua method with (context, tag, which,
 * addParams). Closing it inside a TransparentActivity finishes that host.
 */
package com.netease.bugo.sdk.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.netease.bugo.sdk.ui.TransparentActivity;

import org.keplerproject.luajava.LuaObject;

public class ConfirmDialog extends DialogFragment {
    private String[] texts;

    private DialogInterface.OnClickListener listener;

    public static ConfirmDialog newInstance(LuaObject context, Object method, String tag, String title, String text, boolean cancelable, String posText, String negText, LuaObject addParams) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setUp(context, method, tag, title, text, cancelable, posText, negText, addParams);
        return dialog;
    }

    void setUp(final LuaObject context, final Object method, final String tag, String title, String text, boolean cancelable, String posText, String negText, final LuaObject addParams) {
        // onCreateDialog reads these by index: 0 title, 1 message, 2 positive label, 3 negative
        // label.
        texts = new String[]{title, text, posText, negText};
        listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                ((LuaObject) method).call(new Object[]{context, tag, which, addParams});
            }
        };
        setCancelable(cancelable);
        // Retaining keeps the texts and listener alive when the activity is recreated.
        setRetainInstance(true);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(texts[0]).setMessage(texts[1])
                .setPositiveButton(texts[2], listener).setNegativeButton(texts[3], listener).create();
    }

    public void onCancel(DialogInterface dialog) {
        // A back press or outside touch counts as the negative button, so Lua sees which = -2.
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    public void onDestroyView() {
        if (getDialog() != null) {
            // Clearing the dismiss message keeps the retained dialog from being dismissed when its
            // view is torn down on recreation.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof TransparentActivity) {
            getActivity().finish();
        }
    }
}
