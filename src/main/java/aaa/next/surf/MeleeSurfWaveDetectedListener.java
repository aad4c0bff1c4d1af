/*
 * Event listener tied to one MeleeSurf that hands each event it receives to
 * MeleeSurf.onWaveDetected. It holds only the surf.
 */
package aaa.next.surf;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;
import aaa.next.util.detector.wave.events.WaveDetectedEvent;

final class MeleeSurfWaveDetectedListener implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfWaveDetectedListener(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is a WaveDetectedEvent, so register this
        // listener only for that event type.
        MeleeSurf.onWaveDetected(surf, (WaveDetectedEvent) event);
    }

    public static EventListener create(MeleeSurf surf) {
        return new MeleeSurfWaveDetectedListener(surf);
    }
}
