/*
 * Tracks one opponent's latest energy, position and distance from our robot through events. Scans
 * store energy and position, host status events store our own status, and each update recomputes
 * the distance from both. A host status must therefore arrive before the first update that follows
 * a scan.
 */
package aaa.next.battery.enemy;

import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Scan;
import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.enemy.events.EnemyScanEvent;
import aaa.mega.util.enemy.events.EnemyUpdatedEvent;
import aaa.mega.util.enemy.events.HostStatusEvent;
import aaa.mega.util.enemy.events.InitEnemyRoundEvent;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BatteryEnemy extends BaseEnemy {
    RobotStatus hostStatus;
    double lastEnergy;
    @Nullable Point lastPos;
    double lastDistance;

    @SuppressWarnings("CodeBlock2Expr")
    public BatteryEnemy(@NotNull String name) {
        super(name);
        // Each round resets to 100 energy and a distance of 400, which hold until the first scan
        // and update.
        on(InitEnemyRoundEvent.class, event -> {
            lastEnergy = 100;
            lastPos = null;
            lastDistance = 400;
        });

        on(HostStatusEvent.class, event -> {
            hostStatus = event.getHostStatus();
        });

        on(EnemyScanEvent.class, event -> {
            Scan scan = event.getScan();
            lastEnergy = scan.getEnergy();
            lastPos = scan.getPos();
        });

        on(EnemyUpdatedEvent.class, event -> {
            // Without a scan this round, the distance keeps its previous value.
            if (lastPos != null) {
                lastDistance = U.distance(hostStatus.getPos(), lastPos);
            }
        });
    }

    public final double getLastEnergy() {
        return lastEnergy;
    }

    public final double getLastDistance() {
        return lastDistance;
    }

    @Override
    public final String toString() {
        return String.format("BatteryEnemy@%s{lastEnergy: %g}", getName(), lastEnergy);
    }
}
