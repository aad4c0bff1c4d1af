/*
 * Checks Predictor.getNewVelocity against Robocode's movement rules. Single steps test
 * acceleration, braking and the speed cap. A turn-by-turn drive over many distances tests that the
 * robot stops exactly on the goal without passing it. The middle argument is the distance left,
 * and the infinities stand for driving on with no goal.
 */
package aaa.mega.bot.util;

import org.junit.jupiter.api.Test;

import static java.lang.Double.NEGATIVE_INFINITY;
import static java.lang.Double.POSITIVE_INFINITY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static robocode.Rules.ACCELERATION;
import static robocode.Rules.DECELERATION;
import static robocode.Rules.MAX_VELOCITY;

class PredictorTest {
    private static final double DELTA = 1e-9;

    @Test
    void followsEngineAcceleration() {
        assertEquals(ACCELERATION, Predictor.getNewVelocity(0, POSITIVE_INFINITY, MAX_VELOCITY), DELTA);
        // From 7.5 a full step of 1 would pass the cap, so the result is clamped to 8.
        assertEquals(MAX_VELOCITY, Predictor.getNewVelocity(7.5, POSITIVE_INFINITY, MAX_VELOCITY), DELTA);
        // over the limit it brakes, by 2 at most
        assertEquals(8 - DECELERATION, Predictor.getNewVelocity(8, POSITIVE_INFINITY, 5), DELTA);
        assertEquals(-ACCELERATION, Predictor.getNewVelocity(0, NEGATIVE_INFINITY, MAX_VELOCITY), DELTA);
        assertEquals(-MAX_VELOCITY, Predictor.getNewVelocity(-8, NEGATIVE_INFINITY, MAX_VELOCITY), DELTA);
        // moving away: braking takes speed / 2 of the turn, the rest speeds up by 1
        assertEquals((1 - 1 / DECELERATION) * ACCELERATION, Predictor.getNewVelocity(-1, POSITIVE_INFINITY, MAX_VELOCITY), DELTA);
        // Moving away at 2 with the goal 100 ahead: one full braking step lands exactly on 0, and
        // no time is left to speed up.
        assertEquals(0, Predictor.getNewVelocity(-DECELERATION, 100, MAX_VELOCITY), DELTA);
        // At -8 the whole turn is spent braking, so the result is -6.
        assertEquals(-8 + DECELERATION, Predictor.getNewVelocity(-8, POSITIVE_INFINITY, MAX_VELOCITY), DELTA);
        // Mirror of the case from -1: half a turn braking at DECELERATION 2 and half at
        // ACCELERATION 1 gives -0.5.
        assertEquals(-(1 - 1 / DECELERATION) * ACCELERATION, Predictor.getNewVelocity(1, NEGATIVE_INFINITY, MAX_VELOCITY), DELTA);
    }

    @Test
    void stopsExactlyAtDistance() {
        // Starts go from -300 to 300 in steps of 0.7, covering both signs and fractional
        // distances; the sign of start tells which way the goal lies.
        for (double start = -300; start <= 300; start += 0.7) {
            // Each start is tried from rest and from speed 3 directed away from the goal.
            for (double velocity0 : new double[]{0, -3 * Math.signum(start)}) {
                double distance = start;
                double velocity = velocity0;
                // Runs until within DELTA of the goal and stopped, or for 100 turns; the asserts
                // after the loop catch a run that never settled.
                for (int turn = 0; turn < 100 && (Math.abs(distance) > DELTA || velocity != 0); turn++) {
                    double next = Predictor.getNewVelocity(velocity, distance, MAX_VELOCITY);
                    String at = start + " from " + velocity0 + " turn " + turn + ": " + velocity + " -> " + next;
                    // Each step must keep speed within the cap, gain at most ACCELERATION in
                    // speed, and change velocity by at most DECELERATION.
                    assertTrue(Math.abs(next) <= MAX_VELOCITY + DELTA, at);
                    assertTrue(Math.abs(next) - Math.abs(velocity) <= ACCELERATION + DELTA, at);
                    assertTrue(Math.abs(next - velocity) <= DECELERATION + DELTA, at);
                    // The distance left shrinks by the distance moved this turn.
                    distance -= next;
                    velocity = next;
                    // never past the goal
                    assertTrue(distance * Math.signum(start) >= -DELTA, at);
                }
                assertEquals(0, distance, DELTA, start + " from " + velocity0);
                assertEquals(0, velocity, DELTA, start + " from " + velocity0);
            }
        }
    }
}
