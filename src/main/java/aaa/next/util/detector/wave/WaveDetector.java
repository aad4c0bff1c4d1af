/*
 * Tracks enemy bullets as waves and publishes their lifecycle. The enemy manager builds one
 * DetectorEnemy per name and hands it this detector, and the package-level add, remove and reveal
 * methods are where waves change. The WaveManager component ages waves out by distance travelled.
 * New waves and reveal events are buffered and reach subscribers only on ComponentsUpdatedEvent.
 * Real waves are also indexed in waveMap, so that a later reveal can be matched to them.
 */
package aaa.next.util.detector.wave;

import aaa.mega.bot.Log;
import aaa.mega.bot.component.ComposedComponent;
import aaa.mega.bot.events.basic.InitBattleEvent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.basic.TurnEndedEvent;
import aaa.mega.bot.events.composing.ComponentsUpdatedEvent;
import aaa.mega.bot.util.GameConstants;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.event.EventDispatcher;
import aaa.mega.bot.util.event.Subject;
import aaa.mega.util.ds.hash.MyHashMap;
import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.enemy.EnemyManager;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;
import aaa.next.util.BattleField;
import aaa.next.util.detector.EnergyDrainDetector;
import aaa.next.util.detector.wave.events.VirtualWaveDetectedEvent;
import aaa.next.util.detector.wave.events.VirtualWaveRemovedEvent;
import aaa.next.util.detector.wave.events.WaveDetectedEvent;
import aaa.next.util.detector.wave.events.WaveRemovedEvent;
import aaa.next.util.detector.wave.events.WaveRevealedEvent;
import aaa.next.util.detector.wave.util.AbstractWave;
import aaa.next.util.detector.wave.util.DetectorWave;
import aaa.next.util.detector.wave.util.FireSituation;
import aaa.next.util.detector.wave.util.MeleeWave;
import aaa.next.util.detector.wave.util.VirtualWave;
import aaa.next.util.detector.wave.util.WaveEvent;
import aaa.next.util.wave.WaveManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import robocode.Rules;

public final class WaveDetector extends ComposedComponent {
    /**
     * Every wave event this class emits goes out through here, and subscribers attach through
     * getSubject.
     */
    final EventDispatcher<WaveEvent> dispatcher = new EventDispatcher<>();
    /**
     * Pending waves found since the last flush, filled by addWave and addVirtualWave and emitted
     * in insertion order on ComponentsUpdatedEvent.
     */
    final Collection<MeleeWave> newWaves = new ArrayList<>();
    final Collection<MeleeWave> newVirtualWaves = new ArrayList<>();
    /**
     * Reveal events queued by onWaveRevealed and emitted after both wave lists in the same flush.
     */
    final Collection<WaveRevealedEvent> revealedEvents = new ArrayList<>();
    private final EnergyDrainDetector energyDrainDetector;
    final EnemyManager<DetectorEnemy> enemyManager;
    private final WaveManager<AbstractWave> waveManager;
    /**
     * Holds only real DetectorWaves, hashed and compared weakly, so a VirtualWave built from a
     * revealed shot can look up the stored wave.
     */
    final Map<AbstractWave, AbstractWave> waveMap = new MyHashMap<>(512, 0.75F,
        object -> AbstractWave.weakHash((AbstractWave) object),
        (object, object1) -> AbstractWave.weakEquals((AbstractWave) object, (AbstractWave) object1));
    /**
     * Set on each StatusEvent. The aging predicate and getLastEnemyPower dereference it, so they
     * fail before the first status arrives.
     */
    RobotStatus status;
    /**
     * Built on InitBattleEvent, and getMaxDistToCornerSq needs it before any wave is created.
     */
    BattleField field;

    public WaveDetector() {
        addComponent(energyDrainDetector = new EnergyDrainDetector());
        addComponent(enemyManager = new EnemyManager<>(name -> new DetectorEnemy(name, this)));
        addComponent(waveManager = new WaveManager<>(wave -> {
            // Flight time runs from maxFireTime, the latest possible shot, so the wave lives while
            // any fire time in its window could still fall short of the corner. Example: power 3
            // gives speed 11, and 10 ticks give 110, so 12100 is compared with the squared corner
            // distance. The assignment runs before the right operand reads distance, because Java
            // evaluates left to right.
            double distance;
            // a wave stays alive until it could have passed the farthest corner of the field
            return (distance = U.max(0.0, status.getTime().getRoundTime() - wave.getMaxFireTime() - 1)
                * Rules.getBulletSpeed(wave.getPower())) * distance <= wave.getMaxDistToCornerSq();
        }, new WaveManager.WaveEventListener<AbstractWave>() {
            @Override public final void onRemoveWave(AbstractWave wave) {
                // Virtual waves are never put in waveMap, so only the owning enemy, if it is still
                // known, and the subscribers are told.
                if (wave instanceof VirtualWave) {
                    VirtualWave virtualWave = (VirtualWave) wave;
                    DetectorEnemy enemy = enemyManager.findEnemy(virtualWave.getEnemy().getName());
                    if (enemy != null) {
                        enemy.onRemoveVirtualWave(virtualWave);
                    }
                    dispatcher.emit(new VirtualWaveRemovedEvent(virtualWave));
                } else if (wave instanceof DetectorWave) {
                    // The removal is announced first, and the wave then leaves waveMap, so later
                    // reveals cannot match it.
                    dispatcher.emit(new WaveRemovedEvent((DetectorWave) wave));
                    waveMap.remove(wave);
                }
            }
        }));
        on(InitBattleEvent.class, event -> {
            GameConstants constants = event.getConstants();
            field = new BattleField(constants.getBattleFieldWidth(), constants.getBattleFieldHeight());
        });
        on(InitRoundEvent.class, event -> {
            // All pending buffers and the index are reset, so nothing from the previous round is
            // emitted or matched.
            newWaves.clear();
            newVirtualWaves.clear();
            revealedEvents.clear();
            waveMap.clear();
        });
        on(StatusEvent.class, event -> status = event.getStatus());
        on(ComponentsUpdatedEvent.class, event -> {
            // Waves recorded while the components updated become visible only here, detected
            // first, then virtual, then revealed, and each buffer is emptied after its pass.
            for (MeleeWave wave : newWaves) {
                dispatcher.emit(new WaveDetectedEvent(wave));
            }
            newWaves.clear();
            for (MeleeWave wave : newVirtualWaves) {
                dispatcher.emit(new VirtualWaveDetectedEvent(wave));
            }
            newVirtualWaves.clear();
            for (WaveRevealedEvent revealed : revealedEvents) {
                dispatcher.emit(revealed);
            }
            revealedEvents.clear();
        });
        on(TurnEndedEvent.class, event -> {
        });
    }

