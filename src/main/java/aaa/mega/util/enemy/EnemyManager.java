package aaa.mega.util.enemy;

import aaa.mega.bot.component.BaseComponent;
import aaa.mega.bot.events.basic.BulletHitBulletEvent;
import aaa.mega.bot.events.basic.BulletHitEvent;
import aaa.mega.bot.events.basic.FiredBulletEvent;
import aaa.mega.bot.events.basic.HitByBulletEvent;
import aaa.mega.bot.events.basic.HitRobotEvent;
import aaa.mega.bot.events.basic.InitBattleEvent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.RobotDeathEvent;
import aaa.mega.bot.events.basic.ScanEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.GameConstants;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Scan;
import aaa.mega.util.enemy.events.EnemiesUpdatedEvent;
import aaa.mega.util.enemy.events.EnemyDeathEvent;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dedicated manager that keeps track of enemies.
 */
public final class EnemyManager<Enemy extends BaseEnemy> extends BaseComponent {
    final Map<String, Enemy> enemies = new HashMap<>();
    final Set<Enemy> aliveEnemies = new HashSet<>();
    final Set<Enemy> aliveEnemiesView = Collections.unmodifiableSet(aliveEnemies);

    private final EnemyFactory<Enemy> factory;
    HostStatusEvent lastStatusEvent;
    RobotStatus lastStatus;
    GameConstants constants;

    /**
     * Constructs this enemy manager with the provided enemy factory
     *
     * @param factory a factory responsible for creating your enemy instances
     */
    public EnemyManager(EnemyFactory<Enemy> factory) {
        this.factory = factory;

        // Propagate basic events with alive enemies
        on(InitBattleEvent.class, event -> constants = event.getConstants());
        on(InitRoundEvent.class, event -> {
            // Keeps every known enemy but marks them alive again; they rejoin the alive set only
            // when an event next names them.
            enemies.values().forEach(e -> e.setDead(false));
            aliveEnemies.clear();
            InitEnemyRoundEvent roundEvent = new InitEnemyRoundEvent(event.getTime());
            // Goes to all known enemies, not just alive ones, since the alive set was just
            // emptied.
            for (BaseEnemy e : enemies.values()) e.emit(roundEvent);
        });
        on(StatusEvent.class, event -> {
            lastStatus = event.getStatus();
            lastStatusEvent = new HostStatusEvent(lastStatus);
            emitAlive(lastStatusEvent);
        });
        on(FiredBulletEvent.class, event -> emitAlive(new HostFiredEvent(event.getBullet().getPower())));

        // Propagate events that pass an enemy instance
        on(RobotDeathEvent.class, event -> {
            Enemy e = getAliveEnemy(event.getName());
            // The enemy is only flagged here; it stays in the alive set until the end of the tick.
            e.setDead(true);
            e.emit(new EnemyDeathEvent());
        });
        on(BulletHitEvent.class, event -> getAliveEnemy(event.getName()).emit(new HostBulletHitEnemyEvent(event.getEnergy(), event.getBullet().getPower())));
        on(HitRobotEvent.class, event -> getAliveEnemy(event.getName()).emit(new HostHitEnemyEvent(event.getEnergy())));
        on(HitByBulletEvent.class, event -> getAliveEnemy(event.getName()).emit(new HostHitByEnemyBulletEvent(event.getBulletScan())));
        on(BulletHitBulletEvent.class, event -> getAliveEnemy(event.getName()).emit(new HostBulletHitEnemyBulletEvent(event.getHitBulletScan())));

        // Scan passing
        on(ScanEvent.class, event -> {
            Scan scan = event.getScan();
            Enemy enemy = getAliveEnemy(scan.getName());
            enemy.emit(new EnemyScanEvent(scan));
        });

        // finally prepare some bulk events and apply deceased at end of tick
        on(UpdatedEvent.class, ignored -> {
            emitAlive(new EnemyUpdatedEvent());
            // Every alive enemy gets the same read-only view, which reflects later changes to the
            // alive set, since removal happens only below.
            emitAlive(new EnemiesUpdatedEvent<>(aliveEnemiesView));
            // Runs after both bulk events, so an enemy that died this tick still receives them and
            // is dropped only from the next tick on.
            aliveEnemies.removeIf(BaseEnemy::isDead);
        });
    }

    /**
     * @return unmodifiable view of all alive enemies.
     */
    public final @NotNull Set<Enemy> getAliveEnemies() {
        return aliveEnemiesView;
    }

    // including deceased enemies!
    final @NotNull Enemy getAliveEnemy(String enemyName) {
        // Creates an enemy on first sight of its name and replays the battle and round start to
        // it, using the last status time, so it catches up on missed setup. This relies on a
        // status event having arrived before any other event names an enemy.
        Enemy enemy = enemies.computeIfAbsent(enemyName, name -> {
            Enemy newEnemy = factory.create(name);
            newEnemy.emit(new InitEnemyBattleEvent(lastStatus.getTime(), constants));
            newEnemy.emit(new InitEnemyRoundEvent(lastStatus.getTime()));
            addAliveEnemy(newEnemy);
            return newEnemy;
        });
        // An enemy known from an earlier round is cleared from the alive set at round start and
        // rejoins here when it is next named by an event.
        if (!aliveEnemies.contains(enemy)) {
            addAliveEnemy(enemy);
        }
        return enemy;
    }

    private void addAliveEnemy(Enemy newEnemy) {
        // Sends the latest status so a newly alive enemy is in step with the others before the
        // next tick.
        newEnemy.emit(lastStatusEvent);
        aliveEnemies.add(newEnemy);
    }

    final void emitAlive(EnemyEvent event) {
        // Iterates the live set, so an enemy handler must not add or remove enemies during the
        // loop.
        for (BaseEnemy e : aliveEnemies) {
            e.emit(event);
        }
    }

    /**
     * @param name the name of the enemy
     * @return the enemy, or null if it is not alive or doesn't exist
     */
    public final @Nullable Enemy findAliveEnemy(String name) {
        // Returns null both for unknown names and for known enemies that are not in the alive set.
        Enemy e;
        if ((e = enemies.get(name)) != null) {
            if (aliveEnemies.contains(e)) return e;
            else return null;
        }
        return null;
    }

    /**
     * @return how many scanned robots are alive!
     */
    public final int countAlive() {
        return aliveEnemies.size();
    }

    /**
     * Find the enemy scan instance with the given name.
     * The enemy might be dead or not on the field.
     *
     * @param name the name of the specific enemy
     * @return the enemy if exists, null otherwise
     */
    public final @Nullable Enemy findEnemy(@NotNull String name) {
        return enemies.get(name);
    }

}
