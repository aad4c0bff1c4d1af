/*
 * Component contract for the gun: report the non-null point that shots leave from, and set the aim
 * angle and power.
 */
package aaa.mega.util.interfaces;

import aaa.mega.bot.component.Component;
import aaa.mega.util.math.Point;

import org.jetbrains.annotations.NotNull;

public interface GunController extends Component {
    @NotNull
    Point getAimSource();

    void setAim(double angle, double power);
}
