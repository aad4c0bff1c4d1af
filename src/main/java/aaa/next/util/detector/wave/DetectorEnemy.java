/*
 * Infers when one enemy fired by comparing its scanned energy with an expected energy, and turns
 * each drop of about 0.1 to 3 into a wave handed to the WaveDetector. Handlers registered in the
 * constructor adjust the expected energy for damage, ram hits, bullet bonuses and drain.
 * onEnemyUpdated then compares each new reading once and narrows the fire window by estimated gun
 * heat. Between readings it adds virtual waves on ticks when the gun may be cool, and later
 * activates or removes them. Enemy bullets it sees are traced back through recent scans to a fire
 * time and position, which are reported through onWaveRevealed.
 */
package aaa.next.util.detector.wave;

import aaa.mega.bot.DebugPainting;
import aaa.mega.bot.Log;
import aaa.mega.bot.util.BulletScan;
import aaa.mega.bot.util.GameConstants;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Scan;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.util.Util;
import aaa.mega.util.ds.circular.CircularBuffer;
import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.enemy.EnemyEvent;
import aaa.mega.util.enemy.events.EnemyScanEvent;
import aaa.mega.util.enemy.events.EnemyUpdatedEvent;
import aaa.mega.util.enemy.events.HostBulletHitEnemyBulletEvent;
import aaa.mega.util.enemy.events.HostHitByEnemyBulletEvent;
import aaa.mega.util.enemy.events.InitEnemyRoundEvent;
import aaa.mega.util.interfaces.Event;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;
import aaa.next.util.detector.wave.util.DetectorWave;
import aaa.next.util.detector.wave.util.FireSituation;
import aaa.next.util.detector.wave.util.VirtualWave;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import robocode.Rules;

final class DetectorEnemy extends BaseEnemy {
	final WaveDetector waveDetector;
	/**
	 * Scan history used for position interpolation and the fire-situation search, bounded to 256
	 * entries.
	 */
	final CircularBuffer<Scan> recentScans = new CircularBuffer<>(256); // non-null

	RobotStatus hostStatus;
	GameConstants constants;

	/**
	 * knownEnergy is the energy expected from the events accounted for; newEnergy is the latest
	 * reading, which is compared against it once in onEnemyUpdated.
	 */
	double knownEnergy, newEnergy;
	@Nullable Timestamp lastNewEnergyTime;
	/**
	 * Host time of the reading not yet compared; it is null once consumed, and lastNewEnergyTime
	 * then keeps it as the start of the next fire window.
	 */
	@Nullable Timestamp newEnergyTime;
	@Nullable Scan lastScan;

	/**
	 * Round time and power of the last detected real shot; they are -1 and NaN until one is seen,
	 * and -1 makes gun-heat estimates start from the initial heat.
	 */
	long lastFireTime;
	double lastFirePower;

	/**
	 * The same for the last virtual wave, so a new virtual wave waits until the previous one has
	 * cooled too.
	 */
	long lastVirtualFireTime;
	double lastVirtualFirePower;

	/**
	 * Pending virtual waves; insertion order decides which one a real wave replaces.
	 */
	final Set<VirtualWave> lastVirtualWaves = new LinkedHashSet<>(); // non-null, in insertion order

	// =========
	// lifecycle
	// =========

	DetectorEnemy(@NotNull String name, WaveDetector waveDetector) {
		super(name);
		this.waveDetector = waveDetector;

		on(EnemyEvent.InitEnemyBattle, event -> {
			constants = event.getConstants();
		});

		// Every round starts at 100 energy with no fire history.
		on(EnemyEvent.InitEnemyRound, event -> {
			recentScans.clear();

			knownEnergy = 100;
			newEnergy = knownEnergy;
			lastNewEnergyTime = null;
			newEnergyTime = null;
			lastScan = null;

			lastFireTime = -1;
			lastFirePower = Double.NaN;

			lastVirtualFireTime = -1;
			lastVirtualFirePower = Double.NaN;
			lastVirtualWaves.clear();
		});

		on(EnemyEvent.HostStatus, event -> {
			hostStatus = event.getHostStatus();
		});

		on(EnemyEvent.HostBulletHitEnemy, event -> {
			// Lower the expected energy by the damage we dealt, so this loss is not read as a
			// shot.
			knownEnergy -= Rules.getBulletDamage(event.getPower());
			setNewEnergy(event.getEnergy());
		});

		on(EnemyEvent.HostHitEnemy, event -> {
			// Ram damage is subtracted for the same reason.
			knownEnergy -= Rules.ROBOT_HIT_DAMAGE;
			setNewEnergy(event.getEnergy());
		});

		on(EnemyEvent.HostHitByEnemyBullet, DetectorEnemyHostHitListener.create(this));
		on(EnemyEvent.HostBulletHitEnemyBullet, DetectorEnemyBulletHitListener.create(this));
		on(EnemyEvent.EnemyScan, DetectorEnemyScanListener.create(this));
		on(EnemyEvent.EnemyUpdated, DetectorEnemyUpdateListener.create(this));
	}

