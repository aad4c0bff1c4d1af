/*
 * Debug-drawing helpers for MeleeWave. paintWave draws three circles around the wave source: two
 * faint ones from the earliest and latest possible fire times, and a solid one from the recorded
 * fire time. Each radius comes from getTraveled.
 */
package aaa.next.util.wave;

import aaa.mega.bot.DebugPainting;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.util.math.Point;
import aaa.mega.util.math.U;
import aaa.next.util.detector.wave.util.MeleeWave;

import java.awt.Color;

import robocode.Rules;

public final class WaveUtil {
    public static void paintWave(MeleeWave wave, Timestamp now, Color color) {
        // The faint circles use a quarter of the given alpha; for example, alpha 255 becomes 63
        // after the int cast.
        DebugPainting.setColor(new Color(
          color.getRed(),
          color.getGreen(),
          color.getBlue(),
          (int) (0.25f * color.getAlpha())
        ));

        // draw debug info
        Point source = wave.getSource();
        double power = wave.getPower();
        long min = wave.getMinFireTime();
        long rt = now.getRoundTime();
        long max = wave.getMaxFireTime();
        long fireTime = wave.getFireTime();
        DebugPainting.drawCircle(source, getTraveled(power, rt - min)); // 安全情况最大距离
        DebugPainting.drawCircle(source, getTraveled(power, rt - max)); // 安全情况最小距离
        DebugPainting.setColor(color);
        DebugPainting.drawCircle(source, getTraveled(power, rt - fireTime)); // 当前
    }

    public static double getTraveled(double power, double elapsedTime) {
        // Negative elapsed time, before the wave exists, clamps to zero radius. For example, power
        // 2 gives speed 20 - 3 * 2 = 14, so 10 ticks cover 140.
        return U.max(0, elapsedTime) * Rules.getBulletSpeed(power);
    }
}
