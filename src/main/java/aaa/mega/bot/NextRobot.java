/*
 * Connects the Robocode engine to the project's component system. One EventBus serves as the
 * robot's run loop and as every listener the engine asks for. It turns engine callbacks into
 * aaa.mega events stamped with the current Timestamp and emits them on a static
 * ComponentCollection. The collection and its PeerController are static, so they outlive any
 * single NextRobot instance and keep their state across rounds. onStatus must run first in a turn:
 * it sets now, status and the injected clocks that the other handlers assert on or read.
 */
package aaa.mega.bot;

import aaa.mega.bot.component.ComponentCollection;
import aaa.mega.bot.component.RobotCore;
import aaa.mega.bot.events.basic.BeforeUpdatedEvent;
import aaa.mega.bot.events.basic.CanFireBulletEvent;
import aaa.mega.bot.events.basic.InitBattleEvent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.ScanEvent;
import aaa.mega.bot.events.basic.TurnEndedEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.util.BulletScan;
import aaa.mega.bot.util.GameConstants;
import aaa.mega.bot.util.RobotStatus;
import aaa.mega.bot.util.Scan;
import aaa.mega.bot.util.Timestamp;

import java.awt.Graphics2D;
import java.io.PrintStream;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import robocode.BattleEndedEvent;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.Condition;
import robocode.CustomEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.MessageEvent;
import robocode.RobotDeathEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;
import robocode.robotinterfaces.IAdvancedEvents;
import robocode.robotinterfaces.IBasicEvents;
import robocode.robotinterfaces.IBasicEvents3;
import robocode.robotinterfaces.IPaintEvents;
import robocode.robotinterfaces.IPaintRobot;
import robocode.robotinterfaces.ITeamEvents;
import robocode.robotinterfaces.ITeamRobot;
import robocode.robotinterfaces.peer.IBasicRobotPeer;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

public abstract class NextRobot implements IPaintRobot, ITeamRobot {

    /**
     * The robot core is added to this collection only once, at battle start, and stays there for
     * later rounds.
     */
    private static final ComponentCollection boot = new ComponentCollection();
    private static final PeerController peerController = new PeerController(boot);

    private final EventBus bus = new EventBus();
    private ITeamRobotPeer peer;
    /**
     * Replaced by every status event; the other handlers assert it is non-null, so they depend on
     * a status having arrived already.
     */
    private @Nullable Timestamp now = null;
    private RobotStatus status;

    /**
     * Called on first battle round.
     */
    @NotNull
    protected abstract RobotCore createRobotCore(Bot bot);

    // Robot:

    public final Runnable getRobotRunnable() {
        return this.bus;
    }

    // EventListener:

    public final IBasicEvents getBasicEventListener() {
        return this.bus;
    }

    public final IAdvancedEvents getAdvancedEventListener() {
        return this.bus;
    }

    public final ITeamEvents getTeamEventListener() {
        return this.bus;
    }

    public IPaintEvents getPaintEventListener() {
        return this.bus;
    }

    // IBasicRobot:

    public final void setOut(PrintStream out) {
    }

    /**
     * Both conditions return true from test, so the engine raises each of them every turn.
     * Robocode delivers higher-priority events first, so Updated, at priority 0, comes after this
     * turn's other events.
     */
    public final void setPeer(IBasicRobotPeer peer) {
        this.peer = (ITeamRobotPeer) peer;
        this.peer.addCustomEvent(new UpdatedCondition());
        this.peer.addCustomEvent(new BeforePaintCondition());
    }

    final static class BeforePaintCondition extends Condition {
        BeforePaintCondition() {
            super("BeforePaint", 6);
        }

        @Override
        public final boolean test() {
            return true;
        }
    }

    final static class UpdatedCondition extends Condition {
        UpdatedCondition() {
            super("Updated", 0);
        }

        @Override
        public final boolean test() {
            return true;
        }
    }

