/*
 * Adapts a MeleeSurf and a BodyController to VirtualBody. Heading, velocity and position are read
 * from surf.status on every call, with nothing cached. Turn and move requests go unchanged to the
 * controller, so the getters show only what surf.status holds, not commands just issued here.
 */
package aaa.next.surf;

import aaa.mega.util.VirtualBody;
import aaa.mega.util.interfaces.BodyController;
import aaa.mega.util.math.Point;

// Virtual body reading state from the bot's status and moving through the given controller
final class MeleeSurfBody implements VirtualBody {
    private MeleeSurf surf;
    private BodyController bodyController;

    MeleeSurfBody(MeleeSurf surf, BodyController bodyController) {
        this.surf = surf;
        this.bodyController = bodyController;
    }

    public final double getBodyHeading() {
        return surf.status.getBodyHeading();
    }

    public final double getVelocity() {
        return surf.status.getVelocity();
    }

    /**
     * Radians are forwarded as given, with no normalisation on this side.
     */
    public final void setTurnBody(double radians) {
        bodyController.setTurnBody(radians);
    }

    public final void setMove(double ahead) {
        bodyController.setMove(ahead);
    }

    public final Point getPos() {
        return surf.status.getPos();
    }
}
