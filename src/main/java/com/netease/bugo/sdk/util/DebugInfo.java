/*
 * Builds a log line such as pid: 1234 thread: main.
 */
package com.netease.bugo.sdk.util;

import android.os.Process;

public class DebugInfo {
    public static String getInfo() {
        return "pid: " + Process.myPid() + " thread: " + Thread.currentThread().getName();
    }
}
