/*
 * Plain mutable holder pairing an int count with an enabled flag, which default to 0 and false.
 */
package com.melteVan.model;

public class Counter {
    int count;
    boolean enabled;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
