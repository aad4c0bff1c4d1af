package aaa.next.surf;

import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.util.event.BasicEvent;
import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.interfaces.Event;

final class MeleeSurfLambda3 implements EventListener {
    private final MeleeSurf surf;

    private MeleeSurfLambda3(MeleeSurf surf) {
        this.surf = surf;
    }

    @Override
    public final void handle(Event event) {
        // The double cast requires an InitRoundEvent; the BasicEvent upcast only picks the target
        // method's parameter type.
        MeleeSurf.access$lambda$0(surf, (BasicEvent) (InitRoundEvent) event);
    }

    public static EventListener lambdaFactory$(MeleeSurf surf) {
        return new MeleeSurfLambda3(surf);
    }
}
