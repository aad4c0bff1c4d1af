/*
 * Enemy event carrying a single energy value, set once at construction and exposed through a
 * getter.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.util.enemy.EnemyEvent;

public final class HostHitEnemyEvent implements EnemyEvent {
    private final double energy;

    public HostHitEnemyEvent(double energy) {
        this.energy = energy;
    }

    public final double getEnergy() {
        return this.energy;
    }
}
