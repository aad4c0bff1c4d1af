/*
 * Base for guns that keep per-enemy data keyed by scan name and learn only once an aimed wave has
 * passed its target. aim creates or reuses the enemy data, builds per-wave data, queues a delayed
 * wave and then asks aimInternal for the prediction. The queued waves are checked against the
 * latest status, which must have arrived through StatusEvent first. A wave ends when its target is
 * dead or its travel exceeds the distance to the target's last scanned position. On removal,
 * logWave receives the same enemy and wave data, unless the target is dead.
 */
package aaa.next.gun.virtual;

import aaa.mega.bot.component.ComposedComponent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.util.interfaces.Prediction;
import aaa.mega.util.interfaces.Wave;
import aaa.mega.util.math.U;
import aaa.next.gun.enemy.GunWave;
import aaa.next.gun.predict.GunPrediction;
import aaa.next.util.wave.WaveManager;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import robocode.Rules;

public abstract class MeleeVirtualGun<E, W> extends ComposedComponent implements VirtualGun {

	final class MeleeEnemy {
		private final E enemyData;

		private MeleeEnemy(E enemyData) {
			this.enemyData = enemyData;
		}
	}

	/**
	 * Keeps the wave with the exact enemy and wave data used for aiming, so logWave later sees the
	 * same objects.
	 */
	final class DelayWave implements Wave {
		private final GunWave wave;
		private final E enemyData;
		private final W waveData;

		private DelayWave(GunWave wave, E enemyData, W waveData) {
			this.wave = wave;
			this.enemyData = enemyData;
			this.waveData = waveData;
		}
	}

	/**
	 * One entry per enemy name, created on first aim and never removed here.
	 */
	private final Map<String, MeleeEnemy> enemyDataMap = new HashMap<>();

	private final WaveManager<DelayWave> delayedWaves;

	@NotNull
	protected abstract E createEnemyData(@NotNull String enemyName);

	@NotNull
	protected abstract W createWaveData(@NotNull E enemyData, @NotNull GunWave wave);

	/**
	 * @param enemyData data collected so far for the aimed enemy
	 */
	protected abstract GunPrediction aimInternal(@NotNull E enemyData, @NotNull GunWave wave, W waveData);

	protected abstract void logWave(@NotNull E enemyData, @NotNull GunWave wave, W waveData);

	RobotStatus status;
	protected final RobotStatus getStatus() { return this.status; }

	public MeleeVirtualGun() {
		on(StatusEvent.class, ev -> status = ev.getStatus());

		addComponent(delayedWaves = new WaveManager<>(wave -> {
			GunWave gunWave = wave.wave;
			// Returning false ends the wave; dead targets end it without travel checks.
			if (gunWave.getTarget().isDead()) {
				return false;
			}

			double bulletSpeed = Rules.getBulletSpeed(gunWave.getPower());

			// Elapsed ticks plus half a tick, clamped at 0, times bullet speed; e.g. fired at 10,
			// now 20, power 2 gives speed 14 and reach 147.
			double reach = U.max(0, status.getTime().getRoundTime() - gunWave.getFireTime() + 0.5) * bulletSpeed;

			// the wave is done once it has travelled past the target's last known position
			if (reach * reach > U.distanceSq(gunWave.getSource(), gunWave.getTarget().getLastScan().getPos())) {
				return false;
			}

			return true;
		}, new WaveManager.WaveEventListener<DelayWave>() {
			@Override
			public final void onRemoveWave(DelayWave wave) {
				// Waves whose target died are dropped without being logged.
				if (!wave.wave.getTarget().isDead()) {
					logWave(wave.enemyData, wave.wave, wave.waveData);
				}
			}
		}));
	}

	@Override
	@NotNull
	public final Prediction aim(@NotNull Wave wave_) {
		GunWave wave = (GunWave) wave_;
		String name = wave.getAimScan().getName();
		// Enemy data is created only on the first aim at a name; later waves reuse it.
		MeleeEnemy enemy = enemyDataMap.computeIfAbsent(name, (k) -> new MeleeEnemy(createEnemyData(k)));

		@NotNull E enemyData = enemy.enemyData;
		W waveData = createWaveData(enemyData, wave);
		delayedWaves.addWave(new DelayWave(wave, enemyData, waveData));
		return aimInternal(enemyData, wave, waveData);
	}
}
