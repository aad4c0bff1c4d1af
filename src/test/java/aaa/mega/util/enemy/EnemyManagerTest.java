/*
 * Walks one enemy through the life an EnemyManager gives it over two rounds and checks which enemy
 * events it hears and when. A Recorder logs each event. The manager's factory keeps every enemy it
 * makes in created, so the test can count creations and reach each enemy. The helpers feed a
 * StatusEvent or a ScanEvent built by Turns, and each scan here follows a status of the same time.
 */
package aaa.mega.util.enemy;

import aaa.mega.bot.events.basic.InitBattleEvent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.RobotDeathEvent;
import aaa.mega.bot.events.basic.ScanEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.Turns;
import aaa.mega.util.enemy.events.EnemyDeathEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnemyManagerTest {
    /**
     * Records the enemy events it hears; "(in)" when it was in the EnemiesUpdated set.
     */
    static final class Recorder extends BaseEnemy {
        final List<String> heard = new ArrayList<>();

        Recorder(String name) {
            super(name);
            on(EnemyEvent.InitEnemyBattle, e -> heard.add("InitEnemyBattle" + e.getConstants().getBattleFieldWidth()));
            on(EnemyEvent.InitEnemyRound, e -> heard.add("InitEnemyRound"));
            on(EnemyEvent.HostStatus, e -> heard.add("HostStatus@" + e.getHostStatus().getTime()));
            on(EnemyEvent.EnemyScan, e -> heard.add("EnemyScan"));
            on(EnemyEvent.EnemyUpdated, e -> heard.add("EnemyUpdated"));
            on(EnemyEvent.EnemiesUpdated, e -> heard.add("EnemiesUpdated" + (e.getEnemies().contains(this) ? "(in)" : "")));
            on(EnemyDeathEvent.class, e -> heard.add("EnemyDeath"));
        }

        /**
         * Returns what was heard since the last take and clears it, so each assertion sees only
         * the events of its own step.
         */
        List<String> take() {
            final List<String> taken = List.copyOf(heard);
            heard.clear();
            return taken;
        }
    }

    private final List<Recorder> created = new ArrayList<>();
    /**
     * The manager's factory makes a Recorder for a name and remembers it; the final count in
     * created shows it is not called again for a known name.
     */
    private final EnemyManager<Recorder> manager = new EnemyManager<>(name -> {
        final Recorder enemy = new Recorder(name);
        created.add(enemy);
        return enemy;
    });

    private RobotStatus status(int round, long time) {
        // Round and time as given, energy 100, position (400, 100) and one other robot; the
        // manager also receives this status.
        final RobotStatus status = Turns.status(round, time, 100, 400, 100, 1);
        manager.handle(new StatusEvent(status.getTime(), status));
        return status;
    }

    private void scan(RobotStatus status, String name) {
        // An enemy with 100 energy at absolute bearing 0 and distance 300.
        manager.handle(new ScanEvent(status.getTime(), Turns.scan(status, name, 100, 0, 300)));
    }

    @Test
    void enemyLivesThroughDeathAndNextRound() {
        final Timestamp start = new Timestamp(0, 0);
        // Battle and round begin at 0:0, then a status at 0:4 arrives before any enemy exists.
        manager.handle(new InitBattleEvent(start, Turns.constants()));
        manager.handle(new InitRoundEvent(start, Turns.status(0, 0, 100, 400, 100, 1)));
        status(0, 4);

        // first sight creates the enemy and replays battle, round and last status before the scan
        final RobotStatus s5 = status(0, 5);
        scan(s5, "e");
        scan(s5, "f");
        // Scanning e and f makes one enemy each.
        assertEquals(2, created.size());
        final Recorder e = created.get(0);
        assertEquals(List.of("InitEnemyBattle800.0", "InitEnemyRound", "HostStatus@0:5", "EnemyScan"), e.take());
        manager.handle(new UpdatedEvent(s5.getTime()));
        // The UpdatedEvent gives the enemy's own update, then the update of the whole set, which
        // contains it.
        assertEquals(List.of("EnemyUpdated", "EnemiesUpdated(in)"), e.take());

        // death flags it, but it stays alive until that tick's UpdatedEvent is handled
        final RobotStatus s6 = status(0, 6);
        manager.handle(new RobotDeathEvent(s6.getTime(), "e"));
        assertTrue(e.isDead());
        // e is flagged dead yet is still listed as alive.
        assertTrue(manager.getAliveEnemies().contains(e));
        manager.handle(new UpdatedEvent(s6.getTime()));
        // The status of 0:6 and the death come first, then both updates, and the set of that
        // update still contains e.
        assertEquals(List.of("HostStatus@0:6", "EnemyDeath", "EnemyUpdated", "EnemiesUpdated(in)"), e.take());
        // After that update only f remains alive.
        assertEquals(Set.of(created.get(1)), manager.getAliveEnemies());
        status(0, 7);
        // A dead enemy hears no more statuses, as the status at 0:7 shows.
        assertEquals(List.of(), e.take());

        // next round: known but not alive until a scan names it again, like f that survived
        final RobotStatus r1 = Turns.status(1, 0, 100, 400, 100, 1);
        manager.handle(new InitRoundEvent(r1.getTime(), r1));
        status(1, 0);
        // The new round reaches e, but the status at 1:0 does not, since e is not alive yet.
        assertEquals(List.of("InitEnemyRound"), e.take());
        // The new round clears the dead flag.
        assertFalse(e.isDead());
        assertNull(manager.findAliveEnemy("e"));
        // findEnemy still knows e, while findAliveEnemy does not.
        assertNotNull(manager.findEnemy("e"));
        assertEquals(Set.of(), manager.getAliveEnemies());
        scan(status(1, 3), "e");
        assertEquals(List.of("HostStatus@1:3", "EnemyScan"), e.take());
        // The new scan brings back the same object as alive.
        assertSame(e, manager.findAliveEnemy("e"));
        // No third enemy is created, because e is reused.
        assertEquals(2, created.size());
    }
}
