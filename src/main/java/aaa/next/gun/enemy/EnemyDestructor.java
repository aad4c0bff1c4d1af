/*
 * Turns one enemy's event stream into running movement state and, on each enemies-updated event, a
 * fresh EnemyVector snapshot. InitEnemyRound resets the per-round state, while HostStatus and
 * HostFired keep the host data and the shot counts. EnemyScan derives velocity, acceleration, turn
 * and timing values from consecutive scans. EnemiesUpdated adds distances and the parts of motion
 * relative to the nearest robot. Nothing is produced until a scan arrives, because lastScan stays
 * null until then.
 */
package aaa.next.gun.enemy;

import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Scan;
import aaa.mega.bot.util.event.Subject;
import aaa.mega.util.enemy.EnemyEvent;
import aaa.mega.util.enemy.events.EnemiesUpdatedEvent;
import aaa.mega.util.enemy.events.EnemyScanEvent;
import aaa.mega.util.enemy.events.HostStatusEvent;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Disassembles {@link EnemyEvent}s into {@link EnemyVector}s.
 */
final class EnemyDestructor {
	
	final GunEnemy enemy;
	
	/**
	 * These counters live as long as this object, since the round reset leaves both untouched.
	 */
	int bulletsFired = 0;
	int duelBulletsFired = 0;
	
	RobotStatus hostStatus;
	
	@Nullable Scan lastScan;
	long roundTime;
	long deltaTime;
	double velocity;
	double accel;
	double velDir;
	double accDir;
	double heading;
	double turnRate;
	double velHeading;
	double accHeading;
	double timeSinceDecel;
	double timeSinceDirChange;
	
	double latVelDirToNearest;
	double retVelDirToNearest;
	double latAccDirToNearest;
	double retAccDirToNearest;
	
	@Nullable EnemyVector lastEnemyVector;
	
	@SuppressWarnings("unused")
	@Nullable
	public final EnemyVector getLastEnemyVector() {
		return lastEnemyVector;
	}
	
