package com.melteVan.util.bus;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bus that hands each posted object, on the posting thread, to every registered subscriber (the
 * poster included). The adapters use this one to turn SDK callbacks into readiness; each filters
 * the payload class it knows (Counter, Setting, AppStatus, Boolean).
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final CopyOnWriteArrayList<EventSubscriber> subscribers = new CopyOnWriteArrayList<>();

    protected EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void register(EventSubscriber subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    public void unregister(EventSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (EventSubscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
