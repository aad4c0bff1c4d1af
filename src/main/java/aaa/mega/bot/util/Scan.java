/*
 * Combines a ScannedRobotEvent, which places the enemy relative to the robot, with the robot's
 * status of the same turn to build a record with an absolute position and keeps only plain values.
 */
package aaa.mega.bot.util;

import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;

import robocode.ScannedRobotEvent;

/**
 * An enemy as the radar saw it in one turn; its position is absolute and its heading in radians.
 */
public final class Scan {
    private final String name;
    private final Timestamp time;
    private final Point pos;
    private final double energy;
    private final double velocity;
    private final double heading;

    private Scan(RobotStatus status, ScannedRobotEvent e) {
        this.name = e.getName();
        // The time is taken from the status, not the event, so the status and the event must
        // belong to the same turn or the scan is stamped wrong.
        this.time = status.getTime();
        // The angle passed is body heading plus relative bearing, which is the absolute bearing to
        // the enemy; for example, heading π/2 with bearing -π/2 gives 0.
        this.pos = U.project(status.getPos(), status.getBodyHeading() + e.getBearingRadians(), e.getDistance());
        this.energy = e.getEnergy();
        this.velocity = e.getVelocity();
        this.heading = e.getHeadingRadians();
    }

    public static Scan from(RobotStatus status, ScannedRobotEvent e) {
        return new Scan(status, e);
    }

    public final String getName() {
        return name;
    }

    public final Timestamp getTime() {
        return time;
    }

    public final Point getPos() {
        return pos;
    }

    public final double getEnergy() {
        return energy;
    }

    public final double getVelocity() {
        return velocity;
    }

    public final double getHeading() {
        return heading;
    }
}
