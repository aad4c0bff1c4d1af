package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * Sent once all of the turn's events have been delivered.
 */
public final class UpdatedEvent extends BasicEvent {
    /**
     * A ComposedComponent answers it with a ComponentsUpdatedEvent after its sub-components.
     */
    public UpdatedEvent(Timestamp time) {
        super(time);
    }
}
