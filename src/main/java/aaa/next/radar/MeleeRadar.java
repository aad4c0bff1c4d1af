/*
 * Steers the radar in melee battles by tracking the latest scan of each opponent. Scans are kept
 * in scan-recency order, so the first entry is always the stalest. Event handlers keep the status,
 * death time and scan map current. Each UpdatedEvent first drops scans of dead robots, then keeps
 * a lock, keeps sweeping toward a chosen target, or calls doRadar to pick the next move.
 * InitBattleEvent must come before InitRoundEvent, because the round setup reads center.
 */
package aaa.next.radar;

import aaa.mega.bot.DebugPainting;
import aaa.mega.bot.Log;
import aaa.mega.bot.component.BaseComponent;
import aaa.mega.bot.events.basic.BeforeUpdatedEvent;
import aaa.mega.bot.events.basic.InitBattleEvent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.RobotDeathEvent;
import aaa.mega.bot.events.basic.ScanEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.GameConstants;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Scan;
import aaa.mega.bot.util.Timestamp;
import aaa.mega.util.interfaces.RadarController;
import aaa.mega.util.math.ImmutablePoint;

import java.awt.Color;
import java.awt.geom.Arc2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import robocode.Rules;

import static aaa.mega.bot.util.Timestamp.timeElapsed;
import static aaa.mega.util.math.U.absBearing;
import static aaa.mega.util.math.U.normalRelative;
import static aaa.mega.util.math.U.signum;

public final class MeleeRadar extends BaseComponent
{
    /**
     * Insertion-ordered, and ScanEvent re-inserts each scan, so iteration runs from least to most
     * recently scanned.
     */
    final Map<String, Scan> scans = new LinkedHashMap<>();
    /**
     * Holds names reported dead since the last StatusEvent; it is only read to warn when such a
     * robot is scanned again.
     */
    final Set<String> newDead = new HashSet<>();
    final RadarController radar;

    ImmutablePoint center;
    RobotStatus status;
    double seekDir;
    @Nullable Scan seeking;
    @Nullable Timestamp lastDieTime;
    boolean lastLocked;
    /**
     * Counts consecutive one-on-one updates whose lock attempt failed after a lock had been held;
     * any other doRadar path resets it.
     */
    int lostCount;

    RobotStatus previousStatus;

