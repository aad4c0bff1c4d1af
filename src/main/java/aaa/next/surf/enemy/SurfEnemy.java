/*
 * Enemy that keeps the most recent Scan handed to it, through an EnemyScanEvent handler registered
 * in its constructor.
 */
package aaa.next.surf.enemy;

import aaa.mega.bot.util.Scan;
import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.enemy.events.EnemyScanEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SurfEnemy extends BaseEnemy {

    /**
     * Null until the first scan event arrives, and each later event overwrites it.
     */
    Scan lastScan;

    public SurfEnemy(@NotNull String name) {
        super(name);
        on(EnemyScanEvent.class, event -> lastScan = event.getScan());
    }

    public final @Nullable Scan getLastScan() {
        return lastScan;
    }

}
