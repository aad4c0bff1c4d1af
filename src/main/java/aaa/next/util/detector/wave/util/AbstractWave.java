/*
 * Base for MeleeWave that holds four immutable fields: fire time, power, enemy and the virtual
 * flag. Subclasses supply the source, the fire-time window and the squared corner distance. equals
 * and hashCode use only the four base fields, so a subclass may change its source without changing
 * its hash. weakEquals and weakHash leave out the virtual flag, so a virtual and a non-virtual
 * wave with the same time, power and enemy match under them.
 */
package aaa.next.util.detector.wave.util;

import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.math.U;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractWave implements MeleeWave {
    private final long fireTime;
    private final double power;
    private final BaseEnemy enemy;
    private final boolean isVirtual;

    protected AbstractWave(long fireTime, double power, BaseEnemy enemy, boolean isVirtual) {
        this.fireTime = fireTime;
        this.power = power;
        this.enemy = enemy;
        this.isVirtual = isVirtual;
    }

    @Override
    public final boolean isVirtual() {
        return isVirtual;
    }

    @Override
    public final long getFireTime() {
        return fireTime;
    }

    @Override
    public final double getPower() {
        return power;
    }

    @Override
    public final @NotNull BaseEnemy getEnemy() {
        return enemy;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // Accepts any MeleeWave, not only AbstractWave, and reads the other side through its
        // getters; power is compared with U.eq rather than ==.
        if (obj instanceof MeleeWave) {
            MeleeWave wave = (MeleeWave) obj;
            return fireTime == wave.getFireTime()
              && U.eq(power, wave.getPower())
              && Objects.equals(enemy, wave.getEnemy())
              && isVirtual == wave.isVirtual()
              ;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the four equals fields into 64 bits, then folds the high half onto the low half.
        // Power is rounded as in weakHash, so powers that equals takes as the same hash alike.
        long bits = fireTime;
        // For example, power 2.5 scales to 25000000, and times 37 that adds 925000000 to the mix.
        bits += Math.round(power * 10000000) * 37;
        bits += enemy.hashCode() * 43;
        bits += (isVirtual ? 1 : 0) * 47;
        return (int)bits ^ (int)(bits >> 32);
    }

    @Override
    public String toString() {
        return String.format("MeleeWave@%s{fireTime: %d, power: %g}", enemy.getName(), fireTime, power);
    }

    // equals ignoring isVirtual
    public static boolean weakEquals(AbstractWave a, AbstractWave b) {
        // Uses the same field checks as equals without the virtual flag; both arguments must be
        // non-null, since their fields are read directly.
        return a.fireTime == b.fireTime
          && U.eq(a.power, b.power)
          && Objects.equals(a.enemy, b.enemy)
          ;
    }

    // hash ignoring isVirtual, with power rounded
    public static int weakHash(AbstractWave w) {
        // Uses the same mix as hashCode minus the 47-weighted virtual term, so two waves that
        // differ only in isVirtual get equal weak hashes.
        long bits = w.fireTime;
        bits += Math.round(w.power * 10000000) * 37;
        bits += w.enemy.hashCode() * 43;
        return (int)bits ^ (int)(bits >> 32);
    }
}