    public final Subject<WaveEvent> getSubject() {
        return dispatcher;
    }

    public final double getLastEnemyPower(@NotNull String name) {
        double lastFirePower;
        DetectorEnemy enemy;
        if ((enemy = enemyManager.findEnemy(name)) != null) {
            // The last fire power counts only if the shot came fewer than 30 ticks ago. For
            // example, at round time 100 a shot at 75 counts (25), but one at 70 does not (30). An
            // unknown name logs a warning and yields 0.
            if (status.getTime().getRoundTime() - enemy.getLastFireTime() < 30) {
                lastFirePower = enemy.getLastFirePower();
            } else {
                lastFirePower = 0;
            }
        } else {
            Log.warn.printf("WaveDetectorEnemy@%s is null", name);
            lastFirePower = 0;
        }
        return lastFirePower;
    }

    final void addVirtualWave(VirtualWave wave) {
        // Virtual waves are aged and announced like real ones, but they are never indexed, so
        // reveals never match them.
        waveManager.addWave(wave);
        newVirtualWaves.add(wave);
    }

    final void addWave(DetectorWave wave) {
        // The manager starts aging the wave, waveMap makes it matchable by a reveal, and newWaves
        // defers its announcement to the next flush.
        waveManager.addWave(wave);
        waveMap.put(wave, wave);
        newWaves.add(wave);
    }

    final double getMaxDistToCornerSq(Point source) {
        return field.maxDistanceToCornerSq(source);
    }

    final VirtualWave createVirtualWave(long fireTime, Point source, double power, long minFireTime,
                                        long maxFireTime, BaseEnemy enemy) {
        // The squared distance from source to the farthest field corner is the bound the aging
        // predicate compares against.
        double maxDistToCornerSq = getMaxDistToCornerSq(source);
        return new VirtualWave(fireTime, source, power, minFireTime, maxFireTime, maxDistToCornerSq, enemy);
    }

    final boolean isEnergyDrain() {
        return energyDrainDetector.isEnergyDrain();
    }

    final void removeVirtualWave(VirtualWave virtualWave) {
        waveManager.removeWave(virtualWave);
    }

    final void onWaveRevealed(FireSituation fire, double power, double heading, BaseEnemy enemy) {
        // A probe wave pinned to the known fire time, with its minimum and maximum both equal to
        // it. It is never added to the manager and serves only as a weak key into waveMap.
        AbstractWave wave = createVirtualWave(fire.getFireTime(), fire.getSource(), power, fire.getFireTime(), fire.getFireTime(), enemy);
        AbstractWave existing;
        if ((existing = waveMap.get(wave)) != null) {
            // On a weak match, the event carries the stored wave, which is then dropped from the
            // manager.
            revealedEvents.add(new WaveRevealedEvent(existing, heading));
            waveManager.removeWave(existing);
        } else {
            // With no weak match, the event carries the probe wave itself.
            revealedEvents.add(new WaveRevealedEvent(wave, heading));
            // otherwise look for the wave of the same enemy closest in power and fire time
            double minDistSq = Double.POSITIVE_INFINITY;
            AbstractWave closest = null;
            for (AbstractWave other : waveMap.keySet()) {
                double powerDiff;
                double timeDiff;
                double distSq;
                // Picks the nearest wave of the same enemy by squared power difference plus
                // squared fire-time difference, and Objects.equals lets two null enemies match.
                if (Objects.equals(other.getEnemy(), wave.getEnemy()) &&
                    (distSq = (0
                        + (powerDiff = other.getPower() - wave.getPower()) * powerDiff
                        + (timeDiff = other.getFireTime() - wave.getFireTime()) * timeDiff)) < minDistSq) {
                    minDistSq = distSq;
                    closest = other;
                }
            }
            AbstractWave match;
            if (closest != null) {
                Log.debug.printf("%b %s %s %g", AbstractWave.weakEquals(closest, wave), wave, closest, minDistSq);
                // A candidate matches only below 65. With equal power, waves 8 ticks apart give 64
                // and match, while 9 ticks apart give 81 and do not.
                match = minDistSq < 0x41 ? closest : null;
            } else {
                Log.debug.printf("no match wave %s %d", wave, waveMap.size());
                match = null;
            }
            if (match != null) {
                // The matched wave leaves the manager, while the queued reveal event still refers
                // to the probe wave.
                waveManager.removeWave(match);
            }
        }
    }
}
