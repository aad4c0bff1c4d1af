/*
 * Holds one static Graphics2D that all debug drawing goes through. NextRobot switches it to the
 * engine's paint Graphics2D in onPaint and back to the shared NilGraphics2D instance when its
 * BeforePaint condition fires, so components can call the draw helpers at any time without
 * checking isPainting first. The shape helpers take Point positions and build java.awt.geom shapes
 * before drawing them.
 */
package aaa.mega.bot;

import aaa.mega.bot.util.NilGraphics2D;
import aaa.mega.util.math.Point;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jetbrains.annotations.NotNull;

import robocode.Rules;

public final class DebugPainting {
    private static boolean painting = false;
    private static Graphics2D graphics = NilGraphics2D.getInstance();

    /**
     * Turning painting off also swaps graphics back to NilGraphics2D. Turning it on leaves
     * graphics as it is, so setGraphics must be called after it.
     */
    static void setPainting(boolean painting) {
        if (!painting) {
            DebugPainting.graphics = NilGraphics2D.getInstance();
        }
        DebugPainting.painting = painting;
    }

    static void setGraphics(Graphics2D graphics) {
        DebugPainting.graphics = graphics;
    }

    public static boolean isPainting() {
        return painting;
    }

    /**
     * Should not be stored; it is replaced once painting ends.
     */
    @NotNull
    public static Graphics2D getGraphics() {
        return graphics;
    }

    /**
     * Draws a square centred on pos: for pos (100,100) and edge 36 the rectangle starts at (82,82)
     * and is 36 wide and high.
     */
    private static void drawRect(Point pos, double edge) {
        graphics.draw(new Rectangle2D.Double(
                pos.getX() - (edge / 2), pos.getY() - (edge / 2), edge, edge));
    }

    /**
     * 36 matches the side of a Robocode robot body.
     */
    public static void drawBot(Point pos) {
        drawRect(pos, 36D);
    }

    public static void drawPos(Point pos) {
        drawRect(pos, 2D);
    }

    public static void setColor(@NotNull Color color) {
        graphics.setColor(color);
    }

    /**
     * The Ellipse2D bounding box starts at origin minus radius on each axis and is 2*radius wide
     * and high.
     */
    public static void drawCircle(Point origin, double radius) {
        graphics.draw(new Ellipse2D.Double(origin.getX() - radius, origin.getY() - radius, radius * 2, radius * 2));
    }

    public static void draw(Shape s) {
        graphics.draw(s);
    }

    public static void fill(Shape s) {
        graphics.fill(s);
    }

    public static void drawLine(Point start, Point end) {
        final Line2D.Double line = new Line2D.Double(start.getX(), start.getY(), end.getX(), end.getY());
        graphics.draw(line);
    }

    /**
     * Pie-shaped arc around {@code center} with a fixed radius of 1200.
     */
    public static Arc2D arc(Point center, double radius, double startRadians, double extendRadians) {
        final Arc2D arc;
        arc = new Arc2D.Double();

        // setArcByCenter takes degrees; the start angle is shifted back by a quarter turn.
        final double theta = startRadians - Math.PI / 2;
        arc.setArcByCenter(center.getX(), center.getY(), Rules.RADAR_SCAN_RADIUS,
                Math.toDegrees(theta), Math.toDegrees(extendRadians), Arc2D.PIE);
        return arc;
    }
}
