/*
 * Holds the three control-panel settings as strings. Gson fills and serializes it by field name,
 * so renaming a field changes the stored and parsed JSON keys.
 */
package com.lannovel.modpixelmon.panel;

public class ControlPanelJson {
    private String activateAds;
    private String crossPromotion;
    private String messageCrossPromotion;

    public String getMessageCrossPromotion() {
        return messageCrossPromotion;
    }

    public void setMessageCrossPromotion(String messageCrossPromotion) {
        this.messageCrossPromotion = messageCrossPromotion;
    }

    public String getCrossPromotion() {
        return crossPromotion;
    }

    public void setCrossPromotion(String crossPromotion) {
        this.crossPromotion = crossPromotion;
    }

    public String getActivateAds() {
        return activateAds;
    }

    public void setActivateAds(String activateAds) {
        this.activateAds = activateAds;
    }
}
