package aaa.next.surf;

import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.event.BasicEvent;
import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;

final class MeleeSurfUpdatedListener implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfUpdatedListener(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // The double cast requires an UpdatedEvent; the BasicEvent upcast only picks the target
        // method's parameter type.
        MeleeSurf.onUpdated(surf, (BasicEvent) (UpdatedEvent) event);
    }

    public static EventListener create(MeleeSurf surf) {
        return new MeleeSurfUpdatedListener(surf);
    }
}
