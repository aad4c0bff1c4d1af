/*
 * Routes each event to the static DetectorEnemy.onEnemyUpdated, passing the enemy captured by
 * create.
 */
package aaa.next.util.detector.wave;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.enemy.events.EnemyUpdatedEvent;
import aaa.mega.util.interfaces.Event;

final class DetectorEnemyUpdateListener implements EventListener {
    private final DetectorEnemy enemy;

    private DetectorEnemyUpdateListener(DetectorEnemy enemy) {
        this.enemy = enemy;
    }

    @Override
    public final void handle(Event event) {
        // Only EnemyUpdatedEvent may reach this listener, since any other type makes the cast
        // throw ClassCastException.
        DetectorEnemy.onEnemyUpdated(enemy, (EnemyUpdatedEvent) event);
    }

    public static EventListener create(DetectorEnemy enemy) {
        return new DetectorEnemyUpdateListener(enemy);
    }
}
