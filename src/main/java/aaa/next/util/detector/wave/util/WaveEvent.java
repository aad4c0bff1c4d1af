/*
 * Holds the Class tokens of the five wave event types, each of which implements this interface. As
 * interface fields they are implicitly public, static and final.
 */
package aaa.next.util.detector.wave.util;

import aaa.mega.util.interfaces.Event;
import aaa.next.util.detector.wave.events.VirtualWaveDetectedEvent;
import aaa.next.util.detector.wave.events.VirtualWaveRemovedEvent;
import aaa.next.util.detector.wave.events.WaveDetectedEvent;
import aaa.next.util.detector.wave.events.WaveRemovedEvent;
import aaa.next.util.detector.wave.events.WaveRevealedEvent;

/**
 * The constants are named after the events, so callers can write WaveEvent.WaveDetected instead of
 * the class literal.
 */
public interface WaveEvent extends Event {
    // wave detect
    Class<WaveDetectedEvent> WaveDetected = WaveDetectedEvent.class;

    // wave revealed
    Class<WaveRevealedEvent> WaveRevealed = WaveRevealedEvent.class;

    // wave remove
    Class<WaveRemovedEvent> WaveRemoved = WaveRemovedEvent.class;

    // virtual wave detect
    Class<VirtualWaveDetectedEvent> VirtualWaveDetected = VirtualWaveDetectedEvent.class;

    // virtual wave remove
    Class<VirtualWaveRemovedEvent> VirtualWaveRemoved = VirtualWaveRemovedEvent.class;
}
