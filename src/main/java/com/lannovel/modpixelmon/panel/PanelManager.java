/*
 * Caches control-panel settings in one private SharedPreferences file and decides when they should
 * be refreshed. updateControlPanel stores the settings as Gson JSON and then stamps today's date,
 * both under separate keys in the same file. getControlPanel reads the JSON back. isUpdateNeeded
 * compares the stamped date with now. Callers check isUpdateNeeded, fetch, then call
 * updateControlPanel.
 */
package com.lannovel.modpixelmon.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PanelManager {

    private static final String CONTROL_PANEL_UPDATED = "controlPanelUpdated";
    /**
     * Both the JSON and the date live in this one file.
     */
    private static final String CONTROL_PANEL_PREFERENCES = "filePreferences";
    private static final String CONTROL_PANEL_JSON = "jsonPreferences";
    /**
     * The stamp keeps only the day, so the time of day is lost.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Writes the JSON before the date. Each write is applied asynchronously through its own
     * editor.
     */
    public static void updateControlPanel(Context context, ControlPanelJson panel) {
        writeControlPanelPreferences(context, panel);
        writeControlPanelDateUpdated(context);
    }

    /**
     * Returns null before the first update or when the stored JSON cannot be parsed.
     */
    public static ControlPanelJson getControlPanel(Context context) {
        return readControlPanelPreferences(context);
    }

    private static void writeControlPanelPreferences(Context context, ControlPanelJson panel) {
        SharedPreferences pref = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(panel);
        editor.putString(CONTROL_PANEL_JSON, json);
        editor.apply();
    }

    private static ControlPanelJson readControlPanelPreferences(Context context) {
        ControlPanelJson panel;
        try {
            SharedPreferences prefs = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Context.MODE_PRIVATE);
            String json = prefs.getString(CONTROL_PANEL_JSON, "");
            // A missing key yields the "" default, so first runs land here.
            if (json != null && json.equals("")) {
                panel = null;
            } else {
                Gson gson = new Gson();
                panel = gson.fromJson(json, ControlPanelJson.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            panel = null;
        }
        return panel;
    }

    private static void writeControlPanelDateUpdated(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
        Date actualDate = new Date();
        // Formatted with the default locale and time zone.
        editor.putString(CONTROL_PANEL_UPDATED, df.format(actualDate));
        editor.apply();
    }

    private static String readControlPanelDateUpdated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(CONTROL_PANEL_UPDATED, "");
    }

    // True when actualDate is more than one day after preferencesUpdateDate
    private static boolean differenceBetweenDatesIsBiggerThanOneDay(Date actualDate, Date preferencesUpdateDate) {
        // Compares in milliseconds against 86,400,000. The stored date parses to midnight of its
        // day, so a stamp saved at 23:00 makes this true one hour later, just past the following
        // midnight.
        return actualDate.getTime() - preferencesUpdateDate.getTime() > TimeUnit.DAYS.toMillis(1);
    }

    /**
     * Returns true when the stored date is missing or unparseable, or more than one day old.
     */
    public static boolean isUpdateNeeded(Context context) {
        Date actualDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        Date updatePreferencesDate = null;
        try {
            // Parsing "" throws, which is logged here and leaves the date null.
            updatePreferencesDate = dateFormat.parse(readControlPanelDateUpdated(context));
        } catch (Exception e) {
            Log.d("CONTROLPANELMANAGER", e.getMessage());
        }
        // Null means no usable stamp, so an update is always requested.
        if (updatePreferencesDate != null) {
            return differenceBetweenDatesIsBiggerThanOneDay(actualDate, updatePreferencesDate);
        } else {
            return true;
        }
    }

}
