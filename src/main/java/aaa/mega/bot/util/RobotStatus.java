/*
 * Converts a robocode status into the bot's own immutable turn snapshot: a Timestamp built from
 * round number and round time, a position point, and energy, headings and velocity copied as
 * primitives. Instances come only from the static factory.
 */
package aaa.mega.bot.util;

import aaa.mega.util.math.ImmutablePoint;
import aaa.mega.util.math.Point;

/**
 * The robot's own state in one turn; headings in radians.
 */
public final class RobotStatus {
    private final Timestamp time;
    private final double energy;
    private final int others;
    private final Point pos;
    private final double bodyHeading;
    private final double gunHeading;
    private final double radarHeading;
    private final double velocity;

    private RobotStatus(robocode.RobotStatus s) {
        // Combining round number and round time here lets Timestamp.timeElapsed measure spans that
        // cross rounds.
        this.time = new Timestamp(s.getRoundNum(), s.getTime());
        this.energy = s.getEnergy();
        // The number of other robots still alive this turn, as reported by robocode.
        this.others = s.getOthers();
        this.pos = new ImmutablePoint(s.getX(), s.getY());
        // All three headings use the radian getters, so no value in degrees enters the snapshot.
        this.bodyHeading = s.getHeadingRadians();
        this.gunHeading = s.getGunHeadingRadians();
        this.radarHeading = s.getRadarHeadingRadians();
        this.velocity = s.getVelocity();
    }

    /**
     * @param name the robot's own name
     */
    public static RobotStatus from(robocode.RobotStatus status, String name) {
        return new RobotStatus(status);
    }

    public final Timestamp getTime() {
        return time;
    }

    public final double getEnergy() {
        return energy;
    }

    public final int getOthers() {
        return others;
    }

    public final Point getPos() {
        return pos;
    }

    public final double getBodyHeading() {
        return bodyHeading;
    }

    public final double getGunHeading() {
        return gunHeading;
    }

    public final double getRadarHeading() {
        return radarHeading;
    }

    public final double getVelocity() {
        return velocity;
    }
}
