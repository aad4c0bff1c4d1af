/*
 * Event listener tied to one MeleeSurf that hands each event it receives to
 * MeleeSurf.onWaveRevealed. It holds only the surf.
 */
package aaa.next.surf;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;
import aaa.next.util.detector.wave.events.WaveRevealedEvent;

final class MeleeSurfWaveRevealedListener implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfWaveRevealedListener(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is a WaveRevealedEvent, so register this
        // listener only for that event type.
        MeleeSurf.onWaveRevealed(surf, (WaveRevealedEvent) event);
    }

    public static EventListener create(MeleeSurf surf) {
        return new MeleeSurfWaveRevealedListener(surf);
    }
}
