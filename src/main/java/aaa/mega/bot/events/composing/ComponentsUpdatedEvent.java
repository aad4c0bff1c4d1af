package aaa.mega.bot.events.composing;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * Sent to a composed component once an UpdatedEvent has passed all of its sub-components.
 */
public final class ComponentsUpdatedEvent extends BasicEvent {
    /**
     * Reuses the UpdatedEvent's timestamp rather than taking a new one.
     */
    public ComponentsUpdatedEvent(Timestamp time) {
        super(time);
    }
}
