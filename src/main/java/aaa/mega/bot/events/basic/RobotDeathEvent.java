/*
 * Immutable notice stamped with its turn; the dead robot's name is its only payload, read through
 * getName.
 */
package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * Another robot died.
 */
public final class RobotDeathEvent extends BasicEvent {
    private final String name;

    public RobotDeathEvent(Timestamp time, String name) {
        super(time);
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
