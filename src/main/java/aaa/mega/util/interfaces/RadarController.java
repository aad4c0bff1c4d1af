/*
 * Component contract for the radar: read the remaining radar turn and the lock state, both
 * declared pure, set turn directions, and try to lock onto a non-null Scan, reporting the outcome
 * as a boolean.
 */
package aaa.mega.util.interfaces;

import aaa.mega.bot.component.Component;
import aaa.mega.bot.util.Scan;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public interface RadarController extends Component {
    @Contract(pure = true)
    double getCurrentRadarTurnRemaining();

    void setTurnRadarDirection(double turn);

    @Contract(pure = true)
    boolean hasRadarLock();

    boolean setRadarLock(@NotNull Scan scan);

    void setTurnRadarInitialDirection(double turn);
}
