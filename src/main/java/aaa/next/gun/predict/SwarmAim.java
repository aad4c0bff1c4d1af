/*
 * Holds the combined aiming bearing, which may be NaN, together with the enemies that had positive
 * coverage at the chosen peak.
 */
package aaa.next.gun.predict;

import aaa.next.gun.enemy.GunEnemy;

import java.util.List;

public final class SwarmAim {
	private final double absBearing;
	private final List<GunEnemy> covered;

	SwarmAim(double absBearing, List<GunEnemy> covered) {
		this.absBearing = absBearing;
		this.covered = covered;
	}

	public final double getAbsBearing() {
		return absBearing;
	}

	public final List<GunEnemy> getCovered() {
		return covered;
	}
}
