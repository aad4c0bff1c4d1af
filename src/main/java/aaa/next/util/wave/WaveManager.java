package aaa.next.util.wave;

import aaa.mega.bot.component.BaseComponent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.TurnEndedEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.util.interfaces.Wave;
import aaa.mega.util.interfaces.function.ToBooleanFunction;

import java.util.Collections;
import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Wave manager.
 * </p>
 * <p>
 * Waves that are no longer alive are collected on update and reported to the listener
 * when the turn ends.
 * </p>
 *
 * @param <W> the type of the wave.
 */
@SuppressWarnings("unused")
public final class WaveManager<W extends Wave> extends BaseComponent {
    /**
     * Current waves.
     */
    final Set<W> waves = new LinkedHashSet<>();

    /**
     * The wave visitor.
     */
    private final WaveVisitor<W> visitor;

    /**
     * The event listener.
     */
    final WaveEventListener<W> listener;

    /**
     * Removed waves.
     */
    final Set<W> removedWaves = new LinkedHashSet<>();

    public WaveManager(@NotNull WaveVisitor<W> visitor, @NotNull WaveEventListener<W> listener) {
        Collections.unmodifiableSet(waves);
        this.visitor = visitor;
        this.listener = listener;

        // clear waves when next round start
        on(InitRoundEvent.class, event -> waves.clear());

        // search removed wave
        on(UpdatedEvent.class, event -> {
            ToBooleanFunction<W> function = wave -> !visitor.isAlive(wave);
            // Removal must go through the iterator. Removing from waves directly inside this loop
            // would throw ConcurrentModificationException.
            for (Iterator<W> iter = waves.iterator(); iter.hasNext(); ) {
                W wave = iter.next();
                if (function.applyAsBoolean(wave)) {
                    iter.remove();         // remove wave from current waves
                    removedWaves.add(wave); // add wave to removed wave
                }
            }
        });

        // fire wave remove event
        on(TurnEndedEvent.class, event -> {
            // fire event
            for (W wave : removedWaves) {
                // Listeners run only at turn end, so a wave dropped during any update is reported
                // once, after that turn's updates.
                listener.onRemoveWave(wave);
            }

            // clear
            removedWaves.clear();
        });
    }

    /**
     * Add a new wave.
     *
     * @param wave  The wave.
     */
    public final void addWave(W wave) {
        // LinkedHashSet keeps insertion order and ignores a wave equal to one already held.
        waves.add(wave);
    }

    /**
     * Remove a wave.
     *
     * @param wave The wave.
     */
    public final void removeWave(W wave) {
        // Only a wave that is still held gets queued. Removing a wave twice, or one never added,
        // reports nothing.
        if (waves.remove(wave)) {
            removedWaves.add(wave);
        }
    }

    public interface WaveVisitor<W> {
        boolean isAlive(W wave);
    }

    public interface WaveEventListener<W> extends EventListener {
        void onRemoveWave(W wave);
    }
}
