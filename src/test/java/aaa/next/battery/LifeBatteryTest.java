package aaa.next.battery;

import aaa.mega.bot.events.basic.InitBattleEvent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.ScanEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.Turns;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LifeBatteryTest {
    /**
     * Powers are floating sums, compared to table entries within 1e-9.
     */
    private static final double DELTA = 1e-9;

    /**
     * Power after two turns of seeing one enemy; the battery reads distances before the enemies
     * take this turn's scan, so the first turn still sees the starting 400.
     */
    private static double power(double energy, int others, double enemyEnergy, double distance) {
        // Every enemy's own power is 3, never under ours, so it caps nothing.
        LifeBattery battery = new LifeBattery(List::of, enemy -> 3);
        battery.handle(new InitBattleEvent(new Timestamp(0, 0), Turns.constants()));
        battery.handle(new InitRoundEvent(new Timestamp(0, 0), Turns.status(0, 0, energy, 400, 300, others)));
        // Two turns, because the first still reads the starting distance of 400.
        for (long time = 1; time <= 2; time++) {
            RobotStatus status = Turns.status(0, time, energy, 400, 300, others);
            battery.handle(new StatusEvent(status.getTime(), status));
            battery.handle(new ScanEvent(status.getTime(), Turns.scan(status, "enemy", enemyEnergy, 1, distance)));
            battery.handle(new UpdatedEvent(status.getTime()));
        }
        return battery.getBulletPower();
    }

    @Test
    void rangeSetsPower() {
        // melee: 3 up to 325, rounded down to the table's top
        assertEquals(2.45, power(100, 2, 100, 74), DELTA);
        assertEquals(2.45, power(100, 2, 100, 324), DELTA);
        assertEquals(1.95, power(100, 2, 100, 326), DELTA);
        // one on one: 2.45 only under 75
        assertEquals(2.45, power(100, 1, 100, 74), DELTA);
        assertEquals(1.95, power(100, 1, 100, 76), DELTA);
    }

    @Test
    void lowEnergyAtLongRangeFollowsCube() {
        // (80 - 40) * 4 = 160 clamps to 63: (40 / 63)^3 * 1.95 = 0.499, down to 0.45
        assertEquals(0.45, power(40, 2, 80, 400), DELTA);
        // (30 - 30) * 4 = 0 clamps to 35: (30 / 35)^3 * 1.95 = 1.228, down to 1.15
        assertEquals(1.15, power(30, 2, 30, 400), DELTA);
        // (49.5 / 63)^3 * 1.95 = 0.946 is within 0.01 under 0.95, so 0.95
        assertEquals(0.95, power(49.5, 2, 100, 400), DELTA);
        // 100 is not under 35, so no cut
        assertEquals(1.95, power(100, 2, 100, 400), DELTA);
    }

    @Test
    void weakTargetGetsJustEnoughPower() {
        // 2.01 / 4 = 0.5025, up to 0.55
        assertEquals(0.55, power(100, 2, 2, 50), DELTA);
        // (10.01 + 2) / 6 = 2.0017, up to 2.25
        assertEquals(2.25, power(100, 2, 10, 50), DELTA);
        // 0.31 is at most 0.4: 0.1
        assertEquals(0.1, power(100, 2, 0.3, 50), DELTA);
        // 1.95 * 1.1 is not over 2.25, so 1.95 stays
        assertEquals(1.95, power(100, 2, 10, 400), DELTA);
    }

    @Test
    void powerKeepsMinimumAndEnergyReserve() {
        // (5 / 63)^3 * 1.95 = 0.001 is raised to 0.1
        assertEquals(0.1, power(5, 2, 100, 400), DELTA);
        // 2.45 would leave under 0.01: the highest entry under 1 - 0.01
        assertEquals(0.95, power(1, 2, 100, 50), DELTA);
        // 0.1 leaves 0.02, but 0.11 - 0.01 is under 0.1: no shot
        assertEquals(0.1, power(0.12, 2, 100, 50), DELTA);
        assertEquals(0, power(0.11, 2, 100, 50), DELTA);
        // About 307 energies from 0.01 to 4. Each must give no shot, or at least 0.1 that leaves
        // 0.01.
        for (double energy = 0.01; energy < 4; energy += 0.013) {
            double shot = power(energy, 2, 100, 50);
            assertTrue(shot == 0 || shot >= 0.1 && energy - shot >= 0.01, energy + " -> " + shot);
        }
    }
}
