/*
 * Picks the robot's movement each turn by predicting candidate paths and scoring each path's risk
 * from enemy waves and enemy positions. Event handlers store the battlefield size, reset per-round
 * state, keep a ring of recent statuses, and, when a wave is revealed, record the guess factor the
 * bullet actually used, stored under the enemy's name. doMovement surfs in melee mode when more
 * than one opponent remains or the surfed waves come from more than one firer; otherwise it orbits
 * the nearest enemy and compares the two orbit directions. Both modes score paths with
 * evaluateRisk and pass the lowest-risk choice to the body controller. getSurfScan derives
 * per-wave aim data from the status history, so StatusEvents must arrive before waves are scored.
 */
package aaa.next.surf.melee;

import aaa.mega.bot.DebugPainting;
import aaa.mega.bot.Log;
import aaa.mega.bot.component.BaseComponent;
import aaa.mega.bot.events.basic.InitBattleEvent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.event.Subject;
import aaa.mega.util.Util;
import aaa.mega.util.VirtualBody;
import aaa.mega.util.ds.circular.CircularBuffer;
import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.math.MutablePoint;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;
import aaa.next.surf.enemy.SurfEnemy;
import aaa.next.surf.util.SurfPath;
import aaa.next.surf.util.SurfUtil;
import aaa.next.surf.util.VirtualBodyController;
import aaa.next.util.BattleField;
import aaa.next.util.detector.wave.util.MeleeWave;
import aaa.next.util.detector.wave.util.WaveEvent;
import aaa.next.util.wave.WaveUtil;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import robocode.Rules;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.asin;
import static java.lang.Math.sin;

public final class MeleeVirtualMove extends BaseComponent {
    /**
     * Body that receives the move commands; path prediction also starts from its state.
     */
    private final VirtualBody realBody;
    private final Supplier<Set<SurfEnemy>> enemyGetter;
    private final Iterable<MeleeWave> surfableWaves;
    /**
     * Guess-factor memory keyed by enemy name, created on first lookup by getSurfData.
     */
    private final Map<String, MeleeSurfData> surfDataMap = new HashMap<>();
    /**
     * Weak keys let an entry go once its wave is no longer referenced elsewhere; the map is also
     * cleared each round.
     */
    final Map<MeleeWave, SurfScan> waveDataMap = new WeakHashMap<>();
    /**
     * The 256 most recent statuses; getSurfScan searches them for our position when a wave was
     * aimed.
     */
    final CircularBuffer<RobotStatus> recentStatus = new CircularBuffer<>(256);
    /**
     * DEST_COUNT destination points and paths that are refilled in place on every melee turn.
     */
    private final MutablePoint[] dests = new MutablePoint[DEST_COUNT];
    private final SurfPath[] paths = new SurfPath[DEST_COUNT];
    BattleField field;
    RobotStatus status;
    /**
     * Last position of the nearest enemy, so orbiting can continue while no enemy is found; null
     * at round start.
     */
    Point lastCenter;
    /**
     * Orbit direction, +1 or -1; set to 1 each round and flipped when the opposite orbit scores
     * lower.
     */
    double lastLatDir;

    {
        for (int i = 0; i < DEST_COUNT; i++) {
            dests[i] = new MutablePoint();
            paths[i] = new SurfPath();
        }
    }

    /**
     * Handlers registered here set field and status, and doMovement and paint both dereference
     * them, so an InitBattleEvent and a StatusEvent must arrive before either is called.
     */
    public MeleeVirtualMove(VirtualBody body, Supplier<Set<SurfEnemy>> enemyGetter, Iterable<MeleeWave> surfableWaves, Subject<WaveEvent> waveEvents) {
        this.realBody = body;
        this.enemyGetter = enemyGetter;
        this.surfableWaves = surfableWaves;

        on(InitBattleEvent.class, event -> {
            final var constants = event.getConstants();
            this.field = new BattleField(constants.getBattleFieldWidth(), constants.getBattleFieldHeight());
        });
        on(InitRoundEvent.class, event -> {
            lastLatDir = 1.0;
            lastCenter = null;
            // Clearing here stops statuses and wave data from the previous round from being
            // matched to new waves.
            recentStatus.clear();
            waveDataMap.clear();
        });
        on(StatusEvent.class, event -> {
            this.status = event.getStatus();
            recentStatus.offer(this.status);
        });
        waveEvents.on(WaveEvent.WaveRevealed, event -> {
            final var wave = event.getWave();
            // If the wave has no cached scan yet, it is built now from the status history.
            final var surfScan = getSurfScan(wave);
            final var aimStatus = surfScan.aimStatus;
            final var hitPos = aimStatus.getPos();
            final var bearing0 = U.absBearing(wave.getSource(), hitPos);
            final var heading1 = event.getHeading();
            // Angle between the bullet's real heading and the bearing from the source to where we
            // stood when the wave was aimed.
            final var bearing1 = heading1 - bearing0;
            final var bearing1n = U.normalRelative(bearing1);
            // GuessFactor
            final var unclampedGf = bearing1n / surfScan.mea * surfScan.latDir;
            final var surfData = getSurfData(wave.getEnemy().getName());
            // Values outside ±1.1 are dropped, and the previous lastGf is kept.
            if (-1.1 < unclampedGf && unclampedGf < 1.1) {
                surfData.lastGf = unclampedGf;
            }
        });
    }

