package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * The robot collided with the named enemy, which has the given energy left.
 */
public final class HitRobotEvent extends BasicEvent {
    private final String name;
    private final double energy;

    public HitRobotEvent(Timestamp time, String name, double energy) {
        super(time);
        this.name = name;
        this.energy = energy;
    }

    public final String getName() {
        return name;
    }

    /**
     * Energy of the enemy that was hit, not of this robot.
     */
    public final double getEnergy() {
        return energy;
    }
}
