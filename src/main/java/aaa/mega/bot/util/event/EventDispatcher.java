package aaa.mega.bot.util.event;

import aaa.mega.util.interfaces.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A subject that also emits: each event reaches the listeners of its own class, in the order they
 * subscribed.
 */
public final class EventDispatcher<T extends Event> implements Subject<T> {
    /**
     * Keyed by exact class, so an event reaches no listener subscribed to a superclass.
     */
    private final Map<Class<?>, List<EventListener<?>>> listeners = new HashMap<>();

    @Override
    public final <E extends T> void on(Class<E> eventClass, EventListener<E> listener) {
        // Duplicates are kept: the same listener added twice runs twice per event.
        listeners.computeIfAbsent(eventClass, k -> new ArrayList<>()).add(listener);
    }

    @SuppressWarnings("unchecked")
    public final void emit(T event) {
        // A listener added during delivery for the same class also gets the current event, since
        // the size is read on every pass.
        final List<EventListener<?>> list = listeners.get(event.getClass());
        if (list == null) return;
        // Indexed, so a listener that subscribes while an event is delivered does not break the
        // loop.
        for (int i = 0; i < list.size(); i++) {
            ((EventListener<T>) list.get(i)).handle(event);
        }
    }
}
