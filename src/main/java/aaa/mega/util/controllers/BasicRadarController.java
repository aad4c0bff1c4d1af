/*
 * Keeps the radar locked on one chosen robot. setRadarLock stores a scan to follow. After that,
 * only scans carrying the same name replace it, and after every update the radar is turned toward
 * the stored scan's position, seen from the bot's next position. The lock lasts only while the
 * stored scan belongs to the current tick; once it is older, the lock is dropped and hasRadarLock
 * returns false. A new round clears the lock. Status must arrive first, since both the time and
 * the radar heading come from it.
 */
package aaa.mega.util.controllers;

import aaa.mega.bot.Bot;
import aaa.mega.bot.Log;
import aaa.mega.bot.component.BaseComponent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.ScanEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Scan;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.util.interfaces.RadarController;
import aaa.mega.util.math.U;

import java.util.Objects;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicRadarController extends BaseComponent implements RadarController {
	@Nullable
	Scan last_scan;
	private final Bot bot;
	RobotStatus status;

	public BasicRadarController(Bot bot) {
		this.bot = bot;
		// A lock never carries over into a new round.
		on(InitRoundEvent.class, event -> last_scan = null);
		on(StatusEvent.class, event -> status = event.getStatus());
		on(ScanEvent.class, event -> {
			Scan scan;
			if (last_scan == null) return;
			// Scans of other robots are ignored, and nothing is stored while no lock exists.
			if (!Objects.equals((scan = event.getScan()).getName(), last_scan.getName())) return;
			last_scan = scan;
		});
		on(UpdatedEvent.class, event -> updateRadarLock(false));
	}

	@Contract(pure = true)
	@Override
	public final double getCurrentRadarTurnRemaining() {
		return bot.getCurrentRadarTurnRemaining();
	}

	@Override
	public final boolean hasRadarLock() {
		return last_scan != null;
	}

	@Override
	public final boolean setRadarLock(@NotNull Scan scan) {
		this.last_scan = scan;
		updateRadarLock(true);
		return hasRadarLock();
	}

	final void updateRadarLock(boolean hot) {
		if (last_scan == null) return;
		long elapsed;
		// Any scan older than the current status ends the lock. The drop is not logged when hot is
		// set, as it is from setRadarLock, nor when the gap is exactly one tick.
		if ((elapsed = Timestamp.timeElapsed(last_scan.getTime(), status.getTime())) > 0) {
			if (!hot && elapsed > 1) Log.debug.printf("Radar: Lost scan, elapsed=%d", elapsed);
			last_scan = null;
			return;
		}
		// With the overshoot below, a target 0.2 rad off the radar heading yields a 0.38 rad turn.
		double absBearing = U.absBearing(bot.getCurrentNextPos(), last_scan.getPos());
		// overshoot the target bearing so the scan arc keeps sweeping across it
		setTurnRadar(U.normalRelative(absBearing - status.getRadarHeading()) * 1.9);
	}

	private void setTurnRadar(double radians) {
		bot.setTurnRadar(radians);
	}

	private void setTurnEverything(double radians) {
		bot.setTurnBody(radians);
		bot.setTurnGun(radians);
		bot.setTurnRadar(radians);
	}

	@Override
	public final void setTurnRadarDirection(double dir) {
		// Only the sign of dir matters: an infinite turn in that direction, or zero when dir is
		// zero.
		if (dir > 0) setTurnRadar(Double.POSITIVE_INFINITY);
		else if (dir < 0) setTurnRadar(Double.NEGATIVE_INFINITY);
		else setTurnRadar(0);
	}

	@Override
	public final void setTurnRadarInitialDirection(double dir) {
		// Applies the same sign rule to body, gun and radar at once.
		if (dir > 0) setTurnEverything(Double.POSITIVE_INFINITY);
		else if (dir < 0) setTurnEverything(Double.NEGATIVE_INFINITY);
		else setTurnEverything(0);
	}
}
