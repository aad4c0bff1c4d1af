/*
 * Builds one prediction per enemy, from its latest wave or the empty prediction, in the
 * collection's iteration order. It combines them to pick a bearing, then maps the covered flags
 * back to enemies by that same order.
 */
package aaa.next.gun.predict;

import aaa.next.gun.enemy.GunEnemy;
import aaa.next.gun.enemy.GunWave;
import aaa.next.gun.virtual.VirtualGun;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SwarmTargeting {
	@NotNull
	public static SwarmAim aimAtEveryone(VirtualGun<GunWave, GunPrediction> gun, @NotNull Collection<GunEnemy> enemies) {
		List<GunPrediction> predictions = new ArrayList<>();
		for (GunEnemy enemy : enemies) {
			GunWave wave = enemy.getLastWave();
			if (wave != null) {
				predictions.add(gun.aim(wave));
			} else {
				predictions.add(NilPrediction.getInstance());
			}
		}

		boolean[] coveredBooleans = new boolean[predictions.size()];
		double absBearing = GunPrediction.getAbsBearingAdvanced(predictions, coveredBooleans);
		List<GunEnemy> covered = new ArrayList<>();
		{
			// Relies on enemies iterating in the same order as when the predictions were built, so
			// index i matches enemy i.
			int i = 0;
			for (GunEnemy enemy : enemies) {
				if (coveredBooleans[i]) {
					covered.add(enemy);
				}
				++i;
			}
		}
		return new SwarmAim(absBearing, covered);
	}
}
