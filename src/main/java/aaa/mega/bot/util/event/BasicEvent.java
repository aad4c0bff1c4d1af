package aaa.mega.bot.util.event;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.util.interfaces.Event;

/**
 * An event of the component tree, stamped with the turn it belongs to.
 */
public abstract class BasicEvent implements Event {
    private final Timestamp time;

    /**
     * Fixed at construction, so an event never moves to another turn.
     */
    protected BasicEvent(Timestamp time) {
        this.time = time;
    }

    public final Timestamp getTime() {
        return time;
    }
}
