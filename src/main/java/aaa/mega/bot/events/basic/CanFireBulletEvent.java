package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * The window of the turn in which setFire may be called.
 */
public final class CanFireBulletEvent extends BasicEvent {
    /**
     * Carries only the turn whose firing window it opens.
     */
    public CanFireBulletEvent(Timestamp time) {
        super(time);
    }
}
