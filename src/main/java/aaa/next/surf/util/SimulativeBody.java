/*
 * Simulates a robot body one tick at a time under the game's movement rules. A caller copies a
 * real body's position, heading and velocity with setVirtualBody, sets turn and move orders, then
 * calls next repeatedly. The orders stay in effect on every later tick until they are set again.
 * getPos hands out the internal point, which each tick moves.
 */
package aaa.next.surf.util;

import aaa.mega.bot.util.Predictor;
import aaa.mega.util.VirtualBody;
import aaa.mega.util.math.MutablePoint;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;

import org.jetbrains.annotations.NotNull;

import robocode.Rules;

public final class SimulativeBody implements VirtualBody {
   private final MutablePoint pos = new MutablePoint();
   private double heading;
   private double velocity;
   private double turn;
   private double ahead;

   @NotNull
   public Point getPos() {
      return this.pos;
   }

   public double getBodyHeading() {
      return this.heading;
   }

   public double getVelocity() {
      return this.velocity;
   }

   public void setTurnBody(double radians) {
      this.turn = radians;
   }

   public void setMove(double ahead) {
      this.ahead = ahead;
   }

   // Advances the simulated body by one tick.
   public void next() {
      // The turn is capped by the turn rate at the velocity from before this tick, so heading
      // changes before velocity does; at velocity 8 the Robocode limit is 4 degrees per tick.
      this.heading += Math.signum(this.turn) * U.limit(0.0D, Math.abs(this.turn), Rules.getTurnRateRadians(this.velocity));
      this.velocity = Predictor.getNewVelocity(this.velocity, this.ahead, Rules.MAX_VELOCITY);
      // Heading 0 points along +y and grows clockwise, hence sine for x and cosine for y.
      this.pos.x += this.velocity * Math.sin(this.heading);
      this.pos.y += this.velocity * Math.cos(this.heading);
   }

   public String toString() {
      return String.format("SimulativeBody{pos: %s, heading: %g, velocity: %g}", this.pos, this.heading, this.velocity);
   }

   /**
    * Copies pose and velocity only; pending turn and move orders are left as they were.
    */
   public void setVirtualBody(VirtualBody body) {
      Point bodyPos = body.getPos();
      this.pos.x = bodyPos.getX();
      this.pos.y = bodyPos.getY();
      this.heading = body.getBodyHeading();
      this.velocity = body.getVelocity();
   }
}
