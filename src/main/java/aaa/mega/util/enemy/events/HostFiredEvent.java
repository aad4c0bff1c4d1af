/*
 * Enemy event with no readable state, so only its type reaches listeners.
 */
package aaa.mega.util.enemy.events;

import aaa.mega.util.enemy.EnemyEvent;

public final class HostFiredEvent implements EnemyEvent {
    public HostFiredEvent(double power) {
    }
}
