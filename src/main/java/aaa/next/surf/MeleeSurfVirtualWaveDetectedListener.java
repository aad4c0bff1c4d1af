/*
 * Event listener tied to one MeleeSurf that hands each event it receives to
 * MeleeSurf.onVirtualWaveDetected. It keeps no state of its own beyond the surf.
 */
package aaa.next.surf;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;
import aaa.next.util.detector.wave.events.VirtualWaveDetectedEvent;

final class MeleeSurfVirtualWaveDetectedListener implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfVirtualWaveDetectedListener(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is a VirtualWaveDetectedEvent, so
        // register this listener only for that event type.
        MeleeSurf.onVirtualWaveDetected(surf, (VirtualWaveDetectedEvent) event);
    }

    public static EventListener create(MeleeSurf surf) {
        return new MeleeSurfVirtualWaveDetectedListener(surf);
    }
}