    final MeleeSurfData getSurfData(String enemyName) {
        return surfDataMap.computeIfAbsent(enemyName, MeleeSurfData::new);
    }

    public final void doMovement() {
        final var firers = new HashSet<BaseEnemy>();
        for (final var wave : surfableWaves) {
            firers.add(wave.getEnemy());
        }
        // Melee surfing is used when more than one opponent is alive or the waves have more than
        // one firer; a single firer in a duel falls through to orbiting.
        final boolean meleeSurf = status.getOthers() > 1 || firers.size() > 1;
        if (meleeSurf) {
            doMeleeSurf();
        } else {
            final var nearest = Util.argmin(
                    enemy -> duelDistanceSq(this, enemy),
                    enemyGetter.get());
            final Point center;
            // With no nearest enemy, the last stored center is reused; if there is none, the body
            // stops.
            if (nearest == null) {
                center = this.lastCenter;
            } else {
                assert nearest.getLastScan() != null;
                center = this.lastCenter = nearest.getLastScan().getPos();
            }
            if (center == null) {
                realBody.setMove(0);
                return;
            }
            final var p0 = new SurfPath();
            final var p1 = new SurfPath();
            final var roundTime = status.getTime().getRoundTime();
            // Both orbit directions are predicted with the same parameters and differ only in
            // sign.
            SurfUtil.predictOrbit(p0, lastLatDir, roundTime, realBody, center, field, 500);
            SurfUtil.predictOrbit(p1, -lastLatDir, roundTime, realBody, center, field, 500);
            final var d0 = evaluateRisk(p0, false);
            final var d1 = evaluateRisk(p1, false);
            final var min = Math.min(d0, d1);
            final var max = Math.max(d0, d1);
            final var delta = max - min;
            // A tiny floor avoids dividing by zero when both risks are equal; the painted shade is
            // 0 for the safer path and 1 for the other.
            final var factor = delta > 0 ? delta : 1e-30;
            SurfUtil.paintPath(p0, (d0 - min) / factor);
            SurfUtil.paintPath(p1, (d1 - min) / factor);
            // On a tie the current direction is kept.
            if (d1 < d0) {
                lastLatDir = -lastLatDir;
            }
            VirtualBodyController.setSmoothOrbitalMove(realBody, lastLatDir, center, field, 500);
        }
    }

