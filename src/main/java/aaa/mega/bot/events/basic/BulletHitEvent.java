/*
 * Carries one hit scored by the robot's bullet: the enemy's name, its energy after the hit and the
 * bullet itself, all fixed at construction and read through getters.
 */
package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

import robocode.Bullet;

/**
 * The robot's bullet hit the named enemy, which has the given energy left.
 */
public final class BulletHitEvent extends BasicEvent {
    private final String name;
    private final double energy;
    /**
     * The raw robocode bullet is kept as it is, with no BulletScan snapshot attached, unlike the
     * enemy-bullet events.
     */
    private final Bullet bullet;

    public BulletHitEvent(Timestamp time, String name, double energy, Bullet bullet) {
        super(time);
        this.name = name;
        this.energy = energy;
        this.bullet = bullet;
    }

    public final String getName() {
        return name;
    }

    public final double getEnergy() {
        return energy;
    }

    public final Bullet getBullet() {
        return bullet;
    }
}
