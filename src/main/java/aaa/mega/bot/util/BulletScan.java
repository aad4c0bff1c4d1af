/*
 * Turns a robocode bullet into plain values at one timestamp, so later readings of the live bullet
 * object cannot change the record. Instances come only from the static factory, which hands its
 * arguments straight to the private constructor.
 */
package aaa.mega.bot.util;

import aaa.mega.util.math.ImmutablePoint;
import aaa.mega.util.math.Point;

import robocode.Bullet;

/**
 * A bullet seen at one time; bulletCollide tells that it was seen because it hit another bullet.
 */
public final class BulletScan {
    private final Timestamp time;
    private final Point pos;
    private final double heading;
    private final double velocity;
    private final double power;
    private final boolean bulletCollide;

    /**
     * Each bullet getter is read once here, and the heading comes from getHeadingRadians, so it is
     * stored in radians.
     */
    private BulletScan(Timestamp time, Bullet bullet, boolean bulletCollide) {
        this.time = time;
        this.pos = new ImmutablePoint(bullet.getX(), bullet.getY());
        this.heading = bullet.getHeadingRadians();
        this.velocity = bullet.getVelocity();
        this.power = bullet.getPower();
        this.bulletCollide = bulletCollide;
    }

    /**
     * The factory adds nothing beyond the constructor, and a null bullet fails with a
     * NullPointerException at its first getter call.
     */
    public static BulletScan from(Timestamp time, Bullet bullet, boolean bulletCollide) {
        return new BulletScan(time, bullet, bulletCollide);
    }

    public final Timestamp getTime() {
        return time;
    }

    public final Point getPos() {
        return pos;
    }

    public final double getHeading() {
        return heading;
    }

    public final double getVelocity() {
        return velocity;
    }

    public final double getPower() {
        return power;
    }

    public final boolean isBulletCollide() {
        return bulletCollide;
    }
}
