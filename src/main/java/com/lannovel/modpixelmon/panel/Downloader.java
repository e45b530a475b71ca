/*
 * Callback that receives the control panel task's result, possibly null.
 */
package com.lannovel.modpixelmon.panel;

public interface Downloader {
    void processControlPanelFinish(Object output);
}
