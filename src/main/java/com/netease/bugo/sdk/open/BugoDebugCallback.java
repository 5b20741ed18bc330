/*
 * Empty marker interface with no methods to implement.
 */
package com.netease.bugo.sdk.open;

public interface BugoDebugCallback {
}
