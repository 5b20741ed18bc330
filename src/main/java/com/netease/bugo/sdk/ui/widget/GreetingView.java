/*
 * TipView whose show leaves the toast to its own length and can also play the default notification
 * sound once; when no ringtone is returned, only the toast shows.
 */
package com.netease.bugo.sdk.ui.widget;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

public class GreetingView extends TipView {
    private GreetingView(Context context, String text, int length) {
        super(context, text, length);
    }

    public static GreetingView make(Context context, String text, int length) {
        return new GreetingView(context, text, length);
    }

    public void show(boolean isPlay) {
        toast.show();
        if (isPlay) {
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }
}
