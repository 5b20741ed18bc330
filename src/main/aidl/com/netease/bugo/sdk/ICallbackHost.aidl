package com.netease.bugo.sdk;

import com.netease.bugo.sdk.BugoView;

interface ICallbackHost {
    void showPopup(BugoView view, String type, String title, String text, int displaySeconds);
    void showCountDown(String text);
    void closeCountDown();
    void onEvent(int eventId, String data);
}