    private void doMeleeSurf() {
        final var nearestEnemy = Util.argmin(
                enemy -> meleeDistanceSq(this, enemy),
                enemyGetter.get());
        // Safe distance is 160 without a scanned nearest enemy; otherwise it is that enemy's
        // distance minus 40, clamped to 120..160. For example, 180 gives 140, 300 gives 160 and
        // 100 gives 120.
        final var safeDistance = nearestEnemy == null || nearestEnemy.getLastScan() == null ? 160
                : U.max(120, U.min(160, U.distance(status.getPos(), nearestEnemy.getLastScan().getPos()) -40));
        final var navDistance = safeDistance < 20 ? 20 : safeDistance;
        final long roundTime = status.getTime().getRoundTime();
        for (int tried = 0; tried < DEST_COUNT; tried++) {
            final var p = paths[tried];
            // Destinations are spaced 2π/32 apart on a circle around our current position.
            U.setProject(dests[tried], status.getPos(), 2*PI*tried/DEST_COUNT, navDistance);
            SurfUtil.predictGoto(p, dests[tried], roundTime, realBody);
        }
        // Risk
        final var risks = new double[DEST_COUNT];
        // With includeDestRisk true, each wave adds only wave danger, and the enemy-distance risk
        // is measured along the whole path instead of at each wave intersection.
        for (int tried = 0; tried < DEST_COUNT; tried++) {
            risks[tried] = evaluateRisk(paths[tried], true);
        }
        // min_i stays -1 only when no risk is below +infinity, that is, when each one is infinite
        // or NaN.
        int min_i = -1;
        double minValue = Double.POSITIVE_INFINITY;
        for (int tried = 0; tried < DEST_COUNT; tried++) {
            if (risks[tried] < minValue) {
                minValue = risks[tried];
                min_i = tried;
            }
        }
        if (min_i == -1) {
            if (DebugPainting.isPainting()) {
                for (int tried = 0; tried < DEST_COUNT; tried++) {
                    SurfUtil.paintPath(paths[tried], Double.POSITIVE_INFINITY);
                }
            }
            realBody.setMove(0);
            return;
        }
        // largest finite risk, infinite risks are skipped
        double maxValue = Double.NEGATIVE_INFINITY;
        for (int tried = 0; tried < DEST_COUNT; tried++) {
            final double finite = nanIfInfinite(risks[tried]);
            if (finite > maxValue) {
                maxValue = finite;
            }
        }
        final var denominator = maxValue - minValue;
        final var factor = denominator > 0 ? denominator : 1e-30;
        if (DebugPainting.isPainting()) {
            for (int tried = 0; tried < DEST_COUNT; tried++) {
                final var p = paths[tried];
                if (field.contains(p.getDest(), 18)) {
                    SurfUtil.paintPath(p, (risks[tried] - minValue) / factor);
                }
            }
        }
        // Ties go to the lowest index, the first destination checked.
        VirtualBodyController.setGoTo(realBody, paths[min_i].getDest());
    }

    public final void paint() {
        DebugPainting.setColor(Color.BLACK);
        field.paint();
        for (final var wave : surfableWaves) {
            final var surfScan = getSurfScan(wave);
            if (surfScan == null) {
                Log.warn.println("ERR: surfScan is null");
                continue;
            }
            // The +1 counts the current turn, so the painted ring matches the wave's radius at the
            // end of this turn.
            final var relTime = status.getTime().getRoundTime() - wave.getFireTime() + 1;
            final var traveled = WaveUtil.getTraveled(wave.getPower(), relTime);
            // The fraction of 500 travelled, limited to 0.1..1, sets the sample count: at 250
            // travelled, ceil(80*0.5) = 40 points on each side.
            final var isCap = traveled / 500.;
            final var hitPos = surfScan.aimStatus.getPos();
            final var sourceToHit = U.absBearing(wave.getSource(), hitPos);
            final double half = 80;
            final int gfiMax = (int) Math.ceil(half * U.limit(0.1, isCap, 1));
            for (int gfi = -gfiMax; gfi <= gfiMax; gfi++) {
                final var fullGf = 1. * gfi / gfiMax;
                // Samples span ±1.1 times the max escape angle around the aim bearing.
                final var cappedGf = fullGf * surfScan.mea * 1.1;
                final var ab = cappedGf + sourceToHit;
                final var danger = getWaveDanger(cappedGf, traveled, getSurfData(wave.getEnemy().getName()), surfScan);
                final var pseudoColor = SurfUtil.getPseudoColor(danger);
                // Safe-colored samples are not drawn.
                if (pseudoColor == SurfUtil.SAFE_COLOR) continue;
                DebugPainting.setColor(pseudoColor);
                final var dest = U.project(wave.getSource(), ab, traveled);
                DebugPainting.drawPos(dest);
            }
        }
    }

