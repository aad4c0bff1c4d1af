/*
 * Sets turn and move orders on a VirtualBody so a simulation can steer it toward a point or around
 * a center. Both public methods work out a desired absolute heading and pass it to setSmartMove,
 * which picks whichever of forward or reverse needs the smaller turn. setSmoothOrbitalMove places
 * its 140-unit probe destination in one static scratch point, which every call overwrites.
 */
package aaa.next.surf.util;

import aaa.mega.util.VirtualBody;
import aaa.mega.util.math.MutablePoint;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;
import aaa.next.util.BattleField;
import aaa.next.util.WallSmooth;

public final class VirtualBodyController {
   private static final MutablePoint tempDest = new MutablePoint();

   // Turns toward the bearing, driving backwards when that needs less turning.
   private static void setSmartMove(VirtualBody body, double absBearing, double ahead) {
      double relative = U.normalRelative(absBearing - body.getBodyHeading());
      double turn;
      if (Math.abs(relative) > Math.PI / 2) {
         // For example, a relative bearing of 2.5 rad becomes about -0.64, and the move is negated
         // so the body backs up.
         turn = U.normalRelative(relative + Math.PI);
         ahead = -ahead;
      } else {
         turn = relative;
      }

      body.setTurnBody(turn);
      body.setMove(ahead);
   }

   public static void setSmoothOrbitalMove(VirtualBody body, double latDir, Point center, BattleField field, double preferredDistance) {
      // The offset from the center bearing scales with distance over preferredDistance: at that
      // distance the heading is tangent, at half of it 45 degrees away from the center, and at
      // twice or more it points straight at the center.
      double effectiveHeading = U.absBearing(center, body.getPos()) + Math.PI / 2 * U.limit(0.0D, U.distance(center, body.getPos()) / preferredDistance, 2.0D) * latDir;
      U.setProject(tempDest, body.getPos(), effectiveHeading, 140.0D);
      // When smoothing reports true, the heading is re-aimed at the probe point it may have moved.
      if (WallSmooth.smooth(field, body.getPos(), tempDest, latDir, 140.0D)) {
         effectiveHeading = U.absBearing(body.getPos(), tempDest);
      }

      // Adding π when velocity is negative gives the direction of actual travel, not the nose.
      double currentEffectiveHeading = body.getBodyHeading() + (body.getVelocity() < 0.0D ? Math.PI : 0.0D);
      // If the new heading would take more than a 90-degree turn from the current travel
      // direction, the reverse probe is smoothed with the opposite orbit direction, and π is added
      // back to turn it into a travel heading.
      if (Math.abs(U.normalRelative(effectiveHeading - currentEffectiveHeading)) > Math.PI / 2) {
         U.setProject(tempDest, body.getPos(), effectiveHeading + Math.PI, 140.0D);
         if (WallSmooth.smooth(field, body.getPos(), tempDest, -latDir, 140.0D)) {
            effectiveHeading = U.absBearing(body.getPos(), tempDest) + Math.PI;
         }
      }

      setSmartMove(body, effectiveHeading, Double.POSITIVE_INFINITY);
   }

   /**
    * The move order is the remaining distance, negated by setSmartMove when driving backwards; the
    * returned distance is from before any movement.
    */
   public static double setGoTo(VirtualBody body, Point dest) {
      double dist = U.distance(body.getPos(), dest);
      double absBearing = U.absBearing(body.getPos(), dest);
      setSmartMove(body, absBearing, dist);
      return dist;
   }
}
