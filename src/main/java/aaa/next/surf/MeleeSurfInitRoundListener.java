package aaa.next.surf;

import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;

/**
 * Adapts EventListener to MeleeSurf.onInitRound, which clears surfedWaves; MeleeSurf registers it
 * for InitRoundEvent on itself.
 */
final class MeleeSurfInitRoundListener implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfInitRoundListener(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is an InitRoundEvent; holds the surf
        // and forwards to its handler.
        MeleeSurf.onInitRound(surf, (InitRoundEvent) event);
    }

    public static EventListener create(MeleeSurf surf) {
        return new MeleeSurfInitRoundListener(surf);
    }
}
