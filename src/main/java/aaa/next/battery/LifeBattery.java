/*
 * Chooses the bullet power on each UpdatedEvent and stores it in power, which getBulletPower
 * returns. StatusEvent supplies our robot status, and an EnemyManager built with BatteryEnemy::new
 * supplies each enemy's energy and distance. The update handler picks a base power from the
 * nearest target's distance, scales it down at long range when energy is short, caps it by
 * stronger enemies, and snaps it to the EXPLOITED_POWER table. It then caps the power at what
 * finishes the strongest target and finally keeps at least 0.01 energy in reserve.
 */
package aaa.next.battery;

import aaa.mega.bot.component.ComposedComponent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.enemy.EnemyManager;
import aaa.mega.util.interfaces.Battery;
import aaa.mega.util.math.U;
import aaa.next.battery.enemy.BatteryEnemy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import static java.lang.Double.POSITIVE_INFINITY;

/**
 * Life機
 */
@SuppressWarnings("SpellCheckingInspection")
public final class LifeBattery extends ComposedComponent implements Battery {
    /**
     * Ascending list of allowed powers; getLowerExploitPower scans it from the top and
     * getHigherExploitPower from the bottom, so both depend on this order.
     */
    private static final double[] EXPLOITED_POWER = {
        0.1, 0.15, 0.25, 0.35, 0.45, 0.55, 0.65, 0.75, 0.85, 0.95, 1.05,
        1.15, 1.25, 1.35, 1.45, 1.65, 1.75, 1.85, 1.95, 2.25, 2.35, 2.45
    };

    /**
     * Registered through addComponent so it receives events; its alive enemies are the fallback
     * targets and the pool for the stronger-enemy cap.
     */
    final EnemyManager<BatteryEnemy> enemies;
    final Supplier<Collection<? extends BaseEnemy>> hittablesSupplier;
    private final ToDoubleFunction<BaseEnemy> enemyPowerFn;
    RobotStatus status;
    /**
     * Written only once, at the end of each update, so getBulletPower never sees an intermediate
     * value.
     */
    double power;

    @SuppressWarnings("CodeBlock2Expr")
    public LifeBattery(
        Supplier<@NotNull Collection<? extends BaseEnemy>> hittablesSupplier,
        ToDoubleFunction<BaseEnemy> enemyPowerFn
    ) {
        this.hittablesSupplier = hittablesSupplier;
        this.enemyPowerFn = enemyPowerFn;
        addComponent(enemies = new EnemyManager<>(BatteryEnemy::new));

        // Each round starts at 1.95 until the first update recomputes it.
        on(InitRoundEvent.class, event -> {
            power = 1.95;
        });

        on(StatusEvent.class, event -> {
            status = event.getStatus();
        });

        on(UpdatedEvent.class, event -> {
            // Any opponent count other than exactly one, including zero, is treated as melee; this
            // relies on a StatusEvent having set status before the first update.
            boolean melee = status.getOthers() != 1;
            double energy = status.getEnergy();
            Set<BatteryEnemy> aliveEnemies = enemies.getAliveEnemies();
            // Hittables are matched to alive tracked enemies by name and unknown names drop out;
            // if none remain, every alive enemy becomes a target.
            Collection<BatteryEnemy> targets = hittablesSupplier.get()
                .stream()
                .map(it -> enemies.findAliveEnemy(it.getName()))
                .filter(Objects::nonNull)
                .collect(Collectors.toList()); // hittablesに傘下の敵が含まれない場合がある
            if (targets.isEmpty()) targets = enemies.getAliveEnemies();

            // This local shadows the field, so the steps below work on a private copy.
            double power;
            boolean notClose;
            {
                boolean longRange = false;
                notClose = false;

                {
                    // With no targets this is infinity, which falls into the long-range branch.
                    double dd = getMinDistance(targets);
                    if (dd < 75) { // tooClose
                        power = melee ? 3 : 2.45;
                    } else if (dd < 325) { // notClose
                        notClose = true;
                        power = melee ? 3 : 1.95;
                    } else { // longRange
                        longRange = true;
                        notClose = true;
                        power = 1.95;
                    }
                }

                double maxEnergy = getMaxEnemyEnergy(aliveEnemies);
                if (longRange) {
                    // Below dex the long-range power scales with the cube of energy/dex; for
                    // example, energy 30 with dex 60 gives 0.5³ × 1.95 ≈ 0.244.
                    double dex = U.limit(35, (maxEnergy - energy) * 4, 63);
                    if (energy < dex) {
                        power = Math.min(
                            1.95,
                            (dex = energy / dex) * dex * dex * 1.95
                        );
                    }
                }
            }

            if (notClose) {
                // getStrongerMinPower returns infinity when no enemy qualifies, so the comparison
                // below then leaves power unchanged.
                double strongerMinPower = getStrongerMinPower(enemies.getAliveEnemies(), status.getEnergy(), melee);

                if (strongerMinPower != 0 && power > strongerMinPower) power = strongerMinPower;
            }

            // Snaps down to a table value, allowing 0.01 of overshoot; for example, a melee 3
            // becomes 2.45 and 1.99 becomes 1.95.
            power = getLowerExploitPower(power, 0.01);

            double maxTargetEnergy = getMaxEnemyEnergy(targets);
            {
                double e = maxTargetEnergy + 0.01;

                // Inverts the damage mapping 4p for p ≤ 1 and 6p − 2 above it, giving the power
                // that just covers e; for example, e = 10.01 gives 12.01/6 ≈ 2.0, which is then
                // rounded up to 2.25.
                double p = e >= 16.0 ? 3.0 : e <= 0.4 ? 0.1 : e <= 4.0 ? e / 4.0 : (e + 2.0) / 6.0;
                p = getHigherExploitPower(p, 0.0);

                // Any power above p/1.1 becomes p, so a shot slightly under the kill value is
                // raised to it.
                if (power * 1.1 > p) power = p;

                // A non-positive power is left alone here; only values in (0, 0.1) are lifted to
                // 0.1.
                if (power > 3) power = 3;
                else if (0.0 < power && power < 0.1) power = 0.1;
            }

            // If firing would leave less than 0.01 energy, the power drops to the highest table
            // value that keeps that reserve; for example, energy 0.5 gives 0.45, and any result
            // under 0.1, including a negative one, means not firing.
            final double epsilon = 1e-8;
            final double threshold = 0.01;
            // 最低限度の威力
            if (energy - power < threshold + epsilon) {
                // エネルギーを温存する
                if ((power = getLowerExploitPower(energy - threshold - epsilon, 0)) < 0.1) {
                    power = 0.0; // 撃つの諦める
                }
            }

            this.power = power;
        });
    }

