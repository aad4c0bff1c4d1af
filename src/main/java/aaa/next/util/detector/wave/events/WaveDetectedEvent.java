/*
 * Immutable event that carries a newly detected non-virtual MeleeWave, which listeners read back
 * through getWave.
 */
package aaa.next.util.detector.wave.events;

import aaa.next.util.detector.wave.util.MeleeWave;
import aaa.next.util.detector.wave.util.WaveEvent;

public final class WaveDetectedEvent implements WaveEvent {
    private final MeleeWave wave;

    public WaveDetectedEvent(MeleeWave wave) {
        this.wave = wave;
    }

    public final MeleeWave getWave() {
        return wave;
    }
}
