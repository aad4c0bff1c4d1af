/*
 * Pulls a destination lying within 20 units of an edge onto the 20-unit inset line, at distance
 * stick from the current location, on the side picked by the sign of absBearingDirection. dest is
 * changed in place; the result is false when dest was already inside and true after any
 * correction, including when the loop gives up.
 */
package aaa.next.util;

import aaa.mega.bot.Log;
import aaa.mega.util.math.MutablePoint;
import aaa.mega.util.math.Point;

public final class WallSmooth {

    public static boolean smooth(BattleField battleField, Point currentLocation, MutablePoint dest, double absBearingDirection, double stick) {
        int counter = 0;

        if (battleField.contains(dest, 20)) {
            return false;
        }

        double FIELD_WIDTH = battleField.getWidth() - 20;

        double FIELD_HEIGHT = battleField.getHeight() - 20;

        while (true) {
            counter++;
            // counter reaches 5 on the fifth pass, so at most four corrections are tried; a corner
            // can need two, one per wall.
            if (counter >= 5) {
                Log.debug.printf("WallSmooth Infinite Loop %s", dest);
                new Exception().printStackTrace();
                return true;
            }
            // slide along the offending wall, keeping a radius of stick from the current location
            if (dest.getY() > FIELD_HEIGHT) {
                // With height 600, current y 560 and stick 100: y = 20 and x = sqrt(10000 - 400) ≈
                // 97.98, so dest becomes (current x + 97.98, 580).
                double y = FIELD_HEIGHT - currentLocation.getY();
                // dest lands on the wall line stick from the current location; if the wall is
                // more than stick away, sqrt yields NaN.
                double x = Math.sqrt(stick * stick - (y * y));
                // Across the four branches a positive sign moves +x on the max-y wall, -y on the
                // max-x wall, -x at y = 20 and +y at x = 20, one consistent turn around the field.
                x *= absBearingDirection;
                dest.setLocation(currentLocation.getX() + x, FIELD_HEIGHT);
            } else if (dest.getX() > FIELD_WIDTH) {
                double x = FIELD_WIDTH - currentLocation.getX();
                double y = Math.sqrt(stick * stick - (x * x));
                y *= -absBearingDirection;
                dest.setLocation(FIELD_WIDTH, currentLocation.getY() + y);
            } else if (dest.getY() < 20) {
                double y = currentLocation.getY() - 20;
                double x = Math.sqrt(stick * stick - (y * y));
                x *= -absBearingDirection;
                dest.setLocation(currentLocation.getX() + x, 20);
            } else if (dest.getX() < 20) {
                double x = currentLocation.getX() - 20;
                double y = Math.sqrt(stick * stick - (x * x));
                y *= absBearingDirection;
                dest.setLocation(20, currentLocation.getY() + y);
            }
            if (battleField.contains(dest, 20)) {
                return true;
            }
        }
    }
}