	EnemyDestructor(GunEnemy enemy, @NotNull Subject<EnemyEvent> subject) {
		this.enemy = enemy;
		subject.on(EnemyEvent.InitEnemyRound, event -> {
			roundTime = 0;
			deltaTime = 1;
			velocity = 0;
			accel = 0;
			velDir = -1;
			accDir = 1;
			// NaN marks that no heading has been seen this round, and turnRate avoids using it
			// through the roundTime == 0 check.
			heading = Double.NaN;
			turnRate = 0;
			velHeading = Double.NaN;
			accHeading = Double.NaN;
			timeSinceDecel = 0;
			timeSinceDirChange = 0;
			latVelDirToNearest = 1;
			retVelDirToNearest = 1;
			latAccDirToNearest = 1;
			retAccDirToNearest = 1;
		});
		
		subject.on(EnemyEvent.HostStatus, (HostStatusEvent e) -> hostStatus = e.getHostStatus());
		
		subject.on(EnemyEvent.HostFired, e -> {
			bulletsFired++;
			// Needs a HostStatus event to have set hostStatus before the first shot; a shot counts
			// as a duel shot only when getOthers() is exactly 1.
			if (hostStatus.getOthers() == 1) {
				duelBulletsFired++;
			}
		});
		
		subject.on(EnemyEvent.EnemyScan, e -> {
			Scan scan = e.getScan();
			long roundTime = scan.getTime().getRoundTime();
			long deltaTime = roundTime - this.roundTime;
			// A repeat scan at the same tick divides by 1 instead of 0; scans at ticks 8 and 10
			// give a deltaTimeInv of 0.5.
			double deltaTimeInv = deltaTime == 0 ? 1 : 1.0 / deltaTime;
			
			double velocity = scan.getVelocity();
			double velDir = U.signum(velocity, this.velDir);
			double velChangeDir = U.signum(velocity, -velDir);
			// Multiplying by velDir makes accel positive when speed grows in the travel direction;
			// a velocity of 4 then 6 over two ticks with velDir 1 gives (6 - 4) * 0.5 * 1 = 1.
			double accel = (velocity - this.velocity) * deltaTimeInv * velDir;
			double accDir = accel == 0 ? velChangeDir : (accel > 0 ? velDir : -velDir);
			double heading = scan.getHeading();
			double turnRate = this.roundTime == 0 ? 0 : U.normalRelative(heading - this.heading) * deltaTimeInv;
			double velHeading = U.normalRelative(heading + (velDir > 0 ? 0 : Math.PI));
			double accHeading = U.normalRelative(heading + (accDir > 0 ? 0 : Math.PI));
			// Any braking scan restarts timeSinceDecel at 0, otherwise it grows by the tick gap,
			// so 3 followed by a 2-tick gap gives 5.
			double timeSinceDecel = accel < 0 ? 0 : this.timeSinceDecel + deltaTime;
			// This compares against the previous this.velDir, which is why every value is computed
			// into a local before any field is overwritten.
			double timeSinceDirChange = velDir != this.velDir ? 0 : this.timeSinceDirChange + deltaTime;
			
			this.roundTime = roundTime;
			this.deltaTime = deltaTime;
			this.velocity = velocity;
			this.accel = accel;
			this.velDir = velDir;
			this.accDir = accDir;
			this.heading = heading;
			this.turnRate = turnRate;
			this.velHeading = velHeading;
			this.accHeading = accHeading;
			this.timeSinceDecel = timeSinceDecel;
			this.timeSinceDirChange = timeSinceDirChange;
			this.lastScan = scan;
		});
		
		subject.on(EnemyEvent.EnemiesUpdated, (EnemiesUpdatedEvent e) -> {
			if (lastScan != null) {
				double distanceSqToMe = U.distanceSq(this.lastScan.getPos(), this.hostStatus.getPos());
				// The host's own position is the first candidate, and squared distances are
				// compared so only one square root is taken after the loop.
				double distanceToNearest = distanceSqToMe;
				Point posOfNearest = this.hostStatus.getPos();
				
				for (GunEnemy e2 : (Set<GunEnemy>) e.getEnemies()) {
					if (e2 == enemy) continue;
					Scan scan2 = e2.getLastScan();
					// Skips this enemy itself and any robot that has not been scanned yet.
					if (scan2 == null) continue;
					double distance = U.distanceSq(this.lastScan.getPos(), scan2.getPos());
					if (distance < distanceToNearest) {
						distanceToNearest = distance;
						posOfNearest = scan2.getPos();
					}
				}
				distanceToNearest = Math.sqrt(distanceToNearest);
				// This is the bearing from the nearest robot toward this enemy.
				double bearingToNearest = U.absBearing(posOfNearest, this.lastScan.getPos());
				
				double sinLatVel = Math.sin(velHeading - bearingToNearest);
				double cosLatVel = Math.cos(velHeading - bearingToNearest);
				double sinLatAcc = Math.sin(accHeading - bearingToNearest);
				double cosLatAcc = Math.cos(accHeading - bearingToNearest);
				
				// The sine and cosine of the angle between the motion heading and that bearing
				// split the speed; moving straight away, with velHeading equal to the bearing,
				// gives sin 0 and cos 1, so latVel is 0 and retVel is |velocity|.
				double latVelToNearest = Math.abs(velocity) * sinLatVel;
				double retVelToNearest = Math.abs(velocity) * cosLatVel;
				double latAccToNearest = Math.abs(accel) * sinLatAcc;
				double retAccToNearest = Math.abs(accel) * cosLatAcc;
				
				double latVelDirToNearest = U.signum(sinLatVel, this.latVelDirToNearest);
				double retVelDirToNearest = U.signum(cosLatVel, this.retVelDirToNearest);
				double latAccDirToNearest = U.signum(sinLatAcc, this.latAccDirToNearest);
				double retAccDirToNearest = U.signum(cosLatAcc, this.retAccDirToNearest);
				
				this.latVelDirToNearest = latVelDirToNearest;
				this.retVelDirToNearest = retVelDirToNearest;
				this.latAccDirToNearest = latAccDirToNearest;
				this.retAccDirToNearest = retAccDirToNearest;
				
				// updateTime is the host's tick while roundTime is the tick of the last scan, and
				// the two differ whenever that scan is older.
				long updateTime = hostStatus.getTime().getRoundTime();
				lastEnemyVector = new EnemyVector(
						updateTime, roundTime, deltaTime, bulletsFired, duelBulletsFired
						, velocity, accel, velDir, accDir, heading, turnRate, velHeading, accHeading
						, timeSinceDecel, timeSinceDirChange, Math.sqrt(distanceSqToMe), distanceToNearest
						, latVelToNearest, retVelToNearest, latAccToNearest, retAccToNearest
						, latVelDirToNearest, retVelDirToNearest, latAccDirToNearest, retAccDirToNearest
				);
			}
		});
	}
	
}
