package aaa.mega.bot.util.event;

import aaa.mega.util.interfaces.Event;

/**
 * Lets a caller subscribe to the events of one class.
 */
public interface Subject<T extends Event> {
    <E extends T> void on(Class<E> eventClass, EventListener<E> listener);
}
