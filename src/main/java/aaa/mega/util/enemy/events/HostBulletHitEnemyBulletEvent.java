/*
 * Enemy event that holds the BulletScan given at construction and returns that same reference from
 * its getter; it has no other state.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.bot.util.BulletScan;
import aaa.mega.util.enemy.EnemyEvent;

public final class HostBulletHitEnemyBulletEvent implements EnemyEvent {
    private final BulletScan hitBulletScan;

    public HostBulletHitEnemyBulletEvent(BulletScan hitBulletScan) {
        this.hitBulletScan = hitBulletScan;
    }

    public final BulletScan getHitBulletScan() {
        return this.hitBulletScan;
    }
}
