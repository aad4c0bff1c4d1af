/*
 * Aims the gun, then fires on a later fire opportunity. setAim turns the gun toward an absolute
 * bearing, using the heading from the latest status, and records the bearing, power and time. On
 * each fire event, the stored aim is used only if it was set exactly one tick before the current
 * status, the gun heading now matches the bearing, the power is within the game's bullet limits,
 * and the gun is cool with energy to spare. A status event must arrive before setAim or any fire
 * event, since both read the cached status.
 */
package aaa.mega.util.controllers;

import aaa.mega.bot.Bot;
import aaa.mega.bot.Log;
import aaa.mega.bot.component.BaseComponent;
import aaa.mega.bot.events.basic.CanFireBulletEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.util.interfaces.GunController;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import robocode.Rules;

public final class BasicGunController extends BaseComponent implements GunController {
	final Bot bot;
	RobotStatus status;
	@Nullable
	Aim last_aim = null;

	public BasicGunController(Bot bot) {
		this.bot = bot;
		on(StatusEvent.class, event -> status = event.getStatus());

		on(CanFireBulletEvent.class, event -> {
			if (last_aim == null) return;
			if (!canFire(last_aim.getPower())) return;
			// The turn ordered by setAim completes over one tick, so only an aim from the previous
			// tick is checked against the current heading. Older or same-tick aims are skipped.
			if (Timestamp.timeElapsed(last_aim.getTime(), status.getTime()) != 1) return;
			if (!U.eq(U.normalRelative(last_aim.getAbsBearing() - status.getGunHeading()), 0)) return;
			final double power = last_aim.getPower();
			if (!isValidPower(power)) {
				Log.warn.printf("incorrect parameter for setFire");
				return;
			}
			if (!canFire(power)) {
				Log.warn.printf("calling setFire when gun heat != 0 or energy <= power");
				return;
			}
			if (bot.setFire(power) == null) {
				Log.warn.printf("failed to call setFire");
			}
		});
	}

	static boolean isValidPower(double power) {
		return Rules.MIN_BULLET_POWER <= power && power <= Rules.MAX_BULLET_POWER;
	}

	final boolean canFire(double power) {
		// Needs zero gun heat and at least 0.01 energy left after paying for the bullet; for
		// example, energy 2.0 with power 2.0 is refused.
		return bot.getCurrentGunHeat() == 0 && bot.getCurrentEnergy() - power >= 0.01;
	}

	@NotNull
	@Override
	public final Point getAimSource() {
		return bot.getCurrentNextPos();
	}

	@Override
	public final void setAim(double absBearing, double power) {
		if (!isValidPower(power)) {
			Log.warn.printf("calling setAim with invalid power");
			return;
		}
		// The relative turn is computed from the cached status heading, so it is only as fresh as
		// the last status event.
		bot.setTurnGun(U.normalRelative(absBearing - status.getGunHeading()));
		this.last_aim = new Aim(status.getTime(), absBearing, power);
	}

	final static class Aim {
		private final Timestamp time;
		private final double absBearing;
		private final double power;

		Aim(@NotNull Timestamp time, double absBearing, double power) {
			this.time = time;
			this.absBearing = absBearing;
			this.power = power;
		}

		@NotNull
		public final Timestamp getTime() {
			return time;
		}

		final double getAbsBearing() {
			return absBearing;
		}

		final double getPower() {
			return power;
		}
	}
}
