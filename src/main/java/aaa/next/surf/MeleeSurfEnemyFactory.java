/*
 * Singleton EnemyFactory that builds a new SurfEnemy for each name, so every enemy it creates
 * records its latest scan.
 */
package aaa.next.surf;

import aaa.mega.util.enemy.EnemyFactory;
import aaa.next.surf.enemy.SurfEnemy;

final class MeleeSurfEnemyFactory implements EnemyFactory {
    private final static MeleeSurfEnemyFactory instance = new MeleeSurfEnemyFactory();

    private MeleeSurfEnemyFactory() {}

    @Override
    public final Object create(String name) {
        // Returns a new object on every call, so the same name given twice yields two distinct
        // enemies.
        return new SurfEnemy(name);
    }

    public static EnemyFactory getInstance() {
        return instance;
    }
}
