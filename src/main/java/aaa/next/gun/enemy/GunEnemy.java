/*
 * Tracks one opponent for aiming. The event handlers keep the newest scan for the current round.
 * execute combines that scan with the destructor's latest enemy vector into a GunWave, which
 * getLastWave then exposes.
 */
package aaa.next.gun.enemy;

import aaa.mega.bot.util.Scan;
import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.enemy.EnemyEvent;
import aaa.mega.util.math.Point;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GunEnemy extends BaseEnemy {

    /**
     * Only its last enemy vector is read here, both as the gate for building a wave and as the
     * wave's aim data.
     */
    private final EnemyDestructor destructor = new EnemyDestructor(this,getSubject());
    Scan lastScan;
    private GunWave lastWave;

    public GunEnemy(final @NotNull String name) {
        super(name);

        on(EnemyEvent.InitEnemyBattle,(event)->{

        });

        on(EnemyEvent.InitEnemyRound,(event)->{
            this.lastScan = null;
        });

        on(EnemyEvent.HostStatus,(event)->{

        });

        on(EnemyEvent.EnemyScan,(event)->{
            this.lastScan = event.getScan();
        });

        on(EnemyEvent.EnemyUpdated,(event)->{

        });

    }

    public final Scan getLastScan() {
        return this.lastScan;
    }

    /**
     * If no enemy vector exists yet, no wave is built and lastWave keeps its previous value, which
     * may be null.
     */
    public final void execute(final long fireTime, final Point src,final double power) {
        if (destructor.getLastEnemyVector() != null) {
            lastWave = new GunWave(this,fireTime, power,src,lastScan,destructor.getLastEnemyVector());
        }
    }

    public final @Nullable GunWave getLastWave() {
        return lastWave;
    }
}
