/*
 * Enemy event that stores two doubles, an energy and a power, fixed at construction and read back
 * through getters; nothing checks their range or sign.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.util.enemy.EnemyEvent;

public final class HostBulletHitEnemyEvent implements EnemyEvent {
    private final double energy;
    private final double power;

    public HostBulletHitEnemyEvent(double energy, double power) {
        this.energy = energy;
        this.power = power;
    }

    public final double getEnergy() {
        return this.energy;
    }

    public final double getPower() {
        return this.power;
    }
}
