/*
 * Ad providers post this to EventTracker with type "reward" when a reward is earned; label stays
 * null there.
 */
package com.melteVan.model;

public class RewardEvent {
    String type;
    String label;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
