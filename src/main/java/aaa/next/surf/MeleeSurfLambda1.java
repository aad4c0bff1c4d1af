package aaa.next.surf;

import aaa.mega.util.enemy.EnemyFactory;
import aaa.next.surf.enemy.SurfEnemy;

/**
 * Stateless factory shared as one instance; every call still builds a fresh SurfEnemy under the
 * given name.
 */
final class MeleeSurfLambda1 implements EnemyFactory {
    private final static MeleeSurfLambda1 instance = new MeleeSurfLambda1();

    private MeleeSurfLambda1() {}

    @Override
    public final Object create(String name) {
        return new SurfEnemy(name);
    }

    public static EnemyFactory lambdaFactory$() {
        return instance;
    }
}
