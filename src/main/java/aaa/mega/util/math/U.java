/*
 * Double helpers for the bot's geometry: tolerant equality, sign with a fallback, clamping, angle
 * wrapping, polynomial sin and cos, a fast atan2, and point projection, bearing and distance.
 * Angles use a convention where bearing 0 points along +y and x grows with sin, so project and
 * absBearing agree: projecting from a point by absBearing(a, b) over distance(a, b) lands near b.
 * sin and cos both pass their input through normalRelative before evaluating their polynomials.
 */
package aaa.mega.util.math;

public final class U {
    /**
     * The tolerance is absolute, not relative, so eq(1, 1 + 5e-10) is true while two large values
     * that differ only in their last bits are not; any NaN argument gives false.
     */
    public static boolean eq(double a, double b) {
        if (Math.abs(a - b) < 1e-9) return true;
        return false;
    }

    /**
     * Zero of either sign (since -0.0 == 0 holds) and NaN return the fallback; every other value
     * gives ±1, e.g. signum(-3, 1) = -1.
     */
    public static double signum(double a, double fallback) {
        if (a == 0 || Double.isNaN(a)) return fallback;
        return Math.copySign(1D, a);
    }

    /**
     * A NaN in a comes back as the result, while a NaN in b is ignored, because the comparison is
     * false either way.
     */
    public static double max(double a, double b) {
        if (a < b) return b;
        return a;
    }

    public static double min(double a, double b) {
        if (a > b) return b;
        return a;
    }

    /**
     * The max test runs first, so when min > max the result is max; a NaN v passes through
     * unchanged because both comparisons are false.
     */
    public static double limit(double min, double v, double max) {
        if (v > max) return max;
        if (v < min) return min;
        return v;
    }

    /**
     * Wraps an angle into [-π, π) by subtracting whole turns of 2π, e.g. 4 gives 4 - 2π ≈ -2.283,
     * and π maps to -π.
     */
    public static double normalRelative(double radians) {
        return radians - Math.floor((radians + Math.PI) * 0.15915494309189535) * 6.283185307179586;
    }

    /**
     * Odd polynomial in the wrapped angle, evaluated in a² by Horner's rule.
     */
    private static double sin(double a) {
        a = normalRelative(a);
        double a2 = a * a;

        return a * (
            0.9999997070441565 + a2 * (
                - 0.16666577219696163 + a2 * (
                    0.00833255814755188 + a2 * (
                        - 0.00019812576341780668 + a2 * (
                            2.7040521830779905E-6 + a2 * ( - 2.053428562897466E-8)
                        )
                    )
                )
            )
        );
    }

    /**
     * Even polynomial in the wrapped angle; at 0 it returns the constant term rather than exactly
     * 1.
     */
    public static double cos(double a) {
        a = normalRelative(a);
        double a2 = a * a;

        return 0.9999994437395372 + a2 * (
            - 0.49999558249906506 + a2 * (
                0.04166103373540211 + a2 * (
                    - 0.0013862750706257368 + a2 * (
                        0.000024253240138103304 + a2 * ( - 2.2194178278635372E-7)
                    )
                )
            )
        );
    }

    /**
     * Only the origin gets an explicit 0. Otherwise the first-quadrant angle is computed from |y|
     * and |x|, mirrored to π - angle when x < 0, then negated when y < 0; for y = -1 and x = -1
     * that gives about π/4, then 3π/4, then -3π/4.
     */
    private static double atan2(double y, double x) {
        if (y == 0.0 && x == 0.0) return 0.0;

        final double ay = Math.abs(y);
        final double ax = Math.abs(x);

        // keep the Chebyshev argument within [0, 1]
        double angle = ay > ax
            ? Math.PI / 2 - FastMath.atanChebyshev(ax / ay)
            : FastMath.atanChebyshev(ay / ax);

        if (x < 0) angle = Math.PI - angle;
        if (y < 0) angle = -angle;

        return angle;
    }

    /**
     * Allocates a new point; for pos (100, 100), bearing 0 and distance 50, the result is about
     * (100, 150), and bearing π/2 moves along +x instead.
     */
    public static Point project(final Point pos, double absBearing, double distance) {
        return new ImmutablePoint(
            pos.getX() + U.sin(absBearing) * distance,
            pos.getY() + U.cos(absBearing) * distance
        );
    }

    /**
     * Writes into dest instead of allocating, so dest may be the same object as pos only if pos is
     * read before x is overwritten, which the second line does not do.
     */
    public static void setProject(final MutablePoint dest, final Point pos, double absBearing, double distance) {
        dest.x = pos.getX() + U.sin(absBearing) * distance;
        dest.y = pos.getY() + U.cos(absBearing) * distance;
    }

    /**
     * Passes dx as atan2's y argument and dy as its x argument, so a target straight up (+y) has
     * bearing 0 and one along +x has π/2; identical points give 0.
     */
    public static double absBearing(final Point a, final Point b) {
        return atan2(b.getX() - a.getX(), b.getY() - a.getY());
    }

    public static double absBearing(final double x0, final double y0, final double x1, final double y1) {
        return atan2(x1 - x0, y1 - y0);
    }

    public static double distance(final Point a, final Point b) {
        final double x = a.getX() - b.getX();
        final double y = a.getY() - b.getY();

        return Math.sqrt(x * x + y * y);
    }

    /**
     * Reuses the parameters x0 and y0 as the coordinate differences.
     */
    public static double distance(double x0, double y0, final double x1, final double y1) {
        x0 -= x1;
        y0 -= y1;

        return Math.sqrt(x0 * x0 + y0 * y0);
    }

    /**
     * Skips the square root; comparing squared distances gives the same ordering as comparing
     * distances.
     */
    public static double distanceSq(final Point a, final Point b) {
        final double x = a.getX() - b.getX();
        final double y = a.getY() - b.getY();

        return x * x + y * y;
    }

    public static double distanceSq(double x0, double y0, final double x1, final double y1) {
        x0 -= x1;
        y0 -= y1;

        return x0 * x0 + y0 * y0;
    }

    public static double dot(double x1, double y1, double x2, double y2) {
        return x1 * x2 + y1 * y2;
    }
}
