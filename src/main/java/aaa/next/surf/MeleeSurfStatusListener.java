/*
 * Event listener tied to one MeleeSurf that hands each event it receives to MeleeSurf.onStatus. It
 * keeps no state of its own beyond the surf.
 */
package aaa.next.surf;

import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;

final class MeleeSurfStatusListener implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfStatusListener(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is a StatusEvent, so register this
        // listener only for status events.
        MeleeSurf.onStatus(surf, (StatusEvent) event);
    }

    public static EventListener create(MeleeSurf surf) {
        return new MeleeSurfStatusListener(surf);
    }
}
