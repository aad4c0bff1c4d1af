/*
 * Reads the field size and the gun cooling rate from the robot peer once, when built through from,
 * and keeps them as plain doubles, so later reads need no peer.
 */
package aaa.mega.bot.util;

import robocode.robotinterfaces.peer.IBasicRobotPeer;

/**
 * What holds for the whole battle: the field's size and the gun's cooling rate.
 */
public final class GameConstants {
    private final double battleFieldWidth;
    private final double battleFieldHeight;
    private final double gunCoolingRate;

    /**
     * Every value is copied at construction and the peer is not stored, so the object stays fixed
     * for the whole battle.
     */
    private GameConstants(IBasicRobotPeer peer) {
        this.battleFieldWidth = peer.getBattleFieldWidth();
        this.battleFieldHeight = peer.getBattleFieldHeight();
        this.gunCoolingRate = peer.getGunCoolingRate();
    }

    public static GameConstants from(IBasicRobotPeer peer) {
        return new GameConstants(peer);
    }

    public final double getBattleFieldWidth() {
        return battleFieldWidth;
    }

    public final double getBattleFieldHeight() {
        return battleFieldHeight;
    }

    public final double getGunCoolingRate() {
        return gunCoolingRate;
    }
}
