package aaa.mega.bot.util.event;

import aaa.mega.util.interfaces.Event;

/**
 * Receives one kind of event; the bound lets raw implementations take handle(Event).
 */
@FunctionalInterface
public interface EventListener<E extends Event> {
    /**
     * Called only with events whose runtime class is the one subscribed.
     */
    void handle(E event);
}
