/*
 * Aims by replaying past movement. Each wave is reduced to an eight-value feature vector and
 * stored with a PifScan in the enemy's kd-tree, while target positions go into a log keyed by a
 * cross-round time. To aim, the nearest stored scans are found and each one's recorded path is
 * replayed through PifLog against the new wave's geometry. Every hit becomes a weighted bearing
 * interval in a DensityPrediction. The casts require enemyData to come from createEnemyData and
 * waveData from createWaveData.
 */
package aaa.next.gun.pif;

import aaa.mega.bot.util.Scan;
import aaa.mega.util.ds.immutable.ImmutableDoubleArray;
import aaa.mega.util.ds.kdtree.BucketPRKdTree;
import aaa.mega.util.ds.kdtree.KdTree;
import aaa.mega.util.ds.kdtree.cluster.Cluster;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;
import aaa.next.gun.enemy.EnemyVector;
import aaa.next.gun.enemy.GunWave;
import aaa.next.gun.predict.DensityPrediction;
import aaa.next.gun.predict.GunPrediction;
import aaa.next.gun.virtual.MeleeVirtualGun;

import org.jetbrains.annotations.NotNull;

import robocode.Rules;

public final class PifVirtualGun extends MeleeVirtualGun {


    // ============================================================
    // Feature extraction
    // ============================================================

    private static double[] getLocation(EnemyVector aimVector) {
        // The width of each term's range sets its weight in the distance. For example, the
        // acceleration sign maps to 0, 2.5 or 5. The time counters decay as 1/(1+t/14), so the
        // deceleration term is 1.5 at t=0 and 0.75 at t=14.
        return new double[]{
                2F * Math.abs(aimVector.latVelToNearest / Rules.MAX_VELOCITY),
                3F * (1 + (aimVector.retVelToNearest / Rules.MAX_VELOCITY)) / 2,
                5F * (1 + Math.signum(aimVector.accel)) / 2,
                2F * aimVector.distanceToNearest / 1500.0,
                0.5F * (1 + U.signum(aimVector.turnRate * aimVector.latVelDirToNearest, 1.0)) / 2,
                1.5F / (1 + (aimVector.timeSinceDecel / 14.0)),
                2F / (1 + (aimVector.timeSinceDirChange / 14.0)),
                0.5F / (1 + (aimVector.bulletsFired / 33.0))
        };
    }

    // ============================================================
    // Template method implementations
    // ============================================================

    @Override
    protected @NotNull Object createWaveData(@NotNull Object enemyData, @NotNull GunWave wave) {

        PifGunData gunData = (PifGunData) enemyData;

        Scan scan = wave.getAimScan();
        EnemyVector vec = wave.getAimVector();
        int roundNum = getStatus().getTime().getRoundNum();
        long roundTime = wave.getAimScan().getTime().getRoundTime();
        // Offsets each round by one million ticks so times keep increasing across rounds; round 2
        // at tick 150 gives 2,000,150.
        long globalTime = roundTime + (roundNum * 1_000_000);
        double tx = scan.getPos().getX();
        double ty = scan.getPos().getY();

        int li;
        // Waves aimed from the same scan tick share one log entry, so each position is logged
        // once.
        if (globalTime != gunData.lastGlobalTime) {
            li = gunData.log.addEntry(globalTime, tx, ty);
            gunData.lastGlobalTime = globalTime;
            gunData.lastListIndex = li;
        } else {
            li = gunData.lastListIndex;
        }

        Point src = wave.getSource();

        double absBearing = U.absBearing(src, scan.getPos());
        double curDist = U.distance(src, scan.getPos());
        double latDir = vec.latAccDirToNearest;
        double accHeading = vec.accHeading;
        // Bearing from the target back to the source, measured from the target's heading and
        // normalised. PifLog uses it to rebuild the observer around an old target position.
        double obsBearOff = U.normalRelative(absBearing + Math.PI - accHeading);

        return new PifScan(li, globalTime, roundTime, src.getX(), src.getY(), tx, ty, accHeading, obsBearOff, curDist, latDir, absBearing);
    }

    @Override
    protected @NotNull Object createEnemyData(@NotNull String name) {
        // NIL is used only to learn the feature count, which sizes the tree.
        double[] probe = getLocation(EnemyVector.NIL);
        BucketPRKdTree.SqrEuclidean<PifScan> tree = new BucketPRKdTree.SqrEuclidean<>(probe.length);
        return new PifGunData(tree);
    }

    @Override
    protected void logWave(@NotNull Object enemyData, @NotNull GunWave wave, Object waveData) {
        PifGunData gunData = (PifGunData) enemyData;
        PifScan pifScan = (PifScan) waveData;
        double[] loc = getLocation(wave.getAimVector());
        gunData.tree.insert(loc, pifScan);
    }

    @Override
    protected GunPrediction aimInternal(@NotNull Object enemyData, @NotNull GunWave wave, Object waveData) {

        PifGunData gunData = (PifGunData) enemyData;
        PifScan newScan = (PifScan) waveData;
        double[] loc = getLocation(wave.getAimVector());


        KdTree<double[], PifScan> tree = gunData.tree;
        // k grows with the square root of the tree size. With more than one opponent it is capped
        // at ceil(500/others): 400 entries give 20, and 30 opponents cap it at 17.
        int k = (int) Math.ceil(Math.sqrt(tree.size()));
        int others = getStatus().getOthers();
        if (others > 1) {
            k = Math.min(k, (int) Math.ceil(500D / others));
        }
        Cluster<PifScan> cluster = tree.searchKNearest(loc, k);

        DensityPrediction predictor = new DensityPrediction(false);

        ImmutableDoubleArray distances = cluster.getDistances();
        double totalDist = 0;
        for (int i = 0; i < distances.size(); i++) {
            totalDist += distances.get(i);
        }

        if (totalDist == 0) totalDist = 1e-30;
        final double avgDist = totalDist / distances.size();
        final double scale = 1.0 / avgDist;


        // Distances are scaled by their mean, so a neighbour at the average distance gets weight
        // exp(-0.5), about 0.61.
        cluster.forEach((logScan, distance) -> {
            double scaledDist = distance * scale;
            double weight = Math.exp(-0.5 * (scaledDist * scaledDist));

            // every neighbour is replayed against the log to find where it meets the wave
            PifLog.Intersect intersect = new PifLog.Intersect();
            boolean canMovePositive = gunData.log.predictRelativeMovement(intersect, logScan, newScan, wave.getFireTime(), Rules.getBulletSpeed(wave.getPower()));

            // A neighbour whose replay never meets the wave adds no interval.
            if (canMovePositive) {
                double absBearing = U.absBearing(wave.getSource().getX(), wave.getSource().getY(), intersect.x, intersect.y);
                // Angular half-width of an 18-unit radius at the hit distance; at distance 180 it
                // is about 0.0997 radians.
                double mea = Math.atan(18D / intersect.dist);

                predictor.addIndicePair(absBearing - mea, absBearing + mea, weight);
            }
        });

        // dynamic clustering
        double eMea = Math.atan(18D / wave.getAimVector().distanceToMe) / Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(wave.getPower())) / 0.10204081632653061;
        double inverseBotDensity = predictor.getMaxHeight() / predictor.getTotalWeight();

        // Caps eMea so that its product with maxHeight/totalWeight is at most 1; with a ratio of
        // 0.5, an eMea of 3 becomes 2.
        if (eMea * inverseBotDensity > 1) {
            eMea = 1D / inverseBotDensity;
        }

        predictor.setPredictionWeight(eMea);
        return predictor;
    }
}
