/*
 * Feeds WaveDetector one scripted turn of events at a time, in a fixed order, and records every
 * WaveDetected event together with the event being handled when it fired. It checks that an enemy
 * energy drop of 2 becomes a single wave with the scan's position and a one-turn firing window,
 * raised during that turn's UpdatedEvent. It also checks that a drop explained by LifeNext's own
 * bullet hit makes no wave, and that waves whose powers differ only by rounding are treated as
 * equal in a HashSet.
 */
package aaa.next.util.detector.wave;

import aaa.mega.bot.events.basic.BeforeUpdatedEvent;
import aaa.mega.bot.events.basic.BulletHitEvent;
import aaa.mega.bot.events.basic.InitBattleEvent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.ScanEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.basic.TurnEndedEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Scan;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.Turns;
import aaa.mega.bot.util.event.BasicEvent;
import aaa.mega.util.math.ImmutablePoint;
import aaa.next.util.detector.wave.util.DetectorWave;
import aaa.next.util.detector.wave.util.MeleeWave;
import aaa.next.util.detector.wave.util.WaveEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import robocode.Bullet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WaveDetectorTest {
    /**
     * The turn whose scan first shows the enemy at 98; its gun has cooled since turn 30.
     */
    private static final int DROP = 40;

    private final WaveDetector detector = new WaveDetector();
    private final List<MeleeWave> detected = new ArrayList<>();
    /**
     * Set before each handle call, so that the listener can record which event triggered
     * detection.
     */
    private BasicEvent current;
    private BasicEvent detectedDuring;
    private Scan lastScan;
    /**
     * This goes into every status; one test raises it to match the energy a bullet hit returns.
     */
    private double myEnergy = 100;

    WaveDetectorTest() {
        detector.getSubject().on(WaveEvent.WaveDetected, e -> {
            detected.add(e.getWave());
            detectedDuring = current;
        });
    }

    private void emit(BasicEvent event) {
        current = event;
        detector.handle(event);
    }

    /**
     * One turn in NextRobot's order, the robot at (400, 100) and the enemy 300 north of it.
     */
    private void turn(long time, double enemyEnergy, BasicEvent... hits) {
        final RobotStatus status = Turns.status(0, time, myEnergy, 400, 100, 1);
        final Timestamp now = status.getTime();
        // Only the first turn sends the battle and round init events, ahead of its status.
        if (time == 0) {
            emit(new InitBattleEvent(now, Turns.constants()));
            emit(new InitRoundEvent(now, status));
        }
        emit(new StatusEvent(now, status));
        // Hit events come after the status and before the scan, so the detector sees them before
        // the new enemy energy.
        for (BasicEvent hit : hits) emit(hit);
        // Keeps the scan so that the wave's source can be checked against it.
        emit(new ScanEvent(now, lastScan = Turns.scan(status, "e", enemyEnergy, 0, 300)));
        emit(new BeforeUpdatedEvent(now));
        emit(new UpdatedEvent(now));
        emit(new TurnEndedEvent(now));
    }

    @Test
    void energyDropIsDetectedAsWaveInSameUpdate() {
        // The enemy holds 100 until DROP and 98 from then on, across 61 turns in all.
        for (long t = 0; t <= DROP + 20; t++) turn(t, t < DROP ? 100 : 98);

        // The 20 turns that follow at 98 raise no further wave.
        assertEquals(1, detected.size());
        final MeleeWave wave = detected.get(0);
        assertEquals(2.0, wave.getPower(), 1e-9);
        assertEquals(lastScan.getPos().getX(), wave.getSource().getX(), 1e-9);
        assertEquals(lastScan.getPos().getY(), wave.getSource().getY(), 1e-9);
        // fired after the last scan at 100, before the scan that shows 98
        assertEquals(DROP - 1, wave.getMinFireTime());
        assertEquals(DROP - 1, wave.getMaxFireTime());
        // The wave is raised while handling the UpdatedEvent of the DROP turn, not the scan or the
        // BeforeUpdatedEvent.
        assertInstanceOf(UpdatedEvent.class, detectedDuring);
        assertEquals(DROP, detectedDuring.getTime().getRoundTime());
    }

    @Test
    void dropExplainedByOwnBulletHitMakesNoWave() {
        for (long t = 0; t < DROP; t++) turn(t, 100);
        // power 0.5 does damage 2 and gives the robot 1.5
        myEnergy = 101.5;
        final Bullet bullet = new Bullet(0, 400, 400, 0.5, "me", "e", false, 1);
        // The hit reports the enemy left at 98, which accounts for the whole drop.
        turn(DROP, 98, new BulletHitEvent(new Timestamp(0, DROP), "e", 98, bullet));
        for (long t = DROP + 1; t <= DROP + 20; t++) turn(t, 98);

        assertEquals(List.of(), detected);
    }

    @Test
    void waveWithPowerNoiseIsFoundInHashSet() {
        final DetectorEnemy enemy = new DetectorEnemy("e", detector);
        final ImmutablePoint source = new ImmutablePoint(400, 400);
        final MeleeWave wave = new DetectorWave(DROP, source, 0.3, DROP, DROP, 0, enemy);
        // 0.1 + 0.2 is 0.30000000000000004, which equals takes as 0.3
        assertTrue(new HashSet<>(List.of(wave)).contains(new DetectorWave(DROP, source, 0.1 + 0.2, DROP, DROP, 0, enemy)));
    }
}
