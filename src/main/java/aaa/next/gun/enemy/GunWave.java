/*
 * Records the fixed facts of one shot at a GunEnemy: when it was fired, with what power, from
 * where, and the scan and enemy vector it was aimed with. Every field is final and is only read
 * back through getters.
 */
package aaa.next.gun.enemy;

import aaa.mega.bot.util.Scan;
import aaa.mega.util.interfaces.Wave;
import aaa.mega.util.math.Point;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GunWave implements Wave {

    private final GunEnemy target;
    private final long fireTime;
    private final double power;
    private final Point source;
    private final Scan aimScan;
    private final EnemyVector aimVector;

    /**
     * The constructor is package-private, so waves are built inside this package, as
     * GunEnemy.execute does. Values are stored as given, without checks.
     */
    GunWave(final GunEnemy target,final long fireTime,final double power,final @NotNull Point source,final @NotNull Scan aimScan,final @Nullable EnemyVector aimVector) {
        this.target = target;
        this.fireTime = fireTime;
        this.power = power;
        this.aimScan = aimScan;
        this.source = source;
        this.aimVector = aimVector;
    }



    public final long getFireTime() {
        return fireTime;
    }

    public final double getPower() {
        return power;
    }

    public final Point getSource() {
        return source;
    }

    public final Scan getAimScan() {
        return aimScan;
    }

    public final EnemyVector getAimVector() {
        return aimVector;
    }

    public final GunEnemy getTarget() {
        return target;
    }

}
