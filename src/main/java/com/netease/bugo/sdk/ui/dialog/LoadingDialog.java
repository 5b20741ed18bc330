/*
 * Progress dialog that shows the text argument and is registered in UI under the vid argument
 * while started, then removed on dismiss. close and closeLoading both dismiss it with state loss
 * allowed, so a dismiss after the activity saved its state does not throw.
 */
package com.netease.bugo.sdk.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.netease.bugo.sdk.core.BugoSDK;
import com.netease.bugo.sdk.ui.ManagedView;
import com.netease.bugo.sdk.ui.TransparentActivity;

public class LoadingDialog extends DialogFragment implements ManagedView {
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString("text"));
        return dialog;
    }

    public void onStart() {
        super.onStart();
        BugoSDK.getInstance().getUI().addView(getArguments().getString("vid"), this);
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        BugoSDK.getInstance().getUI().removeView(getArguments().getString("vid"), this);
        // When a TransparentActivity hosts the dialog, dismissing it finishes that activity too,
        // so no empty activity is left behind.
        if (getActivity() instanceof TransparentActivity) {
            getActivity().finish();
        }
    }

    public void close() {
        dismissAllowingStateLoss();
    }

    public void closeLoading() {
        dismissAllowingStateLoss();
    }

    public void updateText(String text) {
        ((ProgressDialog) getDialog()).setMessage(text);
    }
}
