package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * Start of a round, with the robot's first status in it.
 */
public final class InitRoundEvent extends BasicEvent {
    private final RobotStatus status;

    public InitRoundEvent(Timestamp time, RobotStatus status) {
        super(time);
        this.status = status;
    }

    /**
     * Status of the round's first turn; its time carries the new round number.
     */
    public final RobotStatus getStatus() {
        return status;
    }
}