    @Override
    public final double getBulletPower() {
        return power;
    }

    /**
     * Returns infinity for an empty collection.
     */
    static double getMinDistance(Collection<BatteryEnemy> enemies) {
        double dd = POSITIVE_INFINITY;
        for (BatteryEnemy enemy : enemies) {
            if (enemy.getLastDistance() < dd) {
                dd = enemy.getLastDistance();
            }
        }
        return dd;
    }

    /**
     * Starts at 0, so an empty collection gives 0.
     */
    static double getMaxEnemyEnergy(Collection<BatteryEnemy> enemies) {
        double maxEnergy = 0;
        for (BatteryEnemy enemy : enemies) {
            if (enemy.getLastEnergy() > maxEnergy) {
                maxEnergy = enemy.getLastEnergy();
            }
        }
        return maxEnergy;
    }

    /**
     * In melee only enemies with more than 50 energy above ours count as stronger; with one
     * opponent the margin is negative infinity, so every alive enemy counts. Returns the lowest
     * enemyPowerFn value among them, or infinity if none qualify.
     */
    final double getStrongerMinPower(Collection<BatteryEnemy> aliveEnemies, double myEnergy, boolean melee) {
        Collection<BatteryEnemy> stronger = new ArrayList<>();
        double greaterEnergy = melee ? 50 : -POSITIVE_INFINITY;
        for (BatteryEnemy enemy : aliveEnemies) {
            if (enemy.getLastEnergy() > myEnergy + greaterEnergy) {
                stronger.add(enemy);
            }
        }

        double minPower = POSITIVE_INFINITY;
        for (BatteryEnemy enemy : stronger) {
            double hitPower = enemyPowerFn.applyAsDouble(enemy);
            if (hitPower < minPower) {
                minPower = hitPower;
            }
        }
        return minPower;
    }

    /**
     * Returns the largest table entry not above power + tolerance, or power itself when even 0.1
     * is too high.
     */
    static double getLowerExploitPower(double power, double tolerance) {
        for (int i = EXPLOITED_POWER.length - 1; i >= 0; --i) {
            double p = EXPLOITED_POWER[i];
            if (p <= power + tolerance) return p; // EXPLOITED_POWER has a collection of availablePower
        }
        return power;
    }

    /**
     * Returns the smallest table entry at or above power, or power itself when it exceeds 2.45, so
     * 3.0 passes through unchanged.
     */
    static double getHigherExploitPower(double power, double tolerance) {
        for (double p : EXPLOITED_POWER) {
            if (p >= power) return p; // EXPLOITED_POWER has a collection of availablePower
        }
        return power;
    }
}
