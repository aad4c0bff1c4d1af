/*
 * Immutable record of a robot status together with a lateral direction and a mea value, all fixed
 * at construction.
 */
package aaa.next.surf.melee;

import aaa.mega.bot.util.RobotStatus;

final class SurfScan {
   final RobotStatus aimStatus;
   final double latDir;
   final double mea;

   public SurfScan(RobotStatus aimStatus, double latDir, double mea) {
      this.aimStatus = aimStatus;
      this.latDir = latDir;
      this.mea = mea;
   }
}
