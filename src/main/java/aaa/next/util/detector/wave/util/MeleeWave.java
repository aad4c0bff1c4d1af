/*
 * Contract for enemy waves that adds to Wave a fire time, power, source, fire-time window, owning
 * enemy, virtual flag and squared corner distance.
 */
package aaa.next.util.detector.wave.util;

import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.interfaces.Wave;
import aaa.mega.util.math.Point;

import org.jetbrains.annotations.NotNull;

/**
 * Waves fired by enemies.
 */
public interface MeleeWave extends Wave {
    boolean isVirtual();

    long getFireTime();
    double getPower();

    @NotNull Point getSource();
    long getMinFireTime();
    long getMaxFireTime();

    @NotNull BaseEnemy getEnemy();

    double getMaxDistToCornerSq();
}
