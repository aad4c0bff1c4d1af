/*
 * Describes a rectangular field from (0,0) to (width, height). It keeps the four corners as
 * immutable points for a farthest-corner distance, tests whether a point lies inside with an equal
 * margin on every side, and draws an 18-unit inset outline on the debug graphics.
 */
package aaa.next.util;

import aaa.mega.bot.DebugPainting;
import aaa.mega.util.math.ImmutablePoint;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;

import java.awt.geom.Rectangle2D;
import java.util.function.ToDoubleFunction;

public final class BattleField {

    private final double width;

    private final double height;

    private final Point[] corners;

    public BattleField(double width, double height) {
        this.width = width;
        this.height = height;
        this.corners = new Point[]{
                new ImmutablePoint(0, 0),
                new ImmutablePoint(0, height),
                new ImmutablePoint(width, 0),
                new ImmutablePoint(width, height)
        };
    }

    /**
     * Return the largest squared distance between p and the corners of this battle field
     */
    public final double maxDistanceToCornerSq(Point p) {
        ToDoubleFunction<Point> f = (c) -> U.distanceSq(p, c);
        // Starting at negative infinity means the first corner's squared distance always replaces
        // it, so the loop returns the largest of the four.
        double d = Double.NEGATIVE_INFINITY;
        for (Point c : corners) {
            double c0;
            if ((c0 = f.applyAsDouble(c)) > d) {
                d = c0;
            }
        }
        return d;
    }

    public final boolean contains(Point location, double padding) {
        double maxX = width - padding;
        double maxY = height - padding;
        double x = location.getX();
        double y = location.getY();
        // Bounds are inclusive at both ends; with width 800 and padding 20, x passes from 20
        // through 780.
        return x >= padding && y >= padding && x <= maxX && y <= maxY;
    }

    public final double getHeight() {
        return height;
    }

    public final double getWidth() {
        return width;
    }

    public final void paint() {
        DebugPainting.getGraphics().draw(new Rectangle2D.Double(18, 18, width - 36, height - 36));
    }
}
