package aaa.mega.bot.events.basic;

import aaa.mega.bot.util.Scan;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.bot.util.event.BasicEvent;

/**
 * An enemy seen by the radar this turn.
 */
public final class ScanEvent extends BasicEvent {
    private final Scan scan;

    public ScanEvent(Timestamp time, Scan scan) {
        super(time);
        this.scan = scan;
    }

    /**
     * The scan's position is absolute, worked out from this turn's status.
     */
    public final Scan getScan() {
        return scan;
    }
}
