package aaa.next.surf;

import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.util.event.BasicEvent;
import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;

final class MeleeSurfInitRoundListener implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfInitRoundListener(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // The double cast requires an InitRoundEvent; the BasicEvent upcast only picks the target
        // method's parameter type.
        MeleeSurf.onInitRound(surf, (BasicEvent) (InitRoundEvent) event);
    }

    public static EventListener create(MeleeSurf surf) {
        return new MeleeSurfInitRoundListener(surf);
    }
}
