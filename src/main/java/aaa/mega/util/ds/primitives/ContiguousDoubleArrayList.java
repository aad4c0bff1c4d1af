/*
 * Growable list of doubles whose backing array is public, so callers can read it in place; only
 * indexes below size() hold added values. Capacity doubles on demand. prepareAdd followed by
 * addNoGrow lets a caller reserve room once and then append without checks.
 */
package aaa.mega.util.ds.primitives;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class ContiguousDoubleArrayList {
  /**
   * Growth replaces this reference, so a copy of it taken before an add may be stale.
   */
  public double[] array;

  private int size = 0;

  public ContiguousDoubleArrayList(int initialCapacity) {
    if (initialCapacity == 0) {
      throw new IllegalArgumentException();
    }
    this.array = new double[initialCapacity];
  }

  /**
   * Uses the given array as storage without copying; since size starts at 0, its contents count as
   * spare capacity.
   */
  public ContiguousDoubleArrayList(@NotNull double[] memory) {
    if (memory.length == 0) {
      throw new IllegalStateException();
    }
    this.array = memory;
  }

  public final int size() {
    return this.size;
  }

  public final void prepareAdd(int rowSize) {
    prepareSize(size + rowSize);
  }

  public final void addNoGrow(double val) {
    // No capacity check here: without a prior prepareAdd covering this write, it throws
    // ArrayIndexOutOfBoundsException at the end of the array.
    array[size++] = val;
  }

  public final void add(double[] array) {
    int pos = size;
    setSize(pos + array.length);
    System.arraycopy(array, 0, this.array, pos, array.length);
  }

  public final void addSubArray(double[] buf, int src, int length) {
    int pos = size;
    setSize(pos + length);
    System.arraycopy(buf, src, array, pos, length);
  }

  private void setSize(int newSize) {
    prepareSize(newSize);
    size = newSize;
  }

  public final void prepareSize(int newSize) {
    if (newSize > array.length) {
      int newCapacity = array.length;
      if (newCapacity == 0) {
        newCapacity = 1;
      }
      // Doubles until the request fits: capacity 4 and newSize 9 go to 8, then 16.
      while (newSize > newCapacity) {
        newCapacity <<= 1;
      }
      array = Arrays.copyOf(array, newCapacity);
    }
  }

  @Override
  public final String toString() {
    // Prints the whole backing array, unused capacity included.
    return String.format("ContiguousDoubleArrayList%s", Arrays.toString(array));
  }
}
