package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * The robot's own state, first event of every turn.
 */
public final class StatusEvent extends BasicEvent {
    private final RobotStatus status;

    public StatusEvent(Timestamp time, RobotStatus status) {
        super(time);
        this.status = status;
    }

    /**
     * Sent first each turn, so later events of the same turn can rely on this status.
     */
    public final RobotStatus getStatus() {
        return status;
    }
}