    final class EventBus implements Runnable,
            IBasicEvents3, IAdvancedEvents, ITeamEvents, IPaintEvents {

        @Override
        public final void run() {
            // The loop has no exit. Each pass emits TurnEndedEvent for the current time and then
            // calls the peer's rescan.
            while (true) {
                assert now != null;

                boot.emit(new TurnEndedEvent(now));
                peer.rescan();
            }
        }

        public final void onRoundEnded(RoundEndedEvent e) {
        }

        public final void onBattleEnded(BattleEndedEvent e) {
        }

        public final void onWin(WinEvent e) {
        }

        public final void onSkippedTurn(SkippedTurnEvent e) {
        }

        /**
         * Log and PeerController get the new time before anything is emitted, so every component
         * sees the same turn. A status at round 0, time 0 counts as both battle and round start;
         * round 3 at time 0 counts as round start only.
         */
        public final void onStatus(StatusEvent e) {
            status = RobotStatus.from(e.getStatus(), peer.getName());
            now = status.getTime();

            // update now for injected:
            Log.setTime(now);
            peerController.setTime(now);

            boolean roundInit = now.getRoundTime() == 0;
            boolean battleInit = now.getRoundNum() == 0 && roundInit;

            if (roundInit) {
                // Rebinds the controller at each round start so that it drives the current peer;
                // setPeer also resets the adjust flags and maxVelocity.
                peerController.setPeer(peer);
            }

            // The core is added and initialised before InitBattleEvent is emitted, so it receives
            // that event. The events then go out in the order InitBattle, InitRound, Status.
            if (battleInit) {
                NextRobot.this.boot.addComponent(
                        createRobotCore(peerController));
                NextRobot.this.boot.initComponent();
            }

            if (battleInit) {
                NextRobot.this.boot.emit(new InitBattleEvent(now, GameConstants.from(peer)));
            }

            if (roundInit) {
                NextRobot.this.boot.emit(new InitRoundEvent(now, status));
            }

            NextRobot.this.boot.emit(new aaa.mega.bot.events.basic.StatusEvent(now, status));

            // setFire is allowed only while CanFireBulletEvent is being dispatched; outside this
            // window PeerController.setFire throws IllegalStateException.
            peerController.setCanFireBullet(true);
            boot.emit(new CanFireBulletEvent(now));
            peerController.setCanFireBullet(false);
        }

        public final void onPaint(Graphics2D g) {
            // Painting is turned on before the graphics are set, because setPainting(true) leaves
            // graphics unchanged.
            DebugPainting.setPainting(true);
            DebugPainting.setGraphics(g);
        }

        public final void onMessageReceived(MessageEvent e) {
        }

        public final void onRobotDeath(RobotDeathEvent e) {
            assert now != null;

            boot.emit(new aaa.mega.bot.events.basic.RobotDeathEvent(now, e.getName()));
        }

        public final void onBulletMissed(BulletMissedEvent e) {
        }

        public final void onBulletHitBullet(BulletHitBulletEvent e) {
            assert now != null;

            // only bullets fired by other robots are reported
            final String name = e.getHitBullet().getName();
            // Objects.equals does not fail when the bullet's owner name is null.
            if (!Objects.equals(name, peer.getName())) {
                boot.emit(new aaa.mega.bot.events.basic.BulletHitBulletEvent(
                        now, name, e.getBullet(), e.getHitBullet(),
                        BulletScan.from(now, e.getHitBullet(), true)));
            }
        }

        public final void onBulletHit(BulletHitEvent e) {
            assert now != null;

            boot.emit(new aaa.mega.bot.events.basic.BulletHitEvent(
                    now, e.getName(), e.getEnergy(), e.getBullet()));
        }

        public final void onHitRobot(HitRobotEvent e) {
            assert now != null;

            boot.emit(new aaa.mega.bot.events.basic.HitRobotEvent(
                    now, e.getName(), e.getEnergy()));
        }

        public final void onHitWall(HitWallEvent e) {
        }

        public final void onHitByBullet(HitByBulletEvent e) {
            assert now != null;

            boot.emit(new aaa.mega.bot.events.basic.HitByBulletEvent(
                    now, e.getName(), e.getBullet(), BulletScan.from(now, e.getBullet(), false)));
        }

        public final void onScannedRobot(ScannedRobotEvent e) {
            assert now != null;
            // Scan.from uses the status stored by this turn's onStatus, so the scan is interpreted
            // relative to our own position and heading at that time.
            boot.emit(new ScanEvent(now, Scan.from(status, e)));
        }

        public final void onCustomEvent(CustomEvent e) {
            // Handling BeforePaint turns painting off, so later draw calls go to NilGraphics2D
            // until the next onPaint.
            if (e.getCondition() instanceof BeforePaintCondition) {
                DebugPainting.setPainting(false);
                return;
            }

            if (e.getCondition() instanceof UpdatedCondition) {
                assert now != null;
                // BeforeUpdatedEvent is always emitted just before UpdatedEvent, which gives the
                // turn's update two phases. Other conditions are ignored.
                boot.emit(new BeforeUpdatedEvent(now));
                boot.emit(new UpdatedEvent(now));
            }
        }

        public final void onDeath(DeathEvent e) {
        }
    }

}
