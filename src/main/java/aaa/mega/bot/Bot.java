package aaa.mega.bot;

import aaa.mega.util.math.Point;

import java.awt.Color;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

import robocode.Bullet;

/**
 * Command surface handed to the robot core. Setters only queue commands for the current turn;
 * getters read the engine state as it stands now, not after the queued commands run.
 */
public interface Bot {
    /**
     * Sets the distance the robot body should move.
     *
     * @param distance <0=behind, 0=stop, >0=ahead
     */
    void setMove(double distance);

    /**
     * Sets the robot body to turn left or right.
     *
     * @param radians < 0 = left, > 0 = right
     */
    void setTurnBody(double radians);

    /**
     * Sets the gun to turn left or right.
     *
     * @param radians < 0 = left, > 0 = right
     */
    void setTurnGun(double radians);

    /**
     * Sets the radar to turn left or right.
     *
     * @param radians < 0 = left, > 0 = right
     */
    void setTurnRadar(double radians);

    /**
     * Tells the gun to fire a bullet with a specific power.
     *
     * @param power bullet power
     * @return the fired Bullet, or null if no bullet was fired
     * @throws IllegalStateException if outside of {@link aaa.mega.bot.events.basic.CanFireBulletEvent}
     */
    @Nullable
    Bullet setFire(double power);

    /**
     * Sets the body, gun and radar color of the robot.
     *
     * @param color the color to use
     */
    void setColor(Color color);

    /**
     * Energy as the engine reports it this turn, before any bullet queued this turn is paid for.
     */
    @Contract(pure = true)
    double getCurrentEnergy();

    /**
     * Gun heat this turn; a bullet can only leave the gun once it reaches zero.
     */
    @Contract(pure = true)
    double getCurrentGunHeat();

    @Contract(pure = true)
    double getCurrentRadarTurnRemaining();

    /**
     * Returns robot's predicted position for the next turn, based on the set commands.
     * Body turn rate is limited by the robocode engine.
     */
    @Contract(pure = true)
    Point getCurrentNextPos();
}
