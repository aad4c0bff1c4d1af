/*
 * A two-dimensional point whose public coordinates can be overwritten directly or through
 * setLocation; the no-argument constructor leaves both at 0.
 */
package aaa.mega.util.math;

public final class MutablePoint implements Point {
    public double x;
    public double y;

    public MutablePoint() {
    }

    public MutablePoint(Point p) {
        setLocation(p);
    }

    public final void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Reads the current coordinates of p into this point, so later changes to p do not show here.
     */
    public final void setLocation(Point p) {
        setLocation(p.getX(), p.getY());
    }

    @Override
    public final double getX() {
        return x;
    }

    @Override
    public final double getY() {
        return y;
    }

    @Override
    public final String toString() {
        return String.format("(%g, %g)", x, y);
    }
}
