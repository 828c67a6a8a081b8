package com.melteVan.nativeads;

/** The two flags an ad type has: ready (the SDK answered with an ad) and loaded (a request was issued). */
public class AdState {
    private boolean ready;
    private boolean loaded;

    public AdState(boolean ready, boolean loaded) {
        this.ready = ready;
        this.loaded = loaded;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
