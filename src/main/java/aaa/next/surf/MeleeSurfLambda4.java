package aaa.next.surf;

import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;

final class MeleeSurfLambda4 implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfLambda4(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // Casts to StatusEvent before forwarding, so registering under another event type throws
        // ClassCastException.
        MeleeSurf.access$lambda$1(surf, (StatusEvent) event);
    }

    public static EventListener lambdaFactory$(MeleeSurf surf) {
        return new MeleeSurfLambda4(surf);
    }
}
