package com.lannovel.modpixelmon;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lannovel.modpixelmon.panel.ControlPanel;
import com.lannovel.modpixelmon.panel.ControlPanelJson;
import com.lannovel.modpixelmon.panel.Downloader;
import com.lannovel.modpixelmon.panel.PanelManager;

/**
 * Launcher activity: fetches the control panel when the stored one is outdated and stores it.
 */
public class MainActivity extends Activity implements Downloader {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PanelManager.isUpdateNeeded(this)) {
            ControlPanel controlPanel = new ControlPanel(this);
            controlPanel.delegate = this;
            controlPanel.execute();
        }
    }

    @Override
    public void processControlPanelFinish(Object output) {
        // Nothing fetched leaves the stored panel alone.
        if (output != null) {
            PanelManager.updateControlPanel(this, new Gson().fromJson((String) output, ControlPanelJson.class));
        }
    }
}
