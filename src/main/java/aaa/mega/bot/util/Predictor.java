package aaa.mega.bot.util;

/**
 * Robocode's movement rules: speed up by 1 a turn, brake by 2, never past the maximum velocity.
 */
public final class Predictor {
    private static final double ACCELERATION = 1;
    private static final double DECELERATION = 2;

    /**
     * The velocity of the next turn.
     *
     * @param distanceRemaining may be infinite; negative drives backwards
     */
    public static double getNewVelocity(double velocity, double distanceRemaining, double maxVelocity) {
        if (distanceRemaining < 0) {
            // Backwards is the mirror image of forwards.
            return -getNewVelocity(-velocity, -distanceRemaining, maxVelocity);
        }
        // An infinite distance skips getMaxVelocity, whose arithmetic would turn infinity into
        // NaN.
        final double goal = distanceRemaining == Double.POSITIVE_INFINITY
                ? maxVelocity : Math.min(getMaxVelocity(distanceRemaining), maxVelocity);
        if (velocity >= 0) {
            // Speed up by at most 1 toward goal, but never drop by more than 2: velocity 8 with
            // goal 4 gives 6.
            return Math.max(velocity - DECELERATION, Math.min(goal, velocity + ACCELERATION));
        }
        // Moving away from the goal: brake through zero, and the part of the turn left after
        // stopping accelerates, e.g. -1 brakes to 0 in half a turn and then speeds up to 0.5.
        final double speed = -velocity;
        final double brakeTime = Math.min(1, speed / DECELERATION);
        final double change = brakeTime * DECELERATION + (1 - brakeTime) * ACCELERATION;
        return Math.min(goal, velocity + change);
    }

    /**
     * The highest speed from which braking by 2 a turn still stops within distance: t turns at
     * v, v - 2, ... cover t * v - t * (t - 1), with t the fewest turns for which t * (t + 1) reaches
     * the distance.
     */
    static double getMaxVelocity(double distance) {
        // t is at least 1, so distance 0 gives 0 without dividing by zero. Example: distance 6
        // gives t = 2 and 2 + 4 / 2 = 4; moving 4 and then 2 covers 6.
        final double t = Math.max(1, Math.ceil((Math.sqrt(4 * distance + 1) - 1) / 2));
        return DECELERATION * (t - 1) + (distance - t * (t - 1)) / t;
    }
}
