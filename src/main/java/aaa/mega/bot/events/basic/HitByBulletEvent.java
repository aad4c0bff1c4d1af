/*
 * Immutable record of an enemy bullet striking the robot, stamped with its turn and passed through
 * the component tree; it has getters only.
 */
package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.BulletScan;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

import robocode.Bullet;

/**
 * A bullet of the named enemy hit the robot.
 */
public final class HitByBulletEvent extends BasicEvent {
    private final String name;
    private final Bullet bullet;
    /**
     * Snapshot of the striking bullet at hit time, kept next to the raw robocode bullet held
     * above.
     */
    private final BulletScan bulletScan;

    public HitByBulletEvent(Timestamp time, String name, Bullet bullet, BulletScan bulletScan) {
        super(time);
        this.name = name;
        this.bullet = bullet;
        this.bulletScan = bulletScan;
    }

    public final String getName() {
        return name;
    }

    public final Bullet getBullet() {
        return bullet;
    }

    public final BulletScan getBulletScan() {
        return bulletScan;
    }
}
