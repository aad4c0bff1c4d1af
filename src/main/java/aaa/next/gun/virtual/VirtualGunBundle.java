/*
 * Keeps guns in insertion order, ignoring duplicates, and aims only with the first gun added.
 * Later guns are stored, but nothing here ever selects them.
 */
package aaa.next.gun.virtual;

import aaa.mega.util.interfaces.Prediction;
import aaa.mega.util.interfaces.Wave;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VirtualGunBundle<T extends Wave, P extends Prediction> implements VirtualGun<T, P> {
	private final Set<VirtualGun<? super T, ? extends P>> guns = new LinkedHashSet<>();
	@Nullable
	private VirtualGun<? super T, ? extends P> currentGun = null;

	public VirtualGunBundle() {
		Collections.unmodifiableCollection(guns);
	}

	public final void addVirtualGun(@NotNull VirtualGun<? super T, ? extends P> gun) {
		guns.add(gun);
		// Only the first gun added becomes current; adding more never changes it.
		if (currentGun == null) {
			currentGun = gun;
		}
	}

	@Override
	@NotNull
	public final P aim(@NotNull T wave) {
		if (currentGun != null) {
			return currentGun.aim(wave);
		} else {
			// Calling aim before any gun was added is an error.
			throw new IllegalStateException("called aim on empty VirtualGunBundle");
		}
	}
}
