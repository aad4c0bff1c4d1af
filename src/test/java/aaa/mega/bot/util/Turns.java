package aaa.mega.bot.util;

import net.sf.robocode.security.HiddenAccess;

import java.lang.reflect.Proxy;
import java.util.Map;

import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.IBasicRobotPeer;

/**
 * Builds the turn state types from Robocode's own data, for tests that feed components by hand.
 */
public final class Turns {
    static {
        // Runs once when the class loads, before any factory method below calls HiddenAccess.
        HiddenAccess.init();
    }

    /**
     * The robot's own status, heading north and standing still, gun and radar north too.
     */
    public static RobotStatus status(int round, long time, double energy, double x, double y, int others) {
        return RobotStatus.from(HiddenAccess.createStatus(energy, x, y, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                others, 0, round, 10, time), "me");
    }

    /**
     * The constants of an 800x600 field with the gun cooling by 0.1 a turn, read off a peer that
     * answers only those.
     */
    public static GameConstants constants() {
        // Every other method returns null, so GameConstants.from must call only these three
        // getters; a null for a primitive return throws NullPointerException.
        return GameConstants.from((IBasicRobotPeer) Proxy.newProxyInstance(Turns.class.getClassLoader(),
                new Class<?>[]{IBasicRobotPeer.class}, (proxy, method, args) -> Map.of("getBattleFieldWidth", 800.0,
                        "getBattleFieldHeight", 600.0, "getGunCoolingRate", 0.1).get(method.getName())));
    }

    /**
     * An enemy seen from status at the given absolute bearing (radians) and distance.
     */
    public static Scan scan(RobotStatus status, String name, double energy, double bearing, double distance) {
        // The scanned robot is given heading 0 and velocity 0.
        return Scan.from(status, new ScannedRobotEvent(name, energy, bearing, distance, 0, 0));
    }
}
