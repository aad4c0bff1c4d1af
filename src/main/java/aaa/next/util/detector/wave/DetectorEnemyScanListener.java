/*
 * Routes each event to the static DetectorEnemy.onEnemyScan, passing the enemy captured by create.
 */
package aaa.next.util.detector.wave;

import aaa.mega.bot.util.event.EventListener;
import aaa.mega.util.enemy.events.EnemyScanEvent;
import aaa.mega.util.interfaces.Event;

final class DetectorEnemyScanListener implements EventListener {
    private final DetectorEnemy enemy;

    private DetectorEnemyScanListener(DetectorEnemy enemy) {
        this.enemy = enemy;
    }

    @Override
    public final void handle(Event event) {
        // Any event other than EnemyScanEvent throws ClassCastException here, so register it only
        // for scans.
        DetectorEnemy.onEnemyScan(enemy, (EnemyScanEvent) event);
    }

    public static EventListener create(DetectorEnemy enemy) {
        return new DetectorEnemyScanListener(enemy);
    }
}
