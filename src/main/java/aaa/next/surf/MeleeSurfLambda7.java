package aaa.next.surf;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;
import aaa.next.util.detector.wave.events.WaveRevealedEvent;

final class MeleeSurfLambda7 implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfLambda7(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is a WaveRevealedEvent; holds the surf
        // and forwards to its handler.
        MeleeSurf.access$lambda$4(surf, (WaveRevealedEvent) event);
    }

    public static EventListener lambdaFactory$(MeleeSurf surf) {
        return new MeleeSurfLambda7(surf);
    }
}
