package aaa.next;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

/**
 * A battle of LifeNext, as Robocode loads it from the robots folder that the build lays out,
 * against sample robots in the real engine, on an 800x600 field. LifeNext is robot 0; every turn
 * snapshot is kept, with LifeNext's output and graphics calls.
 */
final class Battle extends BattleAdaptor {
    /**
     * One engine serves every battle. It is created on first use, and the synchronized run guards
     * it.
     */
    private static RobocodeEngine engine;

    final List<ITurnSnapshot> turns = new ArrayList<>();
    final StringBuilder output = new StringBuilder();
    /**
     * LifeNext's graphics calls of each turn, read while the turn is current; null when none.
     */
    final List<byte[]> paint = new ArrayList<>();
    final List<String> errors = new ArrayList<>();
    BattleResults[] results;
    private final boolean paintEnabled;
    /**
     * The engine runs in a class loader of its own; its internals are reached through it.
     */
    private ClassLoader engineLoader;

    private Battle(boolean paintEnabled) {
        this.paintEnabled = paintEnabled;
    }

    static synchronized Battle run(int rounds, long inactivityTime, boolean paintEnabled, String... opponents) {
        if (engine == null) {
            RobocodeEngine.setLogMessagesEnabled(false);
            // The robocode.home system property must name the engine's folder.
            engine = new RobocodeEngine(new File(System.getProperty("robocode.home")));
        }
        Battle battle = new Battle(paintEnabled);
        // The listener is removed in the finally block, so a battle that throws does not leave it
        // hearing later battles.
        engine.addBattleListener(battle);
        try {
            // Gun cooling rate 0.1, no sentry border, names not hidden. Passing true makes
            // runBattle wait, so results are set on return.
            engine.runBattle(new BattleSpecification(new BattlefieldSpecification(800, 600), rounds,
                    inactivityTime, 0.1, 0, false,
                    engine.getLocalRepository("aaa.next.LifeNext 1.0," + String.join(",", opponents))), true);
        } finally {
            engine.removeBattleListener(battle);
        }
        return battle;
    }

    @Override
    public void onRoundStarted(RoundStartedEvent event) {
        engineLoader = event.getStartSnapshot().getClass().getClassLoader();
        try {
            Class<?> manager = engineLoader.loadClass("net.sf.robocode.battle.IBattleManager");
            Object battleManager = engineLoader.loadClass("net.sf.robocode.core.Container")
                    .getMethod("getComponent", Class.class).invoke(null, manager);
            // Painting is switched for robot 0 only. When it is off, graphics calls come back
            // null, which paintsOnlyWhenPaintIsOn relies on.
            manager.getMethod("setPaintEnabled", int.class, boolean.class).invoke(battleManager, 0, paintEnabled);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onTurnEnded(TurnEndedEvent event) {
        ITurnSnapshot turn = event.getTurnSnapshot();
        IRobotSnapshot robot = turn.getRobots()[0];
        turns.add(turn);
        output.append(robot.getOutputStreamSnapshot());
        try {
            // One entry is added per turn, so paint indices match turns indices.
            paint.add((byte[]) robot.getClass().getMethod("getGraphicsCalls").invoke(robot));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBattleCompleted(BattleCompletedEvent event) {
        // Indexed by robot, not by rank, so results[0] is LifeNext.
        results = event.getIndexedResults();
    }

    @Override
    public void onBattleError(BattleErrorEvent event) {
        // Errors are collected rather than thrown, so a test can print them.
        errors.add(event.getError());
    }

    /**
     * LifeNext's drawing of one turn, replayed by the engine onto a grey field.
     */
    BufferedImage render(int turn) {
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.GRAY);
        g.fillRect(0, 0, 800, 600);
        try {
            // Needs engineLoader, which is set only once a round has started.
            Class<?> type = engineLoader.loadClass("net.sf.robocode.robotpaint.Graphics2DSerialized");
            Object calls = type.getConstructor().newInstance();
            type.getMethod("setPaintingEnabled", boolean.class).invoke(calls, true);
            type.getMethod("processTo", Graphics2D.class, Object.class).invoke(calls, g, paint.get(turn));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        g.dispose();
        return image;
    }
}
