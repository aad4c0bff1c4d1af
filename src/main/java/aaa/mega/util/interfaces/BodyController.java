/*
 * Component contract for steering the body: queue a body turn and a move distance.
 */
package aaa.mega.util.interfaces;

import aaa.mega.bot.component.Component;

public interface BodyController extends Component {
    void setTurnBody(double angle);

    void setMove(double distance);
}
