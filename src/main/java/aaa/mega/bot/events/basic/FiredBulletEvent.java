package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

import robocode.Bullet;

/**
 * A bullet left the gun; energy is the robot's energy read after the shot was queued.
 */
public final class FiredBulletEvent extends BasicEvent {
    private final Bullet bullet;
    private final double energy;

    public FiredBulletEvent(Timestamp time, Bullet bullet, double energy) {
        super(time);
        this.bullet = bullet;
        this.energy = energy;
    }

    public final Bullet getBullet() {
        return bullet;
    }

    /**
     * Read after the shot was queued, so it may differ from this turn's StatusEvent energy.
     */
    public final double getEnergy() {
        return energy;
    }
}
