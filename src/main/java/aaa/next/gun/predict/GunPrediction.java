/*
 * Stores a prediction as bearing breakpoints: each added range puts +change at its start and
 * -change at its end, so summing heights in bearing order gives the stacked density at any
 * bearing. getMaxHeight reports one prediction's peak density. The static combiner scales every
 * prediction by its prediction weight and, unless normalized, by 1/totalWeight. It then sweeps all
 * breakpoints together to find the bearing interval where combined coverage is highest. It also
 * records, as a 64-bit mask indexed by list position, which predictions had positive height there.
 */
package aaa.next.gun.predict;

import aaa.mega.bot.Log;
import aaa.mega.util.interfaces.Prediction;
import aaa.mega.util.math.U;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GunPrediction implements Prediction {
	/**
	 * Unordered until getMaxHeight sorts it in place; sorted records whether that order is still
	 * valid.
	 */
	private final List<Indice> indices = new ArrayList<>();
	private boolean normalized;
	private boolean sorted = false;
	/**
	 * Sum of change over all added pairs; the combiner divides heights by it for predictions that
	 * are not normalized.
	 */
	private double totalWeight = 0;
	private double predictionWeight = 1;

	/**
	 * Initializes a new GunPrediction instance
	 */
	GunPrediction() {
		this(false);
	}

	GunPrediction(boolean normalized) {
		this.normalized = normalized;
	}

	/**
	 * Adds points to the prediction.
	 *
	 * @param bearing1 start of the range
	 * @param bearing2 end of the range
	 * @param change   may be negative
	 */
	protected void addIndicePair(double bearing1, double bearing2, double change) {
		// Any new pair breaks the bearing order that getMaxHeight caches.
		sorted = false;
		indices.add(new Indice(bearing1, change));
		// The end gets the negated change so the range stops contributing after bearing2, e.g.
		// (0.1, 0.3, 2) gives <0.1, 2> and <0.3, -2>.
		indices.add(new Indice(bearing2, -change));
		totalWeight += change;
	}

	/**
	 * Walks the indices sorted by bearing, summing their heights, and returns the largest
	 * cumulative height reached (0 if there are no indices).
	 */
	public final double getMaxHeight() {
		if (indices.isEmpty()) {
			return 0;
		}

		if (!sorted) {
			Collections.sort(indices);
			sorted = true;
		}

		// Starting at 0 means a running sum that never rises above zero reports 0.
		double maxHeight = 0;
		double cumHeight = 0;

		for (Indice indice : indices) {
			cumHeight += indice.height;
			if (cumHeight >= maxHeight) {
				maxHeight = cumHeight;
			}
		}

		return maxHeight;
	}

	/**
	 * @return the bearing to aim at, or {@code Double.NaN} if there is none
	 */
	public static <T extends GunPrediction> double getAbsBearingAdvanced(List<T> predictions, @Nullable boolean[] covered) {
		if (predictions.isEmpty()) {
			return Double.NaN;
		}

		// Masks are longs, so past 64 predictions the shifted bits collide.
		if (predictions.size() > 64) {
			Log.debug.printf("WARNING: Too many (%d) predictions. Returned covered won't be correct", predictions.size());
		}

		List<AdvancedIndice> indices = new ArrayList<>();

		int predIndex = 0;
		for (GunPrediction prediction : predictions) {
			// Example: not normalized, totalWeight 4, predictionWeight 0.5 gives a factor of 0.125
			// on every height.
			double weightCorrection = prediction.normalized ? 1.0D : 1.0D / prediction.totalWeight;
			weightCorrection *= prediction.predictionWeight;
			for (Indice indice : prediction.indices) {
				indices.add(new AdvancedIndice(indice, weightCorrection, predIndex));
			}
			++predIndex;
		}

		if (indices.isEmpty()) {
			return Double.NaN;
		}

		// Ordered by bearing only; the sort is stable, so equal bearings keep insertion order.
		Collections.sort(indices);

		Indice indice = null;
		Indice iceMax = null;
		double mostHeight = 0;
		double cumHeight = 0;
		double[] byBulletHeight = new double[predictions.size()];
		long iceMaskMax = 0;
		long iceMask = 0;

		/*
		 * Negative weights can make a prediction's cumulative height drop below zero, so every
		 * prediction's height is shifted to start from its own minimum.
		 */
		double[] minCumHeight = new double[predictions.size()];
		for (AdvancedIndice auxIndice : indices) {
			byBulletHeight[auxIndice.index] += auxIndice.height;
			if (byBulletHeight[auxIndice.index] < minCumHeight[auxIndice.index]) {
				minCumHeight[auxIndice.index] = byBulletHeight[auxIndice.index];
			}
		}
		for (int i = 0; i < minCumHeight.length; i++) {
			// Each prediction starts at minus its lowest running sum, e.g. a dip to -0.5 starts it
			// at 0.5, so its height never goes negative during the sweep.
			byBulletHeight[i] = -minCumHeight[i];
		}


		for (AdvancedIndice auxIndice : indices) {
			// cumHeight still holds the total before this breakpoint, so a falling edge right
			// after reaching the best total marks the end of the peak interval; the mask is saved
			// before this breakpoint changes it.
			if (auxIndice.height < 0 && cumHeight == mostHeight) {
				iceMax = auxIndice;
				iceMaskMax = iceMask;
			}

			byBulletHeight[auxIndice.index] += auxIndice.height;
			if (byBulletHeight[auxIndice.index] > 0d) {
				// only predictions with a positive height here count as covered
				iceMask |= 1L << auxIndice.index; // add corresponding mask
			} else {
				iceMask &= ~(1L << auxIndice.index); // remove corresponding mask
			}

			// Recomputed from every prediction at each breakpoint, not updated incrementally.
			cumHeight = calcTotalHeight(byBulletHeight);
			// Using >= lets a later interval with an equal total replace an earlier one as the
			// peak start.
			if (cumHeight >= mostHeight) {
				indice = auxIndice;
				mostHeight = cumHeight;
			} else if (indice == null && cumHeight - mostHeight > -1e-08d) {
				indice = auxIndice;
			}
		}

		// Bit i of the peak mask becomes covered[i]; only covered.length entries are written.
		if (covered != null) {
			for (int i = 0; i < covered.length; ++i) {
				covered[i] = (iceMaskMax >> i & 1) == 1;
			}
		}

		if (indice != null && iceMax != null) {
			// Aims halfway between the peak interval's start and end bearings, with the offset
			// first passed through U.normalRelative.
			return indice.bearing + U.normalRelative(iceMax.bearing - indice.bearing) / 2d;
		} else {
			Log.debug.printf("GunPrediction: indice = null");
			return Double.NaN;
		}
	}

	/**
	 * Combines heights like probabilities of independent events, c + h - c*h; e.g. 0.5 then 0.5
	 * gives 0.75.
	 */
	private static double calcTotalHeight(double[] byBulletHeight) {
		double cumHeight = 0;
		for (double height : byBulletHeight) {
			cumHeight += height - cumHeight * height;
		}
		return cumHeight;
	}

	public final double getTotalWeight() {
		return totalWeight;
	}

	/**
	 * Only affects the scaling applied when combining, not getMaxHeight or totalWeight.
	 */
	public final void setPredictionWeight(double predictionWeight) {
		this.predictionWeight = predictionWeight;
	}

	/**
	 * One breakpoint: a bearing and the signed height change that takes effect there.
	 */
	static class Indice implements Comparable {
		final double bearing;
		final double height;

		Indice(double bearing, double height) {
			this.bearing = bearing;
			this.height = height;
		}

		@Override
		public String toString() {
			return String.format("<%g, %g>", bearing, height);
		}

		@Override
		public int compareTo(@NotNull Object o) {
			// Compares the sign of the difference rather than casting it to int, so small
			// fractional gaps are not truncated to equality.
			double q = bearing - ((Indice) o).bearing;
			return q < 0 ? -1 : q > 0 ? 1 : 0;
		}
	}

	/**
	 * Breakpoint whose height is already scaled by its prediction's correction, tagged with that
	 * prediction's position in the combined list.
	 */
	final static class AdvancedIndice extends Indice {
		final int index;

		private AdvancedIndice(double bearing, double height, int index) {
			super(bearing, height);
			this.index = index;
		}

		AdvancedIndice(Indice src, double weightCorrection, int index) {
			this(src.bearing, src.height * weightCorrection, index);
		}
	}

	@Override
	public String toString() {
		return "GunPrediction" + indices.toString();
	}
}
