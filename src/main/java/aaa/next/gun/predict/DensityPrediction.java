/*
 * Concrete prediction whose pair-adding method is public, so callers can stack weighted bearing
 * ranges into a density.
 */
package aaa.next.gun.predict;

public final class DensityPrediction extends GunPrediction {
	@Override
	public final void addIndicePair(double bearing1, double bearing2, double height) {
		super.addIndicePair(bearing1, bearing2, height);
	}

	public DensityPrediction() {
		this(false);
	}

	public DensityPrediction(boolean normalized) {
		super(false);
	}
}
