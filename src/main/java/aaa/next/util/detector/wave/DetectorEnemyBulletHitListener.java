/*
 * Forwards each event to the static DetectorEnemy.onHostBulletHitEnemyBullet, along with the one
 * enemy bound when create built this listener.
 */
package aaa.next.util.detector.wave;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.enemy.events.HostBulletHitEnemyBulletEvent;
import aaa.mega.util.interfaces.Event;

final class DetectorEnemyBulletHitListener implements EventListener {
    private final DetectorEnemy enemy;

    private DetectorEnemyBulletHitListener(DetectorEnemy enemy) {
        this.enemy = enemy;
    }

    @Override
    public final void handle(Event event) {
        // The cast throws ClassCastException for any other event type, so register this listener
        // only for HostBulletHitEnemyBulletEvent.
        DetectorEnemy.onHostBulletHitEnemyBullet(enemy, (HostBulletHitEnemyBulletEvent) event);
    }

    public static EventListener create(DetectorEnemy enemy) {
        return new DetectorEnemyBulletHitListener(enemy);
    }
}
