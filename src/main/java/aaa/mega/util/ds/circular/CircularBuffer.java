package aaa.mega.util.ds.circular;

import java.util.Arrays;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the latest capacity entries; once full, each offer overwrites the oldest. Iteration goes
 * from the newest entry to the oldest.
 */
public final class CircularBuffer<T> implements Iterable<T> {
  private final Object[] buffer;
  // Slot the next offer writes to; the newest entry sits just before it.
  private int head = 0;
  private int size = 0;

  public CircularBuffer(int capacity) {
    // Capacity must be at least 1; with zero, the first offer writes past the end of the array.
    buffer = new Object[capacity];
  }

  public final void offer(@NotNull T entry) {
    buffer[head] = entry;
    head = head + 1 == buffer.length ? 0 : head + 1;
    if (size < buffer.length) {
      size++;
    }
  }

  public final void clear() {
    // Nulls the slots so entries no longer held can be collected.
    Arrays.fill(buffer, null);
    head = 0;
    size = 0;
  }

  @Nullable
  public final T getLast() {
    return getLast(0);
  }

  /**
   * The n-th entry before the newest, or null if fewer than n + 1 entries are held.
   */
  @Nullable
  public final T getLast(int n) {
    if (n < 0 || n >= size) {
      return null;
    }
    // Example: capacity 4, head 1, n = 2 gives -2, which wraps to slot 2.
    int index = head - 1 - n;
    if (index < 0) {
      index += buffer.length;
    }
    return (T) buffer[index];
  }

  @NotNull
  @Override
  public final Iterator<T> iterator() {
    return new Iterator<T>() {
      private int n = 0;

      @Override
      public final boolean hasNext() {
        return n < size;
      }

      @Override
      public final T next() {
        // Past the end this returns null instead of throwing; an offer during iteration shifts
        // what later steps return.
        return getLast(n++);
      }
    };
  }
}
