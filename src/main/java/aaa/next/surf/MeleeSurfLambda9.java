package aaa.next.surf;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;
import aaa.next.util.detector.wave.events.VirtualWaveDetectedEvent;

final class MeleeSurfLambda9 implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfLambda9(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is a VirtualWaveDetectedEvent; holds the
        // surf and forwards to its handler.
        MeleeSurf.access$lambda$6(surf, (VirtualWaveDetectedEvent) event);
    }

    public static EventListener lambdaFactory$(MeleeSurf surf) {
        return new MeleeSurfLambda9(surf);
    }
}
