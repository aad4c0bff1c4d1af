package aaa.next.gun.pif;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PifLogTest {

    @Test
    void wavePlaysForwardOntoTargetBetweenLoggedTicks() {
        // The target leaves (0, 100) northwards at 8 a tick from an observer at the origin. A wave
        // at 11.6 fired at 0 has gone (t + 0.5) * 11.6, so it meets the target at t = 94.2 / 3.6.
        double meetDist = 100 + 8 * 94.2 / 3.6;
        // entries each tick, as in a duel, and every second tick, as in a melee
        for (int step : new int[]{1, 2}) {
            PifLog log = new PifLog();
            // The target is at (0, 100 + 8t); with a step of 2 it is logged only on even ticks.
            for (int t = 0; t < 60; t += step) log.addEntry(t, 0, 100 + 8 * t);
            PifScan scan = new PifScan(0, 0, 0, 0, 0, 0, 100, 0, Math.PI, 100, 1, 0);
            PifLog.Intersect intersect = new PifLog.Intersect();
            assertTrue(log.predictRelativeMovement(intersect, scan, scan, 0, 11.6));
            // t ≈ 26.17 and the distance ≈ 309.3. With a step of 2 that falls between logged ticks
            // 26 and 28.
            assertEquals(meetDist, intersect.dist, 0.1, "step " + step);
            // The target stays due north of the origin, so its y equals the distance.
            assertEquals(meetDist, intersect.y, 0.1);
        }
    }
}
