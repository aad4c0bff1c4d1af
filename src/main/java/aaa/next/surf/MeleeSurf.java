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
    final EnemyManager<SurfEnemy> enemies;
    final MeleeVirtualMove move;
    /**
     * Detected waves join this set and leave it once removed or revealed.
     */
    final Set<MeleeWave> surfedWaves = new LinkedHashSet<>();
    RobotStatus status;

    @SuppressWarnings("unchecked")
    public MeleeSurf(BodyController body, Subject<WaveEvent> waveSubject) {
        addComponent(enemies = new EnemyManager<SurfEnemy>(MeleeSurfLambda1.lambdaFactory$()));
        addComponent(move = new MeleeVirtualMove(new MeleeSurfClosure(this, body),
                MeleeSurfLambda2.lambdaFactory$(enemies), surfedWaves, waveSubject));

        on(InitRoundEvent.class, MeleeSurfLambda3.lambdaFactory$(this));
        on(StatusEvent.class, MeleeSurfLambda4.lambdaFactory$(this));
        on(UpdatedEvent.class, MeleeSurfLambda5.lambdaFactory$(this));

        waveSubject.on(WaveEvent.WaveDetected, MeleeSurfLambda6.lambdaFactory$(this));
        waveSubject.on(WaveEvent.WaveRevealed, MeleeSurfLambda7.lambdaFactory$(this));
        waveSubject.on(WaveEvent.WaveRemoved, MeleeSurfLambda8.lambdaFactory$(this));
        waveSubject.on(WaveEvent.VirtualWaveDetected, MeleeSurfLambda9.lambdaFactory$(this));
        waveSubject.on(WaveEvent.VirtualWaveRemoved, MeleeSurfLambda10.lambdaFactory$(this));
    }

    static void access$lambda$0(MeleeSurf surf, BasicEvent event) {
        surf.surfedWaves.clear();
    }

    static void access$lambda$1(MeleeSurf surf, StatusEvent event) {
        surf.status = event.getStatus();
    }

    static void access$lambda$2(MeleeSurf surf, BasicEvent event) {
        surf.move.doMovement();
        if (DebugPainting.isPainting()) {
            surf.move.paint();
            for (MeleeWave wave : surf.surfedWaves) {
                WaveUtil.paintWave(wave, event.getTime(), Color.RED);
            }
        }
    }

    static void access$lambda$3(MeleeSurf surf, WaveDetectedEvent event) {
        surf.surfedWaves.add(event.getWave());
    }

    static void access$lambda$4(MeleeSurf surf, WaveRevealedEvent event) {
        surf.surfedWaves.remove(event.getWave());
    }

    static void access$lambda$5(MeleeSurf surf, WaveRemovedEvent event) {
        surf.surfedWaves.remove(event.getWave());
    }

    static void access$lambda$6(MeleeSurf surf, VirtualWaveDetectedEvent event) {
        surf.surfedWaves.add(event.getWave());
    }

    static void access$lambda$7(MeleeSurf surf, VirtualWaveRemovedEvent event) {
        surf.surfedWaves.remove(event.getWave());
    }
}
