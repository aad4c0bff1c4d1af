package aaa.mega.bot.util;

/**
 * A turn of the battle: the round and the time within it.
 */
public final class Timestamp {
    /**
     * Ticks a round counts for, so every time of an earlier round comes before a later round's.
     */
    private static final long ROUND_TICKS = 1_000_000L;

    private final int roundNum;
    private final long roundTime;

    public Timestamp(int roundNum, long roundTime) {
        this.roundNum = roundNum;
        this.roundTime = roundTime;
    }

    public final int getRoundNum() {
        return roundNum;
    }

    public final long getRoundTime() {
        return roundTime;
    }

    /**
     * Ticks from from to to, positive when to is later.
     */
    public static long timeElapsed(Timestamp from, Timestamp to) {
        // Example: from 1:5 to 2:3 gives 1,000,000 + 3 - 5 = 999,998; the result is negative when
        // to is earlier.
        return (to.roundNum - from.roundNum) * ROUND_TICKS + to.roundTime - from.roundTime;
    }

    @Override
    public final String toString() {
        return String.format("%d:%d", roundNum, roundTime);
    }
}
