/*
 * Registers handlers through the component's on method that write a debug line when a battle
 * starts and when each round starts; the status and turn-end handlers are registered but do
 * nothing.
 */
package aaa.next.util.components;

import aaa.mega.bot.Log;
import aaa.mega.bot.component.BaseComponent;
import aaa.mega.bot.events.basic.InitBattleEvent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.basic.TurnEndedEvent;

public final class TestComponent extends BaseComponent {
    public TestComponent() {
        on(InitBattleEvent.class, event -> Log.debug.printf("onInitBattle"));
        on(InitRoundEvent.class, event -> Log.debug.printf("onInitRound"));
        on(StatusEvent.class, event -> {

        });
        on(TurnEndedEvent.class, event -> {

        });
    }
}
