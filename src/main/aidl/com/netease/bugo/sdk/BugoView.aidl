package com.netease.bugo.sdk;

interface BugoView {
    void notifyEvent(String event);
}
