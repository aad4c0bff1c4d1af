/*
 * A two-dimensional point whose public coordinates are fixed at construction; toString prints both
 * in %g format.
 */
package aaa.mega.util.math;

public final class ImmutablePoint implements Point {
    public final double x;
    public final double y;

    public ImmutablePoint(double x, double y) {
        this.x = x;
        this.y = y;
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
