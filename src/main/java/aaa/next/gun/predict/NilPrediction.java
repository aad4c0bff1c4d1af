/*
 * Shared normalized prediction with no breakpoints, so combining it adds nothing and applies no
 * 1/totalWeight scaling; adding ranges to it throws.
 */
package aaa.next.gun.predict;

public final class NilPrediction extends GunPrediction {
	private static final NilPrediction ourInstance = new NilPrediction();

	public static NilPrediction getInstance() {
		return ourInstance;
	}

	private NilPrediction() {
		super(true);
	}

	@Override
	protected final void addIndicePair(double bearing1, double bearing2, double height) {
		throw new UnsupportedOperationException();
	}
}
