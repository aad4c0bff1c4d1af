/*
 * Enemy event that makes the GameConstants passed at construction available to listeners through
 * getConstants; the reference is stored, not copied.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.bot.util.GameConstants;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.util.enemy.EnemyEvent;

public final class InitEnemyBattleEvent implements EnemyEvent {
    private final GameConstants constants;

    public InitEnemyBattleEvent(Timestamp time, GameConstants constants) {
        this.constants = constants;
    }

    public final GameConstants getConstants() {
        return this.constants;
    }
}
