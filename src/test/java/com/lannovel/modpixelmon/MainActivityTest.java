/*
 * Drives the launch path end to end. A local server answers at the panel address with the page
 * file, and the activity's fetch runs inline. The panel PanelManager then holds is checked. Fresh
 * preferences make an update needed, so onCreate starts the fetch.
 */
package com.lannovel.modpixelmon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannovel.modpixelmon.panel.ControlPanelJson;
import com.lannovel.modpixelmon.panel.ControlPanelTest;
import com.lannovel.modpixelmon.panel.PanelManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The app's start: launches MainActivity against the stand-in page stubs/controlpanel.html. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchStoresThePanelOfTheServedPage() throws Exception {
        HttpServer server = ControlPanelTest.serve(new String(Files.readAllBytes(Paths.get("stubs/controlpanel.html"))));
        try {
            // Runs AsyncTask background work on the calling thread, so the fetch completes inside
            // setup().
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Robolectric.buildActivity(MainActivity.class).setup();
            // Drains the main looper so a result queued there reaches processControlPanelFinish
            // before the stored panel is read.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop(0);
        }
        ControlPanelJson panel = PanelManager.getControlPanel(RuntimeEnvironment.getApplication());
        assertEquals("false", panel.getActivateAds());
        assertEquals("true", panel.getCrossPromotion());
        assertEquals("Try our other mods", panel.getMessageCrossPromotion());
    }
}
