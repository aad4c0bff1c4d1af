/*
 * Event listener tied to one MeleeSurf that hands each event it receives to
 * MeleeSurf.onVirtualWaveRemoved. It keeps no state of its own beyond the surf.
 */
package aaa.next.surf;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;
import aaa.next.util.detector.wave.events.VirtualWaveRemovedEvent;

final class MeleeSurfVirtualWaveRemovedListener implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfVirtualWaveRemovedListener(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is a VirtualWaveRemovedEvent, so
        // register this listener only for that event type.
        MeleeSurf.onVirtualWaveRemoved(surf, (VirtualWaveRemovedEvent) event);
    }

    public static EventListener create(MeleeSurf surf) {
        return new MeleeSurfVirtualWaveRemovedListener(surf);
    }
}
