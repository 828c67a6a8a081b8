package com.melteVan.util.bus;

/** Ad events as RewardEvents: "show", "close", "reward", "nativeADClick". */
public class EventTracker extends EventBus {

    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }
}
