/*
 * Immutable record of one candidate firing: a tick, a source point and a diff value. toString
 * prints only the time and the source and leaves diff out.
 */
package aaa.next.util.detector.wave.util;

import aaa.mega.util.math.Point;

public final class FireSituation {
    private final long fireTime;
    private final Point source;
    private final double diff;

    public FireSituation(long fireTime, Point source, double diff) {
        this.fireTime = fireTime;
        this.source = source;
        this.diff = diff;
    }

    public final long getFireTime() {
        return fireTime;
    }

    public final Point getSource() {
        return source;
    }

    public final double getDiff() {
        return diff;
    }

    @Override
    public final String toString() {
        return String.format("FireSituation{time: %d, source: %s}", fireTime, source);
    }
}
