/*
 * Virtual MeleeWave whose source and squared corner distance can be replaced after creation, while
 * fire time, power, enemy and the fire-time window stay fixed. updateSource swaps both values at
 * once and sets sourceUpdated; setActive sets active. Nothing here clears either flag. Because
 * equality and hashing ignore the source, updating it does not change the wave's hash.
 */
package aaa.next.util.detector.wave.util;

import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.math.Point;

import org.jetbrains.annotations.NotNull;

public final class VirtualWave extends AbstractWave implements MeleeWave {
    private Point source;
    private final long minFireTime;
    private final long maxFireTime;

    private double maxDistToCornerSq;
    /**
     * Starts false, turns true on the first updateSource call, and stays true after that.
     */
    private boolean sourceUpdated = false;

    /**
     * Defaults to false; only setActive changes it.
     */
    private boolean active;

    public VirtualWave(
      long fireTime,
      Point source,
      double power,
      long minFireTime,
      long maxFireTime,
      double maxDistToCornerSq,
      BaseEnemy enemy
    ) {
        super(fireTime, power, enemy, /* isVirtual= */true);
        this.source = source;
        this.minFireTime = minFireTime;
        this.maxFireTime = maxFireTime;
        this.maxDistToCornerSq = maxDistToCornerSq;
    }

    @Override
    public final @NotNull Point getSource() {
        return source;
    }

    /**
     * Replaces the source and the corner distance together; the fire time and the window stay as
     * constructed.
     */
    public final void updateSource(Point newSource, double maxDistToCornerSq) {
        sourceUpdated = true;
        source = newSource;
        this.maxDistToCornerSq = maxDistToCornerSq;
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

    public final boolean isSourceUpdated() {
        return sourceUpdated;
    }

    public final void setActive() {
        active = true;
    }

    public final boolean isActive() {
        return active;
    }

    @Override
    public final String toString() {
        return String.format(
          "VirtualWave@%s{fireTime: %d, power: %g, source: %s}",
          getEnemy().getName(),
          getFireTime(),
          getPower(),
          source
        );
    }
}
