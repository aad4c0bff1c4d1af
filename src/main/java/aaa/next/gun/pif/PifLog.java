package aaa.next.gun.pif;

import aaa.mega.util.ds.primitives.ContiguousDoubleArrayList;
import aaa.mega.util.math.U;

import org.jetbrains.annotations.NotNull;

public final class PifLog {

    /**
     * Flat (time, x, y) triples, so every entry offset is a multiple of 3; 3072 slots hold 1024
     * entries before growing.
     */
    private final ContiguousDoubleArrayList fastList = new ContiguousDoubleArrayList(3072);

    /** Append an entry, return its flat-array offset. */
    final int addEntry(long globalTime, double x, double y) {
        int index = fastList.size();
        // Reserves all three slots, because addNoGrow does not grow the array.
        fastList.prepareAdd(3);
        fastList.addNoGrow(globalTime);
        fastList.addNoGrow(x);
        fastList.addNoGrow(y);
        return index;
    }

    /**
     * Replays the logged target path from the logged scan onwards and finds where it meets
     * the wave expanding from the observer position rebuilt around the logged target.
     * The hit is then mapped back relative to the new scan's source.
     */
    final boolean predictRelativeMovement(final @NotNull Intersect intersect, final @NotNull PifScan logScan, final @NotNull PifScan newScan, final long fireTime, final double waveSpeed) {

        int logIndex = logScan.listIndex;
        // Shifts the fire delay onto the logged timeline: log time 1000050, new scan at 40, fire
        // at 42 gives simTime 1000052.
        long simTime = logScan.updateGlobalTime + fireTime - newScan.updateRoundTime;
        // A zero lateral direction on either side counts as the same direction.
        boolean sameDirection = !(newScan.latDirToNearest * logScan.latDirToNearest < 0);

        double obsBearOff = newScan.observeRelBearing;
	          // Mirrors the observer side when the two scans orbit in opposite directions.
	          obsBearOff = sameDirection ? obsBearOff : -obsBearOff;
        double absBearingObsBased = logScan.effectiveHeading + obsBearOff;

        double obsX = logScan.targetX + newScan.distance * Math.sin(absBearingObsBased);
        double obsY = logScan.targetY + newScan.distance * Math.cos(absBearingObsBased);

        // Phase 1: skip entries where bullet hasn't been fired yet
        final int len = fastList.size();
        final double[] arr = fastList.array;
        int idx = logIndex;
        // Wave radius at entry time t is (t - simTime + 0.5) * waveSpeed, so entries with a
        // negative factor come before the wave exists.
        while (idx < len && (arr[idx] - simTime + 0.5) < 0) {
            idx += 3;
        }

        if (idx >= len) {
            return false;
        }

        // Phase 2: find the entry where bullet first reaches the enemy
        double candT = 0, candX = 0, candY = 0;
        double bulletDist = 0, radiusSq = 0;
        while (idx < len) {

            candT = arr[idx];
            candX = arr[idx + 1];
            candY = arr[idx + 2];
            bulletDist = (candT - simTime + 0.5) * waveSpeed;
            radiusSq = ((candX - obsX) * (candX - obsX)) + ((candY - obsY) * (candY - obsY));

            // Stops at the first entry the wave has reached; the negated form also stops on NaN.
            if (!(bulletDist * bulletDist < radiusSq)) {
                break;
            }
            idx += 3;
        }

        if (idx >= len) {
            return false;
        }

        // reject when the wave had already passed the target well before this entry
        double t = U.max(0.0, bulletDist - waveSpeed * 16.0);
        // An entry more than 16 ticks of travel past the crossing means the log skipped ahead, so
        // the crossing time is unknown.
        if (t * t > radiusSq) {
            return false;
        }

        // Steps back to bracket the crossing; at offset 0 the phase 2 candidate is kept.
        idx -= 3;

        if (idx >= 0) {
            // Phase 3: high-precision binary search for intersect time
            double loT = arr[idx];
            double loX = arr[idx + 1];
            double loY = arr[idx + 2];
            double hiT = candT;
            double hiX = candX;
            double hiY = candY;
            // Bisects to 0.01 tick, keeping loT short of the target and hiT at or past it.
            while (hiT - loT > 0.01) {
                double midT = (loT + hiT) / 2;
                // Weight of midT between the two bracketing entries, however many ticks apart.
                double alpha = (midT - arr[idx]) / (candT - arr[idx]);
                candX = loX * (1 - alpha) + hiX * alpha;
                candY = loY * (1 - alpha) + hiY * alpha;
                double midBulletDist = U.max(0.0, midT - simTime + 0.5) * waveSpeed;
                radiusSq = ((candX - obsX) * (candX - obsX)) + ((candY - obsY) * (candY - obsY));
                if (midBulletDist * midBulletDist < radiusSq) {
                    loT = midT;
                } else {
                    hiT = midT;
                }
            }
        }

        double eucDist = Math.sqrt(radiusSq);

        // Map the intersection back onto the new scan's geometry
        double simRelBearing = U.normalRelative(U.absBearing(obsX, obsY, candX, candY) + Math.PI - absBearingObsBased);
        double hitRelBearing = sameDirection ? simRelBearing : -simRelBearing;
        double hitBearing = newScan.absBearing + hitRelBearing;

        intersect.x = newScan.sourceX + eucDist * Math.sin(hitBearing);
        intersect.y = newScan.sourceY + eucDist * Math.cos(hitBearing);
        intersect.dist = eucDist;
        return true;
    }

    public static final class Intersect {
        double x, y, dist;
    }
}
