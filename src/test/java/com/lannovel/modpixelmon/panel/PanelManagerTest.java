/*
 * Tests PanelManager's storage in the "filePreferences" shared preferences. It covers a
 * three-field round trip, null for a missing or malformed "jsonPreferences" value, and whether the
 * "controlPanelUpdated" date calls for a refresh. Robolectric resets application state per test,
 * so each test starts with empty preferences.
 */
package com.lannovel.modpixelmon.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PanelManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened directly so tests can plant raw values under PanelManager's keys.
     */
    private final SharedPreferences preferences = context.getSharedPreferences("filePreferences", Context.MODE_PRIVATE);

    @Test
    public void keepsAllThreeFields() {
        ControlPanelJson panel = new ControlPanelJson();
        panel.setActivateAds("true");
        panel.setCrossPromotion("false");
        panel.setMessageCrossPromotion("Hello");
        PanelManager.updateControlPanel(context, panel);

        ControlPanelJson stored = PanelManager.getControlPanel(context);
        assertEquals("true", stored.getActivateAds());
        assertEquals("false", stored.getCrossPromotion());
        assertEquals("Hello", stored.getMessageCrossPromotion());
    }

    @Test
    public void givesNullWhenNothingOrMalformedJsonIsStored() {
        assertNull(PanelManager.getControlPanel(context));
        // A lone "{" is invalid JSON; getControlPanel must return null rather than throw.
        preferences.edit().putString("jsonPreferences", "{").commit();
        assertNull(PanelManager.getControlPanel(context));
    }

    @Test
    public void updateIsNeededWhenNothingOrADateOverOneDayOldIsStored() {
        assertTrue(PanelManager.isUpdateNeeded(context));
        // Storing any panel, even an empty one, records today's date, so no update is needed.
        PanelManager.updateControlPanel(context, new ControlPanelJson());
        assertFalse(PanelManager.isUpdateNeeded(context));
        Date twoDaysBack = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        // Written as dd/MM/yyyy, for example two days before today; two days stays clear of the
        // one-day boundary. commit() writes synchronously, so the next check sees it.
        preferences.edit().putString("controlPanelUpdated", new SimpleDateFormat("dd/MM/yyyy").format(twoDaysBack)).commit();
        assertTrue(PanelManager.isUpdateNeeded(context));
    }
}
