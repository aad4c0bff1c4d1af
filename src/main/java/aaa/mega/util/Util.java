package aaa.mega.util;

import aaa.mega.bot.Log;
import aaa.mega.util.math.ImmutablePoint;
import aaa.mega.util.math.Point;

import java.util.function.ToDoubleFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Util {
	@Nullable
	public static <E> E argmin(@NotNull ToDoubleFunction<E> func, Iterable<E> list) {
		// Starting at positive infinity, an element scoring positive infinity never wins either,
		// so all such scores also yield null.
		double min = Double.POSITIVE_INFINITY;
		E argmin = null;
		for (E e : list) {
			double y;
			// Strict less-than keeps the first of equal minima; NaN scores never win, so an empty
			// list or all-NaN scores yield null.
			if ((y = func.applyAsDouble(e)) < min) {
				min = y;
				argmin = e;
			}
		}
		return argmin;
	}

	/**
	 * Linearly interpolates (or extrapolates) a position at the given time
	 * from two positions observed at two different times.
	 * @param sourceA the first source of location in time
	 * @param timeA the timestamp or some numerical value corresponding to time
	 * @param sourceB the second source of location in time
	 * @param timeB the timestamp or some numerical value corresponding to time
	 * @param time the time you need to model
	 * @return the interpolated location at the given time
	 */
	@NotNull
	public static Point interpolatePos(@NotNull Point sourceA, double timeA, @NotNull Point sourceB, double timeB, double time) {
		// Equal times would divide by zero, so the first point is returned unchanged.
		if (timeB == timeA) {
			Log.warn.printf("No need to interpolate!");
			return sourceA;
		}
		// s is the fraction of the way from A to B: timeA=10, timeB=20, time=25 gives s=0.5/1.0...
		// s=1.5, extrapolating past B.
		double s = (time - timeA) / (timeB - timeA);
		// This weighting gives A exactly at s = 0 and B exactly at s = 1; the times may be in any
		// unit, since only their ratio counts.
		double x = sourceA.getX() * (1 - s) + sourceB.getX() * s;
		double y = sourceA.getY() * (1 - s) + sourceB.getY() * s;
		return new ImmutablePoint(x, y);
	}
}
