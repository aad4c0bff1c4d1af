/*
 * Implements Bot by passing commands on to the engine peer, and is what components use to control
 * the robot. NextRobot owns the single instance: it calls setPeer at each round start and setTime
 * on each status. It turns canFireBullet on only while CanFireBulletEvent is being emitted.
 * Successful shots are reported back to the component collection as FiredBulletEvent, and
 * getCurrentNextPos predicts where the robot will be next turn from the peer's current state.
 */
package aaa.mega.bot;

import aaa.mega.bot.component.ComponentCollection;
import aaa.mega.bot.events.basic.FiredBulletEvent;
import aaa.mega.bot.util.Predictor;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.util.math.ImmutablePoint;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;

import java.awt.Color;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import robocode.Bullet;
import robocode.Rules;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

public final class PeerController implements Bot {
    private final ComponentCollection boot;

    private ITeamRobotPeer peer;
    private @Nullable Timestamp now;

    private double maxVelocity = Rules.MAX_VELOCITY;
    private boolean canFireBullet;

    PeerController(ComponentCollection boot) {
        this.boot = boot;
    }

    final void setPeer(@NotNull ITeamRobotPeer peer) {
        // With these flags the gun turns independently of the body and the radar independently of
        // both, so the turn commands take effect separately.
        this.peer = peer;
        this.peer.setAdjustGunForBodyTurn(true);
        this.peer.setAdjustRadarForGunTurn(true);
        this.peer.setAdjustRadarForBodyTurn(true);

        this.maxVelocity = Rules.MAX_VELOCITY;
    }

    final void setTime(@NotNull Timestamp time) {
        this.now = time;
    }

    @Override
    public final void setMove(double distance) {
        this.peer.setMove(distance);
    }

    @Override
    public final void setTurnBody(double radians) {
        this.peer.setTurnBody(radians);
    }

    @Override
    public final void setTurnGun(double radians) {
        this.peer.setTurnGun(radians);
    }

    @Override
    public final void setTurnRadar(double radians) {
        this.peer.setTurnRadar(radians);
    }

    @Override
    public final @Nullable Bullet setFire(double power) {
        // The flag is set only around the CanFireBulletEvent dispatch in NextRobot.onStatus.
        if (!this.canFireBullet) {
            throw new IllegalStateException("setFire can only be called during CanFireBulletEvent");
        }

        final Bullet firedBullet;
        // A null result from the peer means no shot was fired, so no event is emitted; the energy
        // in the event is read after the shot.
        if ((firedBullet = this.peer.setFire(power)) != null) {
            assert this.now != null;
            this.boot.emit(new FiredBulletEvent(this.now, firedBullet, this.peer.getEnergy()));
        }
        return firedBullet;
    }

    @Override
    public final void setColor(Color color) {
        // A single colour is applied to the body, gun and radar.
        this.peer.setBodyColor(color);
        this.peer.setGunColor(color);
        this.peer.setRadarColor(color);
    }

    @Override
    @Contract(pure = true)
    public final double getCurrentEnergy() {
        return this.peer.getEnergy();
    }

    @Override
    @Contract(pure = true)
    public final double getCurrentGunHeat() {
        return this.peer.getGunHeat();
    }

    @Override
    @Contract(pure = true)
    public final double getCurrentRadarTurnRemaining() {
        return this.peer.getRadarTurnRemaining();
    }

    @Override
    public final Point getCurrentNextPos() {
        // The heading is advanced by the remaining body turn, capped at the Robocode turn rate for
        // the current velocity. At velocity 8 that rate is 10 - 0.75*8 = 4 degrees, so a remaining
        // turn of 0.5 rad is cut to about 0.07 rad. The current position is then projected along
        // that heading by the velocity Predictor expects for the next turn.
        return U.project(
                new ImmutablePoint(peer.getX(), peer.getY()),
                peer.getBodyHeading() + Math.signum(peer.getBodyTurnRemaining()) * Math.min(
                        Math.abs(peer.getBodyTurnRemaining()),
                        Rules.getTurnRateRadians(peer.getVelocity())
                ),
                Predictor.getNewVelocity(
                        peer.getVelocity(), peer.getDistanceRemaining(), this.maxVelocity
                ));
    }

    /**
     * Only NextRobot.onStatus calls this, toggling it on before CanFireBulletEvent and off after.
     */
    final void setCanFireBullet(boolean canFireBullet) {
        this.canFireBullet = canFireBullet;
    }
}
