/*
 * Holds one snapshot of an enemy's movement features, as built by EnemyDestructor on each
 * enemies-updated event. Fields used outside the class are public final, while the private ones
 * are read only by toString. NIL is a shared instance with its times at -1, its quantities at 0
 * and its direction fields at 1.
 */
package aaa.next.gun.enemy;

/**
 * Container for a bunch of continuous properties describing an enemy.
 */
public final class EnemyVector {
	
	/**
	 * Arguments follow the constructor order: updateTime and roundTime are -1 and deltaTime is 1,
	 * with zero counts and motion values except velDir and accDir at 1, and the four
	 * direction-to-nearest values at 1.
	 */
	public static final EnemyVector NIL = new EnemyVector(-1, -1, 1, 0, 0
			, 0, 0, 1, 1, 0
			, 0, 0, 0, 0, 0
			, 0, 0, 0, 0, 0
			, 0, 1, 1, 1, 1
	);
	
	private long updateTime;
	private long roundTime;
	private long deltaTime;
	public final int bulletsFired;
	private int duelBulletsFired;
	
	private double velocity;
	public final double accel; // positive for speedup
	private double velDir;
	private double accDir;
	
	private double heading;
	public final double turnRate;
	
	private double velHeading;
	public final double accHeading;
	
	public final double timeSinceDecel;
	public final double timeSinceDirChange;
	/**
	 * distanceToMe is the straight distance to the host, and distanceToNearest is measured to the
	 * closest other scanned enemy or to the host if that is nearer, so it never exceeds
	 * distanceToMe.
	 */
	public final double distanceToMe;
	public final double distanceToNearest;
	public final double latVelToNearest;
	public final double retVelToNearest;
	private double latAccToNearest;
	private double retAccToNearest;
	public final double latVelDirToNearest;
	private double retVelDirToNearest;
	public final double latAccDirToNearest;
	private double retAccDirToNearest;
	
	/**
	 * The constructor is package-private, and its 25 parameters are positional with many sharing
	 * the double type, so swapping two of them still compiles.
	 */
	EnemyVector(
			  long updateTime
			, long roundTime
			, long deltaTime
			, int bulletsFired
			, int duelBulletsFired
			, double velocity
			, double accel
			, double velDir
			, double accDir
			, double heading
			, double turnRate
			, double velHeading
			, double accHeading
			, double timeSinceDecel
			, double timeSinceDirChange
			, double distanceToMe
			, double distanceToNearest
			, double latVelToNearest
			, double retVelToNearest
			, double latAccToNearest
			, double retAccToNearest
			, double latVelDirToNearest
			, double retVelDirToNearest
			, double latAccDirToNearest
			, double retAccDirToNearest
	) {
		this.updateTime = updateTime;
		this.roundTime = roundTime;
		this.deltaTime = deltaTime;
		this.bulletsFired = bulletsFired;
		this.duelBulletsFired = duelBulletsFired;
		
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
		this.distanceToMe = distanceToMe;
		this.distanceToNearest = distanceToNearest;
		this.latVelToNearest = latVelToNearest;
		this.retVelToNearest = retVelToNearest;
		this.latAccToNearest = latAccToNearest;
		this.retAccToNearest = retAccToNearest;
		this.latVelDirToNearest = latVelDirToNearest;
		this.retVelDirToNearest = retVelDirToNearest;
		this.latAccDirToNearest = latAccDirToNearest;
		this.retAccDirToNearest = retAccDirToNearest;
	}
	
	@Override
	public final String toString() {
		// Every placeholder must line up with the argument list, using %d for the three longs and
		// two ints and %g for the twenty doubles; a mismatch throws
		// IllegalFormatConversionException when the method is called.
		return String.format("{updateTime: %d, roundTime: %d, deltaTime: %d, bulletsFired: %d, duelBulletsFired: %d, velocity: %g, accel: %g, velDir: %g, accDir: %g, heading: %g, turnRate: %g, velHeading: %g, accHeading: %g, timeSinceDecel: %g, timeSinceDirChange: %g, distanceToMe: %g, distanceToNearest: %g, latVelToNearest: %g, retVelToNearest: %g, latAccToNearest: %g, retAccToNearest: %g, latVelDirToNearest: %g, retVelDirToNearest: %g, latAccDirToNearest: %g, retAccDirToNearest: %g}"
				, updateTime, roundTime, deltaTime, bulletsFired, duelBulletsFired, velocity, accel, velDir, accDir, heading
				, turnRate, velHeading, accHeading, timeSinceDecel, timeSinceDirChange, distanceToMe, distanceToNearest, latVelToNearest, retVelToNearest, latAccToNearest
				, retAccToNearest, latVelDirToNearest, retVelDirToNearest, latAccDirToNearest, retAccDirToNearest
		);
	}
	
}
