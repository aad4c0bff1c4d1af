/*
 * Provides two console streams that put the current round time in front of each message, with the
 * warn stream also adding "WARNING: ". NextRobot.onStatus calls setTime every turn, so the prefix
 * follows the game clock. Only format and println(String) write formatted lines; printf in
 * PrintStream delegates to format, so it gets the prefix too. Other print methods reach the inner
 * OutputStream, which prints a one-time warning and then copies raw bytes to System.out.
 */
package aaa.mega.bot;

import aaa.mega.bot.util.Timestamp;

import java.io.OutputStream;
import java.io.PrintStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Log {
    public final static PrintStream debug = new DebugStream();
    public final static PrintStream warn = new WarnStream();

    /**
     * Stays null until the first status event, so messages logged before that carry -1 as their
     * time.
     */
    @Nullable private static Timestamp now;

    static void setTime(@NotNull Timestamp time) {
        Log.now = time;
    }

    /**
     * A round time of 42 yields "42 ".
     */
    private static String roundTimePrefix() {
        final long roundTime;
        if (now != null) {
            roundTime = now.getRoundTime();
        } else {
            roundTime = -1;
        }
        return String.format("%d ", roundTime);
    }

    final static class DebugStream extends PrintStream {

        /**
         * The true argument turns on autoflush, so raw writes show up without an explicit flush.
         */
        DebugStream() {
            // Output not going through format/println is deprecated; warn once.
            super(new OutputStream() {
                // One flag per stream, so the warning prints at most once for Log.debug and once
                // for Log.warn.
                private boolean warning = false;

                @Override
                public final void write(int b) {
                    if (!this.warning) {
                        this.warning = true;
                        System.out.printf("WARNING: Deprecated method on Log.debug is called. \n");
                    }
                    System.out.write(b);
                }
            }, true);
        }

        @Override
        public final PrintStream format(@NotNull String format, Object... args) {
            System.out.print(roundTimePrefix());
            System.out.format(format, args);
            System.out.println();
            return this;
        }

        @Override
        public final void println(String x) {
            System.out.print(roundTimePrefix());
            System.out.println(x);
        }
    }

    final static class WarnStream extends PrintStream {

        WarnStream() {
            // Output not going through format/println is deprecated; warn once.
            super(new OutputStream() {
                private boolean warning = false;

                @Override
                public final void write(int b) {
                    if (!this.warning) {
                        this.warning = true;
                        System.out.printf("WARNING: Deprecated method on Log.warn is called. \n");
                    }
                    System.out.write(b);
                }
            }, true);
        }

        @Override
        public final PrintStream format(@NotNull String format, Object... args) {
            System.out.print(roundTimePrefix());
            System.out.print("WARNING: ");
            System.out.format(format, args);
            System.out.println();
            return this;
        }

        @Override
        public final void println(String x) {
            System.out.print(roundTimePrefix());
            System.out.print("WARNING: ");
            System.out.println(x);
        }
    }
}
