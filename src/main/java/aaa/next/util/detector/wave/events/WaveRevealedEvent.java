/*
 * Immutable event that pairs a revealed MeleeWave with a heading; both are fixed at construction
 * and read through getWave and getHeading.
 */
package aaa.next.util.detector.wave.events;

import aaa.next.util.detector.wave.util.MeleeWave;
import aaa.next.util.detector.wave.util.WaveEvent;

public final class WaveRevealedEvent implements WaveEvent {
    private final MeleeWave wave;

    /**
     * Stored exactly as passed; no unit or range is checked here.
     */
    private final double heading;

    public WaveRevealedEvent(MeleeWave wave, double heading) {
        this.wave = wave;
        this.heading = heading;
    }

    public final MeleeWave getWave() {
        return wave;
    }

    public final double getHeading() {
        return heading;
    }
}
