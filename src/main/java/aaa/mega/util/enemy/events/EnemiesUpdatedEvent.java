/*
 * Enemy event holding a set of enemies; the constructor keeps the reference it is given and the
 * getter returns it without copying.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.enemy.EnemyEvent;

import java.util.Set;

public final class EnemiesUpdatedEvent<E extends BaseEnemy> implements EnemyEvent {
    private final Set<E> enemies;

    public EnemiesUpdatedEvent(Set<E> enemies) {
        this.enemies = enemies;
    }

    public final Set<E> getEnemies() {
        return enemies;
    }
}
