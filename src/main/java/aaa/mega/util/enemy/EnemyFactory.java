/*
 * Creates an enemy object of the caller's chosen type for a given name.
 */
package aaa.mega.util.enemy;

import org.jetbrains.annotations.NotNull;

public interface EnemyFactory<Enemy> {
  @NotNull
  Enemy create(@NotNull String name);
}
