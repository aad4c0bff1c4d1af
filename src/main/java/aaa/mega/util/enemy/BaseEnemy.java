/*
 * Base for a tracked opponent identified by name, carrying an event dispatcher and a dead flag.
 * Subclasses register listeners with on, and code in this package publishes with emit and sets the
 * dead flag. getSubject hands the dispatcher to other code typed only as Subject.
 */
package aaa.mega.util.enemy;

import aaa.mega.bot.util.event.EventDispatcher;
import aaa.mega.bot.util.event.EventListener;
import aaa.mega.bot.util.event.Subject;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class BaseEnemy {
  private final EventDispatcher<EnemyEvent> emitter = new EventDispatcher<>();
  private final Set<Class<? extends EnemyEvent>> listenedEvents = new HashSet<>();
  @NotNull
  private final String name;
  private boolean dead;

  public BaseEnemy(@NotNull String name) {
    this.name = name;
  }

  @NotNull
  public final String getName() {
    return name;
  }

  @NotNull
  public final Subject<EnemyEvent> getSubject() {
    return emitter;
  }

  /**
   * Allows one listener per event class; a second on for the same class throws
   * IllegalStateException and leaves the first listener in place.
   */
  protected final <E extends EnemyEvent> void on(Class<E> event, EventListener<E> listener) {
    if (listenedEvents.contains(event)) {
      throw new IllegalStateException("BaseEnemy.on called twice on same event");
    } else {
      emitter.on(event, listener);
      listenedEvents.add(event);
    }
  }

  /**
   * Package-private, so only code in this package can publish events to the enemy's listeners.
   */
  final <E extends EnemyEvent> void emit(E event) {
    emitter.emit(event);
  }

  @Override
  public boolean equals(Object obj) {
    // Ignores subclass: any two BaseEnemy objects with the same name are equal, which matches
    // hashCode using only the name.
    if (obj instanceof BaseEnemy) {
      BaseEnemy enemy = (BaseEnemy) obj;
      return Objects.equals(name, enemy.name);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  public final boolean isDead() {
    return dead;
  }

  final void setDead(boolean dead) {
    this.dead = dead;
  }
}
