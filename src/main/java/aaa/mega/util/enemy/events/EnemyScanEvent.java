/*
 * Enemy event that wraps one Scan, fixed at construction and returned unchanged by its getter.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.bot.util.Scan;
import aaa.mega.util.enemy.EnemyEvent;

public final class EnemyScanEvent implements EnemyEvent {
    private final Scan scan;

    public EnemyScanEvent(Scan scan) {
        this.scan = scan;
    }

    public final Scan getScan() {
        return this.scan;
    }
}
