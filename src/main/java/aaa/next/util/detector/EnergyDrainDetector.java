/*
 * Detects energy drain by predicting this robot's energy each turn and comparing it with the
 * reported value. knownEnergy starts from the last reading and is adjusted by the handlers for
 * firing, bullet hits, robot collisions and being hit, while newEnergy takes status and firing
 * readings. The BeforeUpdatedEvent handler compares the two, sets the flag, then copies newEnergy
 * into knownEnergy for the next turn.
 */
package aaa.next.util.detector;

import aaa.mega.bot.Log;
import aaa.mega.bot.component.BaseComponent;
import aaa.mega.bot.events.basic.BeforeUpdatedEvent;
import aaa.mega.bot.events.basic.BulletHitEvent;
import aaa.mega.bot.events.basic.FiredBulletEvent;
import aaa.mega.bot.events.basic.HitByBulletEvent;
import aaa.mega.bot.events.basic.HitRobotEvent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.util.math.U;

import robocode.Rules;

public final class EnergyDrainDetector extends BaseComponent {
    double knownEnergy;
    
    double newEnergy;
    
    boolean lastEnergyDrain;
    
    boolean energyDrain;

    public EnergyDrainDetector() {
        on(InitRoundEvent.class, event -> {
            newEnergy = 100;
            knownEnergy = newEnergy;
            lastEnergyDrain = false;
            energyDrain = false;
        });
        on(StatusEvent.class, event -> {
            newEnergy = event.getStatus().getEnergy();
        });

        //knownEnergy subtractions
        on(FiredBulletEvent.class, event -> {
            knownEnergy -= event.getBullet().getPower();
            newEnergy = event.getEnergy();
        });
        //knownEnergy increasers
        on(BulletHitEvent.class, event -> {
            // A hit refunds three times the bullet power, per Robocode's rules.
            knownEnergy += Rules.getBulletHitBonus(event.getBullet().getPower());
        });
        on(HitRobotEvent.class, event -> {
            knownEnergy -= Rules.ROBOT_HIT_DAMAGE;
        });
        //more knownEnergy subtractions
        on(HitByBulletEvent.class, event -> {
            knownEnergy -= Rules.getBulletDamage(event.getBullet().getPower());
        });

        on(BeforeUpdatedEvent.class, event -> {
            if (knownEnergy < 0) {
                knownEnergy = 0;
            }
            double diff;

            // an unexplained drop of exactly 0.1 means energy drain is active
            if (!U.eq(diff = -(newEnergy - knownEnergy), 0)) {
                if (U.eq(diff, 0.1)) {
                    energyDrain = true;
                } else if (diff > 0.099) {
                    reportUnknownDrop(diff);
                } else {
                    energyDrain = false;
                    reportUnknownDrop(diff);
                }

            } else {
                energyDrain = false;
            }
            // XOR is true only on a change, so start and end are each logged once per transition.
            if (energyDrain ^ lastEnergyDrain) {
                if (energyDrain) {
                    Log.debug.printf("INFO: EnergyDrain start");
                } else {
                    Log.debug.printf("INFO: EnergyDrain end");
                }
            }
            lastEnergyDrain = energyDrain;
            knownEnergy = newEnergy;
        });
    }

    public final boolean isEnergyDrain() {
        return energyDrain;
    }

    static void reportUnknownDrop(double diff) {
        Log.debug.printf("my unknown energy drop = %g", diff);
    }
}
