/*
 * Int stack on an array that doubles when full.
 */
package aaa.mega.util.ds.stack;

import java.util.Arrays;

public final class ArrayIntStack implements IntStack {
  private int[] buffer;
  private int size = 0;

  public ArrayIntStack(int initialCapacity) {
    // Starts with 1024 slots whatever capacity is passed.
    buffer = new int[1024];
  }

  @Override
  public final void push(int el) {
    if (size + 1 > buffer.length) {
      // size equals buffer.length here, so this doubles the capacity.
      buffer = Arrays.copyOf(buffer, size << 1);
    }
    buffer[size++] = el;
  }

  @Override
  public final void pop() {
    // No empty check, so callers test isEmpty first; top on an empty stack reads index -1 and
    // throws.
    size--;
  }

  @Override
  public final int top() {
    return buffer[size - 1];
  }

  @Override
  public final boolean isEmpty() {
    return size == 0;
  }
}
