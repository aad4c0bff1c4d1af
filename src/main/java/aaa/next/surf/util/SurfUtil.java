/*
 * Builds predicted movement paths for surfing and tests them against melee waves. predictOrbit and
 * predictGoto fill a SurfPath by stepping a SimulativeBody under VirtualBodyController orders, one
 * stored point per tick. getWaveIntersect walks such a path tick by tick to find where a wave
 * first reaches it. paintPath draws a path in a color that getPseudoColor picks from its risk.
 * predictGoto reuses one static simulated body across calls, while predictOrbit creates a fresh
 * one each time.
 */
package aaa.next.surf.util;

import aaa.mega.bot.DebugPainting;
import aaa.mega.util.VirtualBody;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;
import aaa.next.util.BattleField;
import aaa.next.util.detector.wave.util.MeleeWave;
import aaa.next.util.wave.WaveUtil;

import java.awt.Color;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class SurfUtil {
   public static final Color SAFE_COLOR = new Color(1.0F, 1.0F, 1.0F, 0.5F);
   private static Color SUB_DANGER_COLOR;
   private static Color DANGER_COLOR;
   private static final SimulativeBody SIMULATIVE_BODY;

   public static void paintPath(SurfPath path, double risk) {
      if (DebugPainting.isPainting()) {
         DebugPainting.setColor(getPseudoColor(risk));
         Iterator<Point> iterator = path.iterator();

         while(iterator.hasNext()) {
            Point point = iterator.next();
            DebugPainting.drawPos(point);
         }
      }

   }

   @NotNull
   public static Color getPseudoColor(double risk) {
      // Risk bands: negative gives white, [0, 0.3333) translucent white, [0.3333, 0.6666) cyan,
      // any higher finite value magenta, and positive infinity or NaN black; for example, risk 0.5
      // selects level 4 and SUB_DANGER_COLOR.
      byte level;
      if (risk < 0.0D) {
         level = 16;
      } else if (0.0D <= risk && risk < 0.3333D) {
         level = 8;
      } else if (0.3333D <= risk && risk < 0.6666D) {
         level = 4;
      } else if (risk < Double.POSITIVE_INFINITY) {
         level = 2;
      } else {
         level = 1;
      }

      Color color;
      switch(level) {
      case 1:
         color = Color.BLACK;
         break;
      case 2:
         color = DANGER_COLOR;
         break;
      case 3:
      default:
         throw new AssertionError("no match");
      case 4:
         color = SUB_DANGER_COLOR;
         break;
      case 16:
         color = Color.WHITE;
         break;
      case 8:
         color = SAFE_COLOR;
      }

      return color;
   }

   // Returns the first path point reached by the wave, or the destination if none is.
   public static Point getWaveIntersect(MeleeWave wave, SurfPath path) {
      int i = 0;
      Iterator<Point> iterator = path.iterator();

      Point point;
      double radius;
      do {
         if (!iterator.hasNext()) {
            return path.getDest();
         }

         point = iterator.next();
         // Point i is the body's position at tick startTime + i, tested against the wave radius
         // one tick later; with startTime 100 and fireTime 90, point 0 uses a travel time of 11.
         radius = WaveUtil.getTraveled(wave.getPower(), path.getStartTime() + i - wave.getFireTime() + 1L);
         ++i;
      } while(!(radius * radius > U.distanceSq(wave.getSource(), point)));

      return point;
   }

   public static void predictOrbit(SurfPath path, double latDir, long roundTime, VirtualBody body, Point center, BattleField field, double preferredDistance) {
      path.clear();
      SimulativeBody simulativeBody = new SimulativeBody();
      simulativeBody.setVirtualBody(body);
      path.setStartTime(roundTime);
      path.addPos(body.getPos());
      double traveled = 0.0D;

      for(int i = 0; i < 150; ++i) {
         // The step budget grows 11 per step and is compared with the current distance to center;
         // if the distance stayed 100, nine steps would be added before 110 exceeds it.
         traveled += 11.0D;
         Point pos = simulativeBody.getPos();
         double distSq = U.distanceSq(center, pos);
         if (traveled * traveled >= distSq) {
            break;
         }

         VirtualBodyController.setSmoothOrbitalMove(simulativeBody, latDir, center, field, preferredDistance);
         simulativeBody.next();
         // A step that leaves the field shrunk by an 18-unit margin is not added to the path.
         if (!field.contains(simulativeBody.getPos(), 18.0D)) {
            break;
         }

         path.addPos(simulativeBody.getPos());
      }

      // The destination is the last simulated position, which may be the out-of-field step that
      // was not stored.
      path.setDest(simulativeBody.getPos());
   }

   public static void predictGoto(SurfPath path, Point dest, long roundTime, VirtualBody body) {
      path.clear();
      SimulativeBody simulativeBody = SIMULATIVE_BODY;
      simulativeBody.setVirtualBody(body);
      path.setStartTime(roundTime);
      path.setDest(dest);
      path.addPos(body.getPos());

      for(int i = 0; i < 80; ++i) {
         // setGoTo returns the distance from before this step's move, so the step that starts
         // within 1 unit is still simulated and stored; at most 80 points follow the start point.
         double dist = VirtualBodyController.setGoTo(simulativeBody, dest);
         simulativeBody.next();
         path.addPos(simulativeBody.getPos());
         if (dist < 1.0D) {
            break;
         }
      }

   }

   static {
      SUB_DANGER_COLOR = new Color(0.0F, 1.0F, 1.0F, 0.5F);
      DANGER_COLOR = new Color(1.0F, 0.0F, 1.0F, 0.75F);
      SIMULATIVE_BODY = new SimulativeBody();
   }
}
