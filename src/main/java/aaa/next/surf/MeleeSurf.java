/*
 * Builds a movement component from two subs, an enemy manager and a MeleeVirtualMove, and keeps
 * the set of waves that the move is given. Listeners for bot events on this component and for
 * events of the wave subject are built from this component. The static handlers below take the
 * component and an event and change its shared state. Detection adds a wave to the set, reveal or
 * removal drops it, and a round start empties it. Each UpdatedEvent runs the move, which also
 * paints, along with every surfed wave, while debug painting is on.
 */
package aaa.next.surf;

import aaa.mega.bot.DebugPainting;
import aaa.mega.bot.component.ComposedComponent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.event.BasicEvent;
import aaa.mega.bot.util.event.Subject;
import aaa.mega.util.enemy.EnemyManager;
import aaa.mega.util.interfaces.BodyController;
import aaa.next.surf.enemy.SurfEnemy;
import aaa.next.surf.melee.MeleeVirtualMove;
import aaa.next.util.detector.wave.events.VirtualWaveDetectedEvent;
import aaa.next.util.detector.wave.events.VirtualWaveRemovedEvent;
import aaa.next.util.detector.wave.events.WaveDetectedEvent;
import aaa.next.util.detector.wave.events.WaveRemovedEvent;
import aaa.next.util.detector.wave.events.WaveRevealedEvent;
import aaa.next.util.detector.wave.util.MeleeWave;
import aaa.next.util.detector.wave.util.WaveEvent;
import aaa.next.util.wave.WaveUtil;

import java.awt.Color;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Movement: surfs the waves the detector reports, by minimum risk in melee and by orbit in a duel.
 */
public final class MeleeSurf extends ComposedComponent {
    /**
     * A sub component, so it hears the events this component handles; the factory instance passed
     * here creates its enemies.
     */
    final EnemyManager<SurfEnemy> enemies;
    /**
     * Added after the enemy manager, so it is reached after it for each event; it receives
     * surfedWaves, which the wave handlers below keep up to date.
     */
    final MeleeVirtualMove move;
    /**
     * Detected waves join this set and leave it once removed or revealed.
     */
    final Set<MeleeWave> surfedWaves = new LinkedHashSet<>();
    /**
     * The status from the latest StatusEvent; null until the first one arrives.
     */
    RobotStatus status;

    @SuppressWarnings("unchecked")
    public MeleeSurf(BodyController body, Subject<WaveEvent> waveSubject) {
        // The assignments inside addComponent set the final fields before their values are used in
        // the next statement.
        addComponent(enemies = new EnemyManager<SurfEnemy>(MeleeSurfEnemyFactory.getInstance()));
        addComponent(move = new MeleeVirtualMove(new MeleeSurfBody(this, body),
                MeleeSurfEnemySupplier.create(enemies), surfedWaves, waveSubject));

        on(InitRoundEvent.class, MeleeSurfInitRoundListener.create(this));
        on(StatusEvent.class, MeleeSurfStatusListener.create(this));
        on(UpdatedEvent.class, MeleeSurfUpdatedListener.create(this));

        waveSubject.on(WaveEvent.WaveDetected, MeleeSurfWaveDetectedListener.create(this));
        waveSubject.on(WaveEvent.WaveRevealed, MeleeSurfWaveRevealedListener.create(this));
        waveSubject.on(WaveEvent.WaveRemoved, MeleeSurfWaveRemovedListener.create(this));
        waveSubject.on(WaveEvent.VirtualWaveDetected, MeleeSurfVirtualWaveDetectedListener.create(this));
        waveSubject.on(WaveEvent.VirtualWaveRemoved, MeleeSurfVirtualWaveRemovedListener.create(this));
    }

    static void onInitRound(MeleeSurf surf, BasicEvent event) {
        // Drops any waves still held from the previous round, so each round starts with an empty
        // set.
        surf.surfedWaves.clear();
    }

    static void onStatus(MeleeSurf surf, StatusEvent event) {
        surf.status = event.getStatus();
    }

    static void onUpdated(MeleeSurf surf, BasicEvent event) {
        // Movement runs on every update, while painting of the move and of each surfed wave at the
        // event's time happens only when debug painting is on.
        surf.move.doMovement();
        if (DebugPainting.isPainting()) {
            surf.move.paint();
            for (MeleeWave wave : surf.surfedWaves) {
                WaveUtil.paintWave(wave, event.getTime(), Color.RED);
            }
        }
    }

    static void onWaveDetected(MeleeSurf surf, WaveDetectedEvent event) {
        // A wave that is already held stays in the set once.
        surf.surfedWaves.add(event.getWave());
    }

    static void onWaveRevealed(MeleeSurf surf, WaveRevealedEvent event) {
        // A revealed wave is no longer surfed, the same as a removed one.
        surf.surfedWaves.remove(event.getWave());
    }

    static void onWaveRemoved(MeleeSurf surf, WaveRemovedEvent event) {
        surf.surfedWaves.remove(event.getWave());
    }

    static void onVirtualWaveDetected(MeleeSurf surf, VirtualWaveDetectedEvent event) {
        // Virtual waves share the set with real ones, so the move is given both kinds alike.
        surf.surfedWaves.add(event.getWave());
    }

    static void onVirtualWaveRemoved(MeleeSurf surf, VirtualWaveRemovedEvent event) {
        surf.surfedWaves.remove(event.getWave());
    }
}
