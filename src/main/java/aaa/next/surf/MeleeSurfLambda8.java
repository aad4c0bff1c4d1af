package aaa.next.surf;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;
import aaa.next.util.detector.wave.events.WaveRemovedEvent;

final class MeleeSurfLambda8 implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfLambda8(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Cast throws ClassCastException unless the event is a WaveRemovedEvent; holds the surf
        // and forwards to its handler.
        MeleeSurf.access$lambda$5(surf, (WaveRemovedEvent) event);
    }

    public static EventListener lambdaFactory$(MeleeSurf surf) {
        return new MeleeSurfLambda8(surf);
    }
}
