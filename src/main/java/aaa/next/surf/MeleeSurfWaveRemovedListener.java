/*
 * Event listener tied to one MeleeSurf that hands each event it receives to
 * MeleeSurf.onWaveRemoved. It holds only the surf.
 */
package aaa.next.surf;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;
import aaa.next.util.detector.wave.events.WaveRemovedEvent;

final class MeleeSurfWaveRemovedListener implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfWaveRemovedListener(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is a WaveRemovedEvent, so register this
        // listener only for that event type.
        MeleeSurf.onWaveRemoved(surf, (WaveRemovedEvent) event);
    }

    public static EventListener create(MeleeSurf surf) {
        return new MeleeSurfWaveRemovedListener(surf);
    }
}
