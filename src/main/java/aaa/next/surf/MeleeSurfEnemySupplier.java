/*
 * Supplier that asks the given EnemyManager for its alive enemies on each get call, so callers see
 * the manager's current answer rather than a snapshot.
 */
package aaa.next.surf;

import aaa.mega.util.enemy.EnemyManager;

import java.util.function.Supplier;

final class MeleeSurfEnemySupplier implements Supplier {
    private final EnemyManager manager;

    private MeleeSurfEnemySupplier(EnemyManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object get() {
        return manager.getAliveEnemies();
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static Supplier create(EnemyManager manager) {
        return new MeleeSurfEnemySupplier(manager);
    }
}
