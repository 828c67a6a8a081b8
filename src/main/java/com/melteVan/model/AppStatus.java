/*
 * AdColonyProvider posts this on the event bus with a zone id and an active flag, then matches it
 * in onEvent.
 */
package com.melteVan.model;

public class AppStatus {
    String packageName;
    boolean active;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
