/*
 * Tests WallSmooth.smooth on an 800 by 600 field, which returns false and leaves the destination
 * alone when it lies within a 20-unit margin of the walls. Otherwise it returns true and moves the
 * destination onto the margin line, keeping it the stick's length away from the robot's location,
 * on the side that the direction picks.
 */
package aaa.next.util;

import aaa.mega.util.math.ImmutablePoint;
import aaa.mega.util.math.MutablePoint;
import aaa.mega.util.math.Point;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WallSmoothTest {
    private static final BattleField FIELD = new BattleField(800, 600);

    @Test
    void leavesDestinationInsideMargin() {
        for (Point inside : new Point[]{new ImmutablePoint(400, 300), new ImmutablePoint(20, 580), new ImmutablePoint(780, 20)}) {
            MutablePoint dest = new MutablePoint(inside);
            // Points exactly 20 from two walls still count as inside.
            assertFalse(WallSmooth.smooth(FIELD, new ImmutablePoint(400, 300), dest, 1, 140));
            assertEquals(inside.getX(), dest.getX());
            assertEquals(inside.getY(), dest.getY());
        }
    }

    @Test
    void slidesOntoMarginAtStick() {
        // 140^2 - 80^2 = 13200 along the wall; positive turns clockwise
        double along = Math.sqrt(13200);
        // (400, 500) lies 80 under the margin line y = 580, so with a stick of 140 the point lands
        // sqrt(13200), about 114.9, along that line.
        assertSmoothed(new ImmutablePoint(400, 500), new ImmutablePoint(400, 590), 140, 1, 400 + along, 580);
        assertSmoothed(new ImmutablePoint(400, 500), new ImmutablePoint(400, 590), 140, -1, 400 - along, 580);
        // At the right wall the margin line is x = 780, and direction 1 slides the point towards
        // lower y.
        assertSmoothed(new ImmutablePoint(700, 300), new ImmutablePoint(790, 300), 140, 1, 780, 300 - along);
        // a longer stick: 200^2 - 80^2 = 33600 along the wall
        assertSmoothed(new ImmutablePoint(400, 500), new ImmutablePoint(400, 700), 200, 1, 400 + Math.sqrt(33600), 580);
    }

    /**
     * Checks that smoothing happened and that the destination landed within 1e-9 of (x, y).
     */
    private static void assertSmoothed(Point location, Point destination, double stick, double direction, double x, double y) {
        MutablePoint dest = new MutablePoint(destination);
        assertTrue(WallSmooth.smooth(FIELD, location, dest, direction, stick));
        assertEquals(x, dest.getX(), 1e-9);
        assertEquals(y, dest.getY(), 1e-9);
    }
}
