package aaa.mega.bot.component;

import aaa.mega.bot.util.event.BasicEvent;
import aaa.mega.bot.util.event.EventDispatcher;
import aaa.mega.bot.util.event.EventListener;

/**
 * A component whose listeners, subscribed with on, receive the events handed to it.
 */
public abstract class BaseComponent implements Component {
    private final EventDispatcher<BasicEvent> dispatcher = new EventDispatcher<>();

    /**
     * Only listeners added before an event is handled receive it; the same listener added twice
     * runs twice.
     */
    protected final <E extends BasicEvent> void on(Class<E> eventClass, EventListener<E> listener) {
        dispatcher.on(eventClass, listener);
    }

    @Override
    public void handle(BasicEvent event) {
        dispatcher.emit(event);
    }
}