    public MeleeRadar(RadarController radar)
    {
        this.radar = radar;

        on(InitBattleEvent.class, e ->
        {
            GameConstants constants = e.getConstants();

            center = new ImmutablePoint(
                    constants.getBattleFieldWidth() / 2.0,
                    constants.getBattleFieldHeight() / 2.0);
        });

        on(InitRoundEvent.class, e ->
        {
            scans.clear();
            newDead.clear();
            status = e.getStatus();
            // Gives seekDir a defined value before updateSeekDir passes it to signum as the second
            // argument.
            seekDir = +1;
            seeking = null;
            lastDieTime = null;
            lastLocked = false;
            lostCount = 0;

            // The first sweep direction is the sign of the center's bearing relative to the radar
            // heading.
            updateSeekDir(normalRelative(absBearing(status.getPos(), center) - status.getRadarHeading()));

            radar.setTurnRadarInitialDirection(seekDir);
        });

        on(StatusEvent.class, e ->
        {
            newDead.clear();

            RobotStatus s = e.getStatus();

            if (status != null)
            {
                // A drop in the opponent count records when a death happened; UpdatedEvent
                // compares scan times against it before pruning.
                if (s.getOthers() < status.getOthers())
                    lastDieTime = s.getTime();
            }

            // Kept so the painter can shade the arc the radar swept since the previous status.
            previousStatus = status;
            status = s;
        });

        on(RobotDeathEvent.class, e ->
        {
            String name = e.getName();

            newDead.add(name);
            scans.remove(name);
            updateSeeking(name);
        });

        on(ScanEvent.class, e ->
        {
            Scan s = e.getScan();

            // Removing first moves a re-scanned robot to the end; put alone would leave a
            // LinkedHashMap entry in its old position.
            scans.remove(s.getName());
            scans.put(s.getName(), s);
            // A fresh scan of the seek target ends that seek, so the next update picks a new
            // target.
            updateSeeking(s.getName());

            if (newDead.contains(s.getName()))
                Log.warn.printf("!!!SCANNED DEAD!!!");
        });

        on(BeforeUpdatedEvent.class, e ->
        {
            if (DebugPainting.isPainting())
            {
                DebugPainting.setColor(new Color(0, 0, 0, 0.5F));

                for (Scan s : scans.values())
                    DebugPainting.drawBot(s.getPos());
            }

            if (DebugPainting.isPainting() && previousStatus != null)
            {
                double hd = status.getRadarHeading();
                double r0 = previousStatus.getRadarHeading();
                double da = normalRelative(r0 - hd);

                Arc2D a = DebugPainting.arc(status.getPos(), Rules.RADAR_SCAN_RADIUS, hd, da);

                DebugPainting.setColor(new Color(1, 1, 1, 1 / 32F));
                DebugPainting.fill(a);
            }
        });

        on(UpdatedEvent.class, e ->
        {
            // Extra entries mean scans of dead robots remain; rc is how many. With 5 scans and 3
            // others, rc = 2, and the scan at index 2 is checked. Pruning runs only if that scan
            // is not older than lastDieTime by timeElapsed. With no recorded death, or with no
            // opponents left, noRefresh stays true.
            if (scans.size() > status.getOthers())
            {
                int rc = scans.size() - status.getOthers();
                boolean noRefresh = true;

                if (lastDieTime != null)
                {
                    int i = 0;

                    for (Scan s : scans.values())
                    {
                        if (i++ >= rc)
                        {
                            noRefresh = timeElapsed(lastDieTime, s.getTime()) < 0;
                            break;
                        }
                    }
                }

                if (!noRefresh)
                {
                    lastDieTime = null;

                    Collection<String> removedScans = new ArrayList<>();
                    int i = 0;

                    // Drops the rc stalest entries, which are the ones assumed to belong to dead
                    // robots.
                    for (Iterator<Scan> it = scans.values().iterator(); it.hasNext() && i < rc; ++i)
                    {
                        removedScans.add(it.next().getName());
                        it.remove();
                    }

                    // The seek target may have just been removed, so the seek is dropped.
                    seeking = null;

                    Log.warn.printf("Radar: Refreshed, removed = %d %s", i, removedScans);
                }
            }

            // While locked, seekDir follows the sign of the remaining turn, so a later sweep
            // continues the same way.
            if (radar.hasRadarLock())
            {
                lastLocked = true;
                updateSeekDir(radar.getCurrentRadarTurnRemaining());

                return;
            }

            if (seeking == null)
            {
                doRadar();

                return;
            }

            // A seek left unanswered for 32 ticks is dropped along with its scan, so doRadar does
            // not pick that robot again at once.
            if (timeElapsed(seeking.getTime(), status.getTime()) >= 32)
            {
                scans.remove(seeking.getName());
                seeking = null;
            }
        });
    }

    final void updateSeeking(String name)
    {
        if (seeking != null && Objects.equals(name, seeking.getName()))
            seeking = null;
    }

    private void seek(Scan s)
    {
        updateSeekDir(getBearingFromRadar(s));
        radar.setTurnRadarDirection(seekDir);
        seeking = s;
    }

    final void updateSeekDir(double b)
    {
        seekDir = signum(b, seekDir);
    }

    private double getBearingFromRadar(Scan s)
    {
        return normalRelative(absBearing(status.getPos(), s.getPos()) - status.getRadarHeading());
    }

    /**
     * When some opponents are unscanned, the radar keeps spinning. With one opponent, it locks on,
     * or seeks the opponent if no lock was ever held. After a lost lock, the first tick turns
     * toward the last known bearing, and later ticks keep seekDir. Otherwise it sweeps toward the
     * stalest scan.
     */
    final void doRadar()
    {
        if (scans.size() >= status.getOthers())
        {
            if (status.getOthers() == 1)
            {
                Scan enemy = null;

                // Ends on the last entry, the most recently scanned, in case stale entries are
                // still present.
                for (Scan e : scans.values())
                    enemy = e;

                assert enemy != null;

                boolean rl = radar.setRadarLock(enemy);

                if (!rl)
                {
                    if (lastLocked)
                    {
                        if (lostCount == 0)
                        {
                            double b = getBearingFromRadar(enemy);
                            double bs = signum(b, seekDir);

                            radar.setTurnRadarDirection(bs);
                        }
                        else
                            radar.setTurnRadarDirection(seekDir);

                        ++lostCount;

                        return;
                    }

                    seek(enemy);
                }

                lostCount = 0;
            }
            else
            {
                // Only the first, stalest, scan is sought.
                for (Iterator<Scan> it = scans.values().iterator(); it.hasNext(); )
                {
                    Scan s = it.next();

                    seek(s);
                    break;
                }

                lostCount = 0;
            }
        }
        else
        {
            radar.setTurnRadarDirection(seekDir);
            lostCount = 0;
        }
    }
}
