/*
 * Marker type for events sent to enemies, with a class-token constant for each event kind.
 */
package aaa.mega.util.enemy;

import aaa.mega.util.enemy.events.EnemiesUpdatedEvent;
import aaa.mega.util.enemy.events.EnemyScanEvent;
import aaa.mega.util.enemy.events.EnemyUpdatedEvent;
import aaa.mega.util.enemy.events.HostBulletHitEnemyBulletEvent;
import aaa.mega.util.enemy.events.HostBulletHitEnemyEvent;
import aaa.mega.util.enemy.events.HostFiredEvent;
import aaa.mega.util.enemy.events.HostHitByEnemyBulletEvent;
import aaa.mega.util.enemy.events.HostHitEnemyEvent;
import aaa.mega.util.enemy.events.HostStatusEvent;
import aaa.mega.util.enemy.events.InitEnemyBattleEvent;
import aaa.mega.util.enemy.events.InitEnemyRoundEvent;
import aaa.mega.util.interfaces.Event;

public interface EnemyEvent extends Event {
  /**
   * Each constant is typed Class<X>, so on(EnemyEvent.HostFired, listener) infers E as
   * HostFiredEvent and the listener receives that concrete type. As interface fields, they are
   * implicitly public static final.
   */
  Class<InitEnemyBattleEvent> InitEnemyBattle = InitEnemyBattleEvent.class;
  Class<InitEnemyRoundEvent> InitEnemyRound = InitEnemyRoundEvent.class;
  Class<HostStatusEvent> HostStatus = HostStatusEvent.class;
  Class<HostFiredEvent> HostFired = HostFiredEvent.class;
  Class<HostBulletHitEnemyEvent> HostBulletHitEnemy = HostBulletHitEnemyEvent.class;
  Class<HostHitEnemyEvent> HostHitEnemy = HostHitEnemyEvent.class;
  Class<HostHitByEnemyBulletEvent> HostHitByEnemyBullet = HostHitByEnemyBulletEvent.class;
  Class<HostBulletHitEnemyBulletEvent> HostBulletHitEnemyBullet = HostBulletHitEnemyBulletEvent.class;
  Class<EnemyScanEvent> EnemyScan = EnemyScanEvent.class;
  Class<EnemyUpdatedEvent> EnemyUpdated = EnemyUpdatedEvent.class;
  Class<EnemiesUpdatedEvent> EnemiesUpdated = EnemiesUpdatedEvent.class;
}