	// ================
	// getters/setters
	// ================

	final long getLastFireTime() {
		return lastFireTime;
	}

	final double getLastFirePower() {
		return lastFirePower;
	}

	// ======
	// events
	// ======

	// The listeners registered above hand on here.
	static void onHostHitByEnemyBullet(DetectorEnemy enemy, HostHitByEnemyBulletEvent event) {
		enemy.onHostHitByEnemyBullet(event);
	}

	static void onHostBulletHitEnemyBullet(DetectorEnemy enemy, HostBulletHitEnemyBulletEvent event) {
		enemy.onHostBulletHitEnemyBullet(event);
	}

	static void onEnemyScan(DetectorEnemy enemy, EnemyScanEvent event) {
		enemy.onEnemyScan(event);
	}

	static void onEnemyUpdated(DetectorEnemy enemy, EnemyUpdatedEvent event) {
		enemy.onEnemyUpdated(event);
	}

	private void onHostHitByEnemyBullet(HostHitByEnemyBulletEvent event) {
		BulletScan bulletScan = event.getBulletScan();
		// Hitting us gives the enemy energy back, so the expected energy rises; otherwise the
		// bonus would hide a drop.
		knownEnergy += Rules.getBulletHitBonus(bulletScan.getPower());
		onEnemyBulletScan(bulletScan);
	}

	private void onHostBulletHitEnemyBullet(HostBulletHitEnemyBulletEvent event) {
		onEnemyBulletScan(event.getHitBulletScan());
	}

	private void onEnemyScan(EnemyScanEvent event) {
		lastScan = event.getScan();
		recentScans.offer(lastScan);
		setNewEnergy(lastScan.getEnergy());
	}

