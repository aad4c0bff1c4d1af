package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.BulletScan;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

import robocode.Bullet;

/**
 * The robot's bullet hit a bullet of the named enemy; hitBulletScan is that enemy bullet.
 */
public final class BulletHitBulletEvent extends BasicEvent {
    private final String name;
    private final BulletScan hitBulletScan;

    public BulletHitBulletEvent(Timestamp time, String name, Bullet bullet, Bullet hitBullet,
                                BulletScan hitBulletScan) {
        super(time);
        this.name = name;
        this.hitBulletScan = hitBulletScan;
    }

    public final String getName() {
        return name;
    }

    /**
     * Values copied at construction, so the scan stays fixed whatever happens to the robocode
     * bullet later.
     */
    public final BulletScan getHitBulletScan() {
        return hitBulletScan;
    }
}
