/*
 * Enemy event with no fields, so listeners can only react to its type.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.util.enemy.EnemyEvent;

public final class EnemyUpdatedEvent implements EnemyEvent {
}
