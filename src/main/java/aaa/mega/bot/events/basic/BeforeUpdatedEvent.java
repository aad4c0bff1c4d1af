package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * Sent after every scan and hit of the turn, just before UpdatedEvent.
 */
public final class BeforeUpdatedEvent extends BasicEvent {
    /**
     * Carries only the turn; listeners act on what that turn's earlier events delivered.
     */
    public BeforeUpdatedEvent(Timestamp time) {
        super(time);
    }
}
