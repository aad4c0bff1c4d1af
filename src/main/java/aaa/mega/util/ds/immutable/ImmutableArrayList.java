package aaa.mega.util.ds.immutable;

import java.util.AbstractList;
import java.util.RandomAccess;

import org.jetbrains.annotations.NotNull;

/**
 * Read-only list over array without copying; later writes to array show through.
 */
final class ImmutableArrayList<E> extends AbstractList<E> implements RandomAccess {
  private final E[] array;

  /**
   * Keeps the array itself rather than a copy; set and add throw UnsupportedOperationException as
   * AbstractList's defaults.
   */
  ImmutableArrayList(@NotNull E[] array) {
    this.array = array;
  }

  @Override
  public final E get(int index) {
    // An index outside 0 to size - 1 throws ArrayIndexOutOfBoundsException from the array access.
    return array[index];
  }

  @Override
  public final int size() {
    return array.length;
  }
}