	private void onEnemyUpdated(Event event) {
		// Drain removes 0.1 from the expected energy on each update.
		if (waveDetector.isEnergyDrain()) {
			knownEnergy -= 0.1;
		}

		// confirm or drop pending virtual waves
		for (VirtualWave wave : lastVirtualWaves) {
			if (lastScan != null) {
				long roundTime = lastScan.getTime().getRoundTime();
				// Once the scans reach the wave's fire time, its provisional source is replaced by
				// the interpolated enemy position.
				if (!wave.isSourceUpdated() && roundTime >= wave.getFireTime()) {
					Point source = getInterpolatedEnemyPos(wave.getFireTime());
					wave.updateSource(source, waveDetector.getMaxDistToCornerSq(source));
				}

				// One tick after fire time, with a reading already due, the wave is removed when
				// energy matches expectation exactly (no shot); otherwise it is marked active and
				// is not checked again.
				if (roundTime >= wave.getFireTime() + 1 && newEnergyTime != null && !wave.isActive()
						&& Timestamp.timeElapsed(newEnergyTime, hostStatus.getTime()) >= 0) {
					if (U.eq(newEnergy - knownEnergy, 0)) {
						waveDetector.removeVirtualWave(wave);
						continue;
					}
					wave.setActive();
				}
			}
		}

		// create a virtual wave when the enemy gun may be cool next tick
		if (lastScan != null) {
			long nextTime = hostStatus.getTime().getRoundTime() + 1;
			// Both the real and the virtual last shot must have cooled. Example: last real power 3
			// at tick 10 with cooling 0.1 gives heat 1.6 - 0.1*(26-10) = 0 at tick 26.
			if (getEstimatedGunHeat(nextTime) < 1e-9
					&& estimateGunHeat(nextTime, lastVirtualFireTime, lastVirtualFirePower) < 1e-9) {
				double power;
				if (Double.isNaN(lastFirePower)) {
					// With no real shot seen yet, assume power 2 against one opponent and 3
					// otherwise.
					power = hostStatus.getOthers() == 1 ? 2 : 3;
				} else {
					power = lastFirePower;
				}

				if (lastScan != null) {
					double energy = lastScan.getEnergy();
					// The enemy cannot fire more than its energy, and below 0.01 the power becomes
					// 0 so no wave is made. Example: energy 0.05 gives 0.05, which is then raised
					// to 0.1.
					if (power > energy) {
						power = energy >= 0.01 ? energy : 0;
					}
				}

				double virtualPower = power > 0 ? U.limit(Rules.MIN_BULLET_POWER, power, Rules.MAX_BULLET_POWER) : 0;
				if (virtualPower != 0) {
					Point source = getInterpolatedEnemyPos(nextTime);
					VirtualWave wave = waveDetector.createVirtualWave(nextTime, source, virtualPower, nextTime, nextTime, this);
					waveDetector.addVirtualWave(wave);
					lastVirtualFirePower = wave.getPower();
					lastVirtualFireTime = wave.getMinFireTime();
					lastVirtualWaves.add(wave);
				}
			}
		}

		// detect a real wave from the enemy energy drop
		if (newEnergyTime != null && Timestamp.timeElapsed(newEnergyTime, hostStatus.getTime()) >= 0) {
			// Damage accounting can push the expected energy below zero; clamp it to 0.
			if (knownEnergy < 0) {
				knownEnergy = 0;
			}

			double energyDrop = knownEnergy - newEnergy;
			if (!U.eq(energyDrop, 0)) {
				// The fire window runs from the previous reading's tick to one tick before this
				// reading; 29 is used when there is no previous reading.
				long lastTime = lastNewEnergyTime == null ? 29 : lastNewEnergyTime.getRoundTime();

				if (lastScan != null) {
					// Only drops within bullet power range, with small tolerance, count as shots.
					// Example: a drop of 1.9 gives power 1.9. Other drops are only logged, and
					// only against a single opponent.
					if (0.099 < energyDrop && energyDrop < 3.001) {
						double power = U.limit(Rules.MIN_BULLET_POWER, energyDrop, Rules.MAX_BULLET_POWER);
						long minFireTime = lastTime + 1 - 1;
						long maxFireTime = newEnergyTime.getRoundTime() - 1;

						// Move the window start past ticks when the gun was still hot. Example:
						// last shot power 2 at tick 10, cooling 0.1, start 20: heat 1.4-1.0=0.4,
						// and four steps give minFireTime 24.
						double gunHeat = getEstimatedGunHeat(minFireTime);
						while (gunHeat > 1e-9) {
							gunHeat -= constants.getGunCoolingRate();
							minFireTime++;
						}

						if (minFireTime <= maxFireTime) {
							Point source = getInterpolatedEnemyPos(minFireTime);
							if (source == null) {
								source = lastScan.getPos();
								Log.warn.printf("ERR: source == null should never happen");
							}

							DetectorWave wave = new DetectorWave(minFireTime, source, power, minFireTime, maxFireTime,
									waveDetector.getMaxDistToCornerSq(source), this);
							waveDetector.addWave(wave);
							lastFirePower = wave.getPower();
							lastFireTime = wave.getMinFireTime();

							// The last inserted virtual wave fired no later than the real shot is
							// taken as its prediction and removed.
							VirtualWave matchedWave = null;
							for (VirtualWave virtualWave : lastVirtualWaves) {
								if (virtualWave.getFireTime() <= wave.getMinFireTime()) {
									matchedWave = virtualWave;
								}
							}
							if (matchedWave != null) {
								waveDetector.removeVirtualWave(matchedWave);
							}

							// Virtual waves predicted after the real shot are dropped, and the
							// virtual fire state restarts from the real shot, so new virtual waves
							// wait for its cooldown.
							boolean removed = false;
							for (VirtualWave virtualWave : lastVirtualWaves) {
								if (virtualWave.getFireTime() > wave.getMinFireTime()) {
									waveDetector.removeVirtualWave(virtualWave);
									removed = true;
								}
							}
							if (removed) {
								lastVirtualFireTime = wave.getMinFireTime();
								lastVirtualFirePower = wave.getPower();
							}
						}
					} else if (hostStatus.getOthers() == 1) {
						Log.debug.printf("%s unexpected drop %g between %d and %d", getName(), energyDrop,
								lastTime + 1 - 1, newEnergyTime.getRoundTime() - 1);
					}
				}
			}

			// This reading becomes the baseline and is cleared, so the same drop is not counted
			// twice.
			lastNewEnergyTime = newEnergyTime;
			knownEnergy = newEnergy;
			newEnergyTime = null;
		}
	}

