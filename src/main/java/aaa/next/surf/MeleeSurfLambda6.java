package aaa.next.surf;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;
import aaa.next.util.detector.wave.events.WaveDetectedEvent;

final class MeleeSurfLambda6 implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfLambda6(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is a WaveDetectedEvent; holds the surf
        // and forwards to its handler.
        MeleeSurf.access$lambda$3(surf, (WaveDetectedEvent) event);
    }

    public static EventListener lambdaFactory$(MeleeSurf surf) {
        return new MeleeSurfLambda6(surf);
    }
}
