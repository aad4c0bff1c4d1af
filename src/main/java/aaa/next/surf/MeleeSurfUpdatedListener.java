package aaa.next.surf;

import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;

/**
 * Bridges UpdatedEvent to MeleeSurf.onUpdated, which moves once per event and paints only while
 * debug painting is on.
 */
final class MeleeSurfUpdatedListener implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfUpdatedListener(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is an UpdatedEvent; holds the surf
        // and forwards to its handler.
        MeleeSurf.onUpdated(surf, (UpdatedEvent) event);
    }

    public static EventListener create(MeleeSurf surf) {
        return new MeleeSurfUpdatedListener(surf);
    }
}
