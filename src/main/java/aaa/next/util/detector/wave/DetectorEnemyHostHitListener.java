/*
 * Forwards each event to the static DetectorEnemy.onHostHitByEnemyBullet, along with the enemy
 * fixed when create built the listener.
 */
package aaa.next.util.detector.wave;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.enemy.events.HostHitByEnemyBulletEvent;
import aaa.mega.util.interfaces.Event;

final class DetectorEnemyHostHitListener implements EventListener {
    private final DetectorEnemy enemy;

    private DetectorEnemyHostHitListener(DetectorEnemy enemy) {
        this.enemy = enemy;
    }

    @Override
    public final void handle(Event event) {
        // The cast fails with ClassCastException on any other event type, so subscribe it only to
        // HostHitByEnemyBulletEvent.
        DetectorEnemy.onHostHitByEnemyBullet(enemy, (HostHitByEnemyBulletEvent) event);
    }

    public static EventListener create(DetectorEnemy enemy) {
        return new DetectorEnemyHostHitListener(enemy);
    }
}
