/*
 * Enemy event that keeps the BulletScan passed to its constructor and hands back that same
 * reference from getBulletScan.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.bot.util.BulletScan;
import aaa.mega.util.enemy.EnemyEvent;

public final class HostHitByEnemyBulletEvent implements EnemyEvent {
    private final BulletScan bulletScan;

    public HostHitByEnemyBulletEvent(BulletScan bulletScan) {
        this.bulletScan = bulletScan;
    }

    public final BulletScan getBulletScan() {
        return this.bulletScan;
    }
}