    private double evaluateRisk(SurfPath path, boolean includeDestRisk) {
        double risk = 0;

        // Max Energy
        double maxEnergy = 0;
        // The highest scanned energy normalizes the enemy weights; the 1e-30 floor avoids dividing
        // by zero when every scanned enemy has zero energy.
        for (SurfEnemy enemy : enemyGetter.get()) {
            if (enemy.getLastScan() == null) continue;
            double energy = enemy.getLastScan().getEnergy();
            if (energy > maxEnergy) {
                maxEnergy = energy;
            }
        }
        if (maxEnergy == 0) maxEnergy = 1e-30;

        boolean hasIntersect = false;
        double minTimeWeight = Double.POSITIVE_INFINITY;
        double sumWaveDanger = 0;
        // Wave Danger
        for (var wave : surfableWaves) {
            final var surfScan = getSurfScan(wave);
            final var intersect = SurfUtil.getWaveIntersect(wave, path);
            // This is set for any wave at all, so it stays false only when there are no surfable
            // waves.
            hasIntersect = true;
            final var dangerBearing = U.absBearing(wave.getSource(), intersect);
            final var hitBearing = U.absBearing(wave.getSource(), surfScan.aimStatus.getPos());
            // The danger bearing is taken relative to the aim bearing, matching how guess factors
            // were recorded.
            final var gBearing = U.normalRelative(dangerBearing - hitBearing);
            final var dangerDistance = U.distance(wave.getSource(), intersect);
            double waveDanger = getWaveDanger(gBearing, dangerDistance, getSurfData(wave.getEnemy().getName()), surfScan);
            // Turns until the wave hits: current distance minus 26 minus the distance travelled,
            // divided by bullet speed. For example, 110 left at speed 11 gives 10 turns and a
            // weight of 1/101, so nearer waves count more.
            final var gfTraveled = WaveUtil.getTraveled(wave.getPower(), status.getTime().getRoundTime() - wave.getMinFireTime() + 1.0);
            final var hitDistance = U.distance(wave.getSource(), status.getPos()) - 26 - gfTraveled;
            final var timeTilHit = U.max(0, hitDistance) / Rules.getBulletSpeed(wave.getPower());
            final var timeWeight = 1 / (1 + timeTilHit * timeTilHit);
            if (timeWeight < minTimeWeight) {
                minTimeWeight = timeWeight;
            }
            waveDanger *= timeWeight;
            // Scaling by bullet damage lets heavier bullets dominate.
            waveDanger *= Rules.getBulletDamage(wave.getPower());
            sumWaveDanger += waveDanger;
            if (includeDestRisk) continue;
            // Position Risk
            double posDanger = 0;
            boolean isInside = field.contains(intersect, 18);
            // An intersection within 18 of a wall, or outside the field, makes the path's risk
            // infinite.
            if (!isInside) {
                posDanger = Double.POSITIVE_INFINITY;
            } else {
                for (SurfEnemy enemy : enemyGetter.get()) {
                    if (enemy.getLastScan() == null) continue;
                    final var enemyPos = enemy.getLastScan().getPos();
                    final var distance = U.distance(enemyPos, intersect);
                    final var weight = getEnemyPosWeight(maxEnergy, enemy.getLastScan().getEnergy());
                    posDanger += getPosDanger(distance, weight);
                }
            }
            posDanger *= timeWeight;
            risk += posDanger;
        }
        // Dividing by the smallest weight rescales so the latest-hitting wave has weight 1. With
        // no waves, minTimeWeight stays infinity and 0 divided by infinity is 0.
        sumWaveDanger /= minTimeWeight;
        // With no waves, only the risk at the destination counts, unscaled.
        if (!hasIntersect) {
            risk += getDestRisk(path.getDest(), maxEnergy, path.getStartPos());
        } else if (!includeDestRisk) {
            risk /= minTimeWeight;
        } else {
            risk += getDestRisk(path.getDest(), maxEnergy, path.getStartPos()) / minTimeWeight;
        }

        return risk + sumWaveDanger;
    }

