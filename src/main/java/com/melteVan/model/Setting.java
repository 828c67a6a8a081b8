/*
 * Plain mutable holder pairing a string key with an enabled flag; key is null until set.
 */
package com.melteVan.model;

public class Setting {
    String key;
    boolean enabled;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
