/*
 * Enemy event wrapping a RobotStatus; getHostStatus returns the same object that was passed to the
 * constructor.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.bot.util.RobotStatus;
import aaa.mega.util.enemy.EnemyEvent;

public final class HostStatusEvent implements EnemyEvent {
    private final RobotStatus status;

    public HostStatusEvent(RobotStatus status) {
        this.status = status;
    }

    public final RobotStatus getHostStatus() {
        return status;
    }
}
