/*
 * Non-cancelable dialog showing one TextView. The font is read from FontManager at construction,
 * so a font loaded later does not apply. showText updates the text and shows the dialog.
 */
package com.netease.bugo.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.netease.bugo.sdk.ui.FontManager;

public class CountDownDialog extends Dialog {
    private TextView textView;

    public CountDownDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        textView = new TextView(activity);
        textView.setTypeface(FontManager.getInstance().getTypeface());
        setContentView(textView);
    }

    public void showText(String text) {
        textView.setText(text);
        show();
    }
}
