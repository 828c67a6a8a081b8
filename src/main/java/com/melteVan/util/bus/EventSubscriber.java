package com.melteVan.util.bus;

/** Receives every object posted on a bus it is registered with. */
public interface EventSubscriber {
    void onEvent(Object event);
}
