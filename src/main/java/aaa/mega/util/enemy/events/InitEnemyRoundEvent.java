/*
 * Enemy event built from a Timestamp that exposes no data, so only its type matters.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.bot.util.Timestamp;
import aaa.mega.util.enemy.EnemyEvent;

public final class InitEnemyRoundEvent implements EnemyEvent {
    public InitEnemyRoundEvent(Timestamp time) {
    }
}
