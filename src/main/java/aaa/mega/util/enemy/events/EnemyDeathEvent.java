/*
 * Enemy event that carries no data, so listeners can only act on its type.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.util.enemy.EnemyEvent;

public final class EnemyDeathEvent implements EnemyEvent {
}
