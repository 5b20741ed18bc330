/*
 * ConfirmDialog factory that passes its arguments to setUp, with false and null fixed for the two
 * remaining parameters.
 */
package com.netease.bugo.sdk.ui.dialog;

import org.keplerproject.luajava.LuaObject;

public class ResumeOrderDialog extends ConfirmDialog {
    public static ResumeOrderDialog newInstance(LuaObject context, Object method, String tag, String title, String text, String posText, String negText) {
        ResumeOrderDialog dialog = new ResumeOrderDialog();
        dialog.setUp(context, method, tag, title, text, false, posText, negText, null);
        return dialog;
    }
}