	/**
	 * Keeps lastVirtualWaves in step when the detector removes a virtual wave.
	 */
	final void onRemoveVirtualWave(VirtualWave wave) {
		lastVirtualWaves.remove(wave);
	}

	final void onEnemyBulletScan(BulletScan bulletScan) {
		// Before any detected shot, the seen bullet's power becomes the power estimate for virtual
		// waves and gun heat.
		if (lastFireTime == -1) {
			lastFirePower = bulletScan.getPower();
		}

		if (DebugPainting.isPainting()) {
			DebugPainting.setColor(Color.MAGENTA);
			DebugPainting.drawPos(bulletScan.getPos());

			DebugPainting.setColor(Color.WHITE);
			DebugPainting.drawCircle(bulletScan.getPos(), bulletScan.getVelocity());
			Point project = U.project(bulletScan.getPos(), bulletScan.getHeading(), bulletScan.getVelocity());
			DebugPainting.draw(new Line2D.Double(bulletScan.getPos().getX(), bulletScan.getPos().getY(), project.getX(), project.getY()));
		}

		FireSituation fire;

		// Bullets that collided with ours are tried with time offsets 1 and 2, and the smaller
		// diff wins; other bullets use offset 0.
		if (bulletScan.isBulletCollide()) {
			FireSituation method1 = getFireSituation(bulletScan, 1);
			FireSituation method2 = getFireSituation(bulletScan, 2);
			if (method1 == null) {
				fire = method2;
			} else if (method2 == null) {
				fire = method1;
			} else {
				fire = (method1.getDiff() < (method2.getDiff() + 1e-9) ? method1 : method2); // +1e-9 - для method1 приоритетнее
			}
		} else {
			fire = getFireSituation(bulletScan, 0);
		}

		if (fire != null) {
			if (DebugPainting.isPainting()) {
				DebugPainting.setColor(Color.GREEN);
				DebugPainting.drawCircle(fire.getSource(), bulletScan.getVelocity() * (bulletScan.getTime().getRoundTime() - fire.getFireTime()));
			}

			double absBearing = U.absBearing(fire.getSource(), bulletScan.getPos());
			double heading = bulletScan.getHeading();
			// Logs when the bearing from the found source to the bullet differs from the bullet's
			// heading.
			if (!U.eq(U.normalRelative(absBearing - heading), 0)) {
				Log.debug.printf("absBearing=%g, heading=%g", absBearing, heading);
			}

			waveDetector.onWaveRevealed(fire, bulletScan.getPower(), heading, this);
		} else {
			Log.warn.printf("Cannot get fireSituation");
		}
	}


	/**
	 * Estimates the enemy position at a round time: an exact scan if one exists, otherwise
	 * interpolation between the surrounding scans, or extrapolation from the two latest scans for
	 * times after the last scan. It returns null only before any scan.
	 */
	final Point getInterpolatedEnemyPos(long idealStartTime) {
		if (lastScan == null) {
			return null;
		}

		Scan firstScan = null;

		Point firstPoint = null;
		Point secondPoint = null;

		long firstTime = -1;
		long secondTime = -1;

		if (idealStartTime > lastScan.getTime().getRoundTime()) {
			// extrapolate from the two latest scans
			Scan fromScan = recentScans.getLast(1);
			Scan tillScan = recentScans.getLast();

			if (tillScan != null) {
				secondPoint = tillScan.getPos();
				secondTime = tillScan.getTime().getRoundTime();
			}

			if (fromScan != null) {
				firstPoint = fromScan.getPos();
				firstTime = fromScan.getTime().getRoundTime();
			}
		} else {
			// идем с конца, а не с начала
			// как только нашли начало - считаем что нашли
			for (Scan scan : recentScans) {
				long time = scan.getTime().getRoundTime();
				if (time == idealStartTime) {
					firstScan = scan;
					break;
				} else if (time > idealStartTime) {
					secondPoint = scan.getPos();
					secondTime = scan.getTime().getRoundTime();
				} else if (time < idealStartTime) { // < -- found first
					firstPoint = scan.getPos();
					firstTime = scan.getTime().getRoundTime();
					break;
				}
			}
		}

		Point pos;

		if (firstScan != null) {
			pos = firstScan.getPos();
		} else {
			// Without both bounds, fall back to the latest scan position.
			if (firstPoint == null || secondPoint == null) {
				Log.warn.printf("unable to interpolate source");
				pos = lastScan.getPos();
			} else {
				pos = Util.interpolatePos(firstPoint, firstTime, secondPoint, secondTime, idealStartTime);
			}
		}

		return pos;
	}

