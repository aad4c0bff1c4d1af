package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.GameConstants;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * Start of the battle, with the constants that hold for all of it.
 */
public final class InitBattleEvent extends BasicEvent {
    private final GameConstants constants;

    public InitBattleEvent(Timestamp time, GameConstants constants) {
        super(time);
        this.constants = constants;
    }

    /**
     * GameConstants holds only final fields, so listeners may keep this for the whole battle.
     */
    public final GameConstants getConstants() {
        return constants;
    }
}
