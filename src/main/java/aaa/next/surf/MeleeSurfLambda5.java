package aaa.next.surf;

import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.event.BasicEvent;
import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;

final class MeleeSurfLambda5 implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfLambda5(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // The double cast requires an UpdatedEvent; the BasicEvent upcast only picks the target
        // method's parameter type.
        MeleeSurf.access$lambda$2(surf, (BasicEvent) (UpdatedEvent) event);
    }

    public static EventListener lambdaFactory$(MeleeSurf surf) {
        return new MeleeSurfLambda5(surf);
    }
}
