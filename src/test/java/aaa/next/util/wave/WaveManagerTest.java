/*
 * Tests WaveManager, which holds waves and drops those failing its predicate when an UpdatedEvent
 * arrives. Waves it dropped, and held waves passed to removeWave, go to its report callback at the
 * next TurnEndedEvent, each one once. An InitRoundEvent clears every held wave without reporting
 * it.
 */
package aaa.next.util.wave;

import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.TurnEndedEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.Turns;
import aaa.mega.util.interfaces.Wave;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WaveManagerTest {
    /**
     * alive is the flag the manager's predicate reads.
     */
    static final class TestWave implements Wave {
        boolean alive = true;
    }

    private static final Timestamp NOW = new Timestamp(0, 12);

    private final List<TestWave> reported = new ArrayList<>();
    /**
     * The predicate keeps the waves that are alive, and every report is appended to reported.
     */
    private final WaveManager<TestWave> manager = new WaveManager<>(w -> w.alive, reported::add);
    private final TestWave a = new TestWave();
    private final TestWave b = new TestWave();

    @Test
    void deadWaveIsDroppedOnUpdateAndReportedOnceAtTurnEnd() {
        manager.addWave(a);
        manager.addWave(b);
        a.alive = false;

        manager.handle(new UpdatedEvent(NOW));
        // waves is read directly; after the update only the living wave remains.
        assertEquals(Set.of(b), manager.waves);
        // Dropping a wave reports nothing until the turn ends.
        assertEquals(List.of(), reported);

        manager.handle(new TurnEndedEvent(NOW));
        assertEquals(List.of(a), reported);

        // A second update and turn end report nothing new, so a is reported only once.
        manager.handle(new UpdatedEvent(NOW));
        manager.handle(new TurnEndedEvent(NOW));
        assertEquals(List.of(a), reported);
    }

    @Test
    void removeWaveQueuesOnlyHeldWaveForTurnEnd() {
        manager.addWave(a);
        manager.addWave(b);
        manager.removeWave(a);
        // A wave the manager never held is ignored.
        manager.removeWave(new TestWave());
        b.alive = false;
        manager.handle(new UpdatedEvent(NOW));
        assertEquals(List.of(), reported);

        // reported with the waves dropped on update
        manager.handle(new TurnEndedEvent(NOW));
        // The removed wave a comes before b, which was dropped on update.
        assertEquals(List.of(a, b), reported);
    }

    @Test
    void initRoundClearsWavesWithoutReport() {
        manager.addWave(a);
        a.alive = false;

        final RobotStatus status = Turns.status(1, 0, 100, 400, 100, 1);
        // The new round clears a before the update could drop it, so it is never reported.
        manager.handle(new InitRoundEvent(status.getTime(), status));
        manager.handle(new UpdatedEvent(status.getTime()));
        manager.handle(new TurnEndedEvent(status.getTime()));
        assertEquals(Set.of(), manager.waves);
        assertEquals(List.of(), reported);
    }
}