	/**
	 * Stamps the reading with host time; hostStatus must already be set by a HostStatus event.
	 */
	final void setNewEnergy(double energy) {
		newEnergy = energy;
		newEnergyTime = hostStatus.getTime();
	}

	// =======
	// utility
	// =======

	final double getEstimatedGunHeat(long time) {
		return estimateGunHeat(time, lastFireTime, lastFirePower);
	}

	// lastFireTime = -1 if not fired yet
	final double estimateGunHeat(long time, long lastFireTime, double lastFirePower) {
		if (lastFireTime == -1) { // initial gun heat is 3
			return 3 - time * constants.getGunCoolingRate();
		} else {
			return Rules.getGunHeat(lastFirePower) - (time - lastFireTime) * constants.getGunCoolingRate();
		}
	}


	// поищем позицию противника, когда он мог выстрелить нам в ответ
	@Nullable
	private FireSituation getFireSituation(BulletScan bulletScan, double offsetT) {
		double waveSpeed = bulletScan.getVelocity();
		Scan minFireScan = null;
		Scan maxFireScan = null;
		Point pos = bulletScan.getPos();
		double initialDiff = Double.POSITIVE_INFINITY;
		for (Scan scan : recentScans) {
			long fireTime = Timestamp.timeElapsed(scan.getTime(), bulletScan.getTime());
			if (fireTime < 0) continue; // skip scans newer than the bullet scan

			// diff is radius squared minus distance squared, so a positive value means the circle
			// already passes the bullet. Example: speed 14 over 5 ticks gives radius 70, and 4900
			// - 3600 = 1300 for distance 60.
			double radius = waveSpeed * U.max(0, fireTime - offsetT);
			initialDiff = radius * radius - U.distanceSq(scan.getPos(), pos);
			if (U.eq(initialDiff, 0)) {
				return new FireSituation(scan.getTime().getRoundTime(), scan.getPos(), initialDiff);
			}

			// The first scan whose circle passes the bullet bounds the fire time on one side, and
			// the scan checked before it bounds it on the other.
			if (initialDiff > 0) {
				minFireScan = scan;
				break;
			}

			maxFireScan = scan;
		}

		// бинарный поиск
		if (minFireScan != null && maxFireScan != null) {
			double bulletTime = bulletScan.getTime().getRoundTime();
			double lower = minFireScan.getTime().getRoundTime();
			double upper = maxFireScan.getTime().getRoundTime();
			double middle;
			Point origin;
			double diff;
			// Bisect between the two scan times on interpolated positions until diff is within
			// 1e-5; a positive diff moves the lower bound up.
			do {
				middle = (lower + upper) / 2;
				origin = Util.interpolatePos(minFireScan.getPos(), minFireScan.getTime().getRoundTime(), maxFireScan.getPos(), maxFireScan.getTime().getRoundTime(), middle);
				double radius = waveSpeed * U.max(0, bulletTime - middle - offsetT);
				diff = radius * radius - U.distanceSq(origin, pos);

				if (diff > 0) {
					lower = middle;
				} else {
					upper = middle;
				}
			} while (Math.abs(diff) > 0.00001); // 1e-5

			// Fire time is rounded to a tick; the reported diff comes from the last scan checked,
			// and offsets are compared by it.
			return new FireSituation(Math.round(middle), origin, Math.abs(initialDiff));
		} else if (maxFireScan != null) {
			Log.warn.printf("minFireScan == null");
			// No scan's circle reached the bullet, so the last scan checked is used.
			return new FireSituation(maxFireScan.getTime().getRoundTime(), maxFireScan.getPos(), Math.abs(initialDiff));
		} else {
			return null;
		}
	}
}