    final SurfScan getSurfScan(MeleeWave wave) {
        return waveDataMap.computeIfAbsent(wave, new Function<MeleeWave, SurfScan>() {
            @Override
            public SurfScan apply(MeleeWave wave) {
                RobotStatus recorded = null;
                // The aim is taken from the status one turn before firing; the first status in
                // iteration order at or before that time is used.
                final var bearingTime = wave.getFireTime() - 1;
                for (final var s : recentStatus) {
                    if (s.getTime().getRoundTime() <= bearingTime) {
                        recorded = s;
                        break;
                    }
                }
                // With no matching history, the current status is used instead.
                if (recorded == null) {
                    Log.warn.printf("ERR: aimStatus should not be null");
                    recorded = status;
                }
                final var hotBearing = U.absBearing(wave.getSource(), recorded.getPos());
                // A negative velocity means the robot is moving backwards, so the heading is
                // turned by π to get the direction of travel.
                double posHeading = recorded.getBodyHeading() + (recorded.getVelocity() >= 0 ? 0 : PI);
                final var headingAhead = U.signum(sin(posHeading - hotBearing), 1);
                // Max escape angle asin(8 / bullet speed); power 3 gives speed 11 and about 0.815
                // rad.
                final var mea = asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(wave.getPower()));
                return new SurfScan(recorded, headingAhead, mea);
            }
        });
    }

    /**
     * Energy relative to the strongest enemy, square-rooted and mapped to 0.2..1: 25 against a
     * maximum of 100 gives 0.2 + 0.8*0.5 = 0.6.
     */
    private static double getEnemyPosWeight(double maxEnergy, double enemyEnergy) { // min 0.2
        final double power = enemyEnergy / maxEnergy;
        return 0.2 + 0.8 * Math.sqrt(power);
    }

    private static double nanIfInfinite(double e) {
        if (e == Double.POSITIVE_INFINITY) return Double.NaN;
        return e;
    }

    private static double meleeDistanceSq(MeleeVirtualMove move, SurfEnemy enemy) {
        if (enemy.getLastScan() == null) return Double.POSITIVE_INFINITY;
        return U.distanceSq(enemy.getLastScan().getPos(), move.status.getPos());
    }

    private static double duelDistanceSq(MeleeVirtualMove move, SurfEnemy enemy) {
        if (enemy.getLastScan() == null) return Double.POSITIVE_INFINITY;
        return U.distanceSq(enemy.getLastScan().getPos(), move.status.getPos());
    }

    /**
     * Sums each scanned enemy's position danger, using the enemy's shortest distance to the
     * straight segment from the path's start to its destination.
     */
    private double getDestRisk(Point dest, double maxEnergy, Point lastPos) {
        double risk = 0;

        boolean isInside = field.contains(dest, 18);
        if (!isInside) {
            return Double.POSITIVE_INFINITY;
        }

        for (SurfEnemy enemy : enemyGetter.get()) {
            if (enemy.getLastScan() == null) continue;
            final var enemyPos = enemy.getLastScan().getPos();
            double distance;
            // distance from the enemy to the segment lastPos -> dest
            double A = enemyPos.getX() - lastPos.getX();
            double B = enemyPos.getY() - lastPos.getY();
            double C = dest.getX() - lastPos.getX();
            double D = dest.getY() - lastPos.getY();
            double dot = U.dot(A, B, C, D);
            // A non-positive dot product puts the enemy behind the start, so the distance to the
            // start is used; a non-negative second dot product puts it past the destination.
            if (dot <= 0) {
                distance = U.distance(enemyPos.getX(), enemyPos.getY(), lastPos.getX(), lastPos.getY());
            } else {
                if (U.dot(enemyPos.getX() - dest.getX(), enemyPos.getY() - dest.getY(), C, D) >= 0) {
                    distance = U.distance(enemyPos.getX(), enemyPos.getY(), dest.getX(), dest.getY());
                } else {
                    // Otherwise the perpendicular distance is the absolute cross product divided
                    // by the segment length.
                    distance = abs(C*B - A*D) / Math.sqrt(C*C + D*D);
                }
            }

            final var weight = getEnemyPosWeight(maxEnergy, enemy.getLastScan().getEnergy()) ;
            risk += getPosDanger(distance, weight);
        }

        return risk;
    }

    /**
     * Within 36 the danger is infinite; beyond that it is weight/(distance-36), so 136 with weight
     * 0.6 gives 0.006.
     */
    private static double getPosDanger(double distance, double weight) {
        double risk;
        if (distance <= 36) {
            risk = Double.POSITIVE_INFINITY;
        } else {
            risk = 1 / (distance - 36) * weight;
        }
        return risk;
    }

    /**
     * Sums two peaks: one at the aim bearing (offset 0) and one at the offset given by the enemy's
     * last recorded guess factor.
     */
    private static double getWaveDanger(double relBearing, double dist, MeleeSurfData surfData, SurfScan surfScan) {
        double sum = 0;
        sum += getWavePointDanger(relBearing, dist);
        final double paintGf = surfData.lastGf * surfScan.mea * surfScan.latDir;
        var vgf = relBearing - paintGf;
            vgf = U.normalRelative(vgf);
        sum += getWavePointDanger(vgf, dist);
        return sum;
    }

    /**
     * Peak value is 1.0 at offset 0. At distance 200 the width atan(0.1) is about 0.0997, so an
     * offset of 0.05 gives ux ≈ 0.75, a peak part of ≈ 0.78 and a tail of ≈ 0.06. Beyond ux = π
     * only the tail remains.
     */
    private static double getWavePointDanger(double disBearing, double dist) {
        // cosine-shaped peak scaled by the bot's angular width, plus a slowly decaying tail
        double ux = Math.abs(disBearing) / Math.atan(20 / dist) * 1.5;
        final var limitedUx = U.limit(-PI, ux, PI);
        final var cosUx = U.limit(-1, U.cos(limitedUx), 1);
        final var endUx = 0 + 0.9 * (cosUx + 1) / 2.0;
        return endUx + 0.1 / (ux + 1.0);
    }

    /**
     * Number of melee destinations sampled around the robot each turn.
     */
    private static final int DEST_COUNT = 32;
}
