package com.melteVan.util.bus;

/** Readiness of a zone's ads: Message{text = zone, code = ad type}. */
public class ZoneBus extends EventBus {

    private static final ZoneBus instance = new ZoneBus();

    public static ZoneBus getInstance() {
        return instance;
    }
}
