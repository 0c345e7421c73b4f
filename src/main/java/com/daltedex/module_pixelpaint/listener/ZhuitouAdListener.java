/*
 * Callback interface for three ad events: open, install and reward success.
 */
package com.daltedex.module_pixelpaint.listener;

public interface ZhuitouAdListener {
    void onOpen();

    void onInstall();

    void onRewardSuc();
}
