package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * Sent when the components have finished their commands, before the turn runs.
 */
public final class TurnEndedEvent extends BasicEvent {
    /**
     * Carries only the turn; its listeners see the commands the components have already set.
     */
    public TurnEndedEvent(Timestamp time) {
        super(time);
    }
}
