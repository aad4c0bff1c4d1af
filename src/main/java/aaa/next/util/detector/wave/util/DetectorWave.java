/*
 * Non-virtual MeleeWave whose source, fire-time window and squared corner distance are all fixed
 * at construction. The superclass stores fire time, power and enemy and gets isVirtual false, so
 * equals never matches it to a VirtualWave; only weakEquals can.
 */
package aaa.next.util.detector.wave.util;

import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.math.Point;

import org.jetbrains.annotations.NotNull;

public final class DetectorWave extends AbstractWave implements MeleeWave {
    private final Point source;
    private final long minFireTime;
    private final long maxFireTime;
    /**
     * Kept squared as given; no square root is taken here.
     */
    private final double maxDistToCornerSq;

    public DetectorWave(
      long fireTime,
      Point source,
      double power,
      long minFireTime,
      long maxFireTime,
      double maxDistToCornerSq,
      BaseEnemy enemy
    ) {
        super(fireTime, power, enemy, /* isVirtual= */false);
        this.source = source;
        this.minFireTime = minFireTime;
        this.maxFireTime = maxFireTime;
        this.maxDistToCornerSq = maxDistToCornerSq;
    }

    @Override
    public final @NotNull Point getSource() {
        return source;
    }

    @Override
    public final long getMinFireTime() {
        return minFireTime;
    }

    @Override
    public final long getMaxFireTime() {
        return maxFireTime;
    }

    @Override
    public final double getMaxDistToCornerSq() {
        return maxDistToCornerSq;
    }

    @Override
    public final String toString() {
        // Unlike the base toString, this lists every field, including the window bounds and the
        // corner distance.
        return String.format(
          "DetectorWave@%s{fireTime: %d, power: %g, source: %s, minFireTime: %d, maxFireTime: %d, maxDistToCornerSq: %g}",
          getEnemy().getName(),
          getFireTime(),
          getPower(),
          source,
          minFireTime,
          maxFireTime,
          maxDistToCornerSq
        );
    }
}
