/*
 * Holds up to maxEntries entries in a fixed-size array max-heap whose root is the largest priority
 * held. Empty slots hold +inf, so they sit at the top and are replaced first. add always
 * overwrites the root and sifts the new entry down, whether or not the new priority is smaller.
 * getElements and getPriorities expose the slots in heap order, not sorted.
 */
package aaa.mega.util.ds.heap;

import aaa.mega.util.ds.immutable.ImmutableDoubleArray;
import aaa.mega.util.ds.immutable.Immutables;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NoGrowMaxHeap<E> {
  private final double[] priorities;
  private final Object[] elements;
  private final int maxEntries;
  private int monoSize;

  public NoGrowMaxHeap(int maxEntries) {
    this.maxEntries = maxEntries;
    // Child slots up to 2*maxEntries exist so a sift from any heap slot can read both children
    // without a bounds check; e.g. maxEntries 3 gives 7 slots, the last four -inf.
    int trackerCapacity = (maxEntries << 1) + 1;

    priorities = new double[trackerCapacity];
    elements = new Object[maxEntries];
    clear(trackerCapacity);
  }

  private void clear(int trackerCapacity) {
    monoSize = 0;
    for (int i = 0; i < maxEntries; i++) {
      priorities[i] = Double.POSITIVE_INFINITY;
    }
    for (int i = maxEntries; i < trackerCapacity; i++) {
      priorities[i] = Double.NEGATIVE_INFINITY;
    }
  }


  public final void add(@NotNull E element, double priority) {
    // maxEntries must be at least 1, since slot 0 is written unconditionally.
    elements[0] = element;
    priorities[0] = priority;

    //sift down from the root; slots past maxEntries hold -inf sentinels
    for (int i = 0, j; ; ) {
      // The -inf tail past maxEntries never wins, so i stays below maxEntries and elements needs
      // no extra slots; a tie keeps i and ends the sift. E.g. with maxEntries 3, adding 5 to a
      // fresh heap swaps it under the left +inf child, giving [inf, 5, inf, ...].
      j = priorities[i] < priorities[((i + 1) << 1) - 1] ? ((i + 1) << 1) - 1 : i;
      j = priorities[j] < priorities[(i + 1) << 1] ? (i + 1) << 1 : j;

      if (j == i) {
        break;
      }

      double tmp = priorities[i];
      priorities[i] = priorities[j];
      priorities[j] = tmp;

      Object tmp2 = elements[i];
      elements[i] = elements[j];
      elements[j] = tmp2;

      i = j;
    }

    // Only adds change this count, so isFull turns true after maxEntries adds, when no +inf
    // placeholder remains.
    monoSize++;
  }

  public final double peakPriority() {
    // Stays +inf until the heap is full.
    return priorities[0];
  }

  @Override
  public final String toString() {
    return String.format("NoGrowMaxHeap%s", Arrays.toString(priorities));
  }

  @NotNull
  public final List<E> getElements() {
    return Immutables.asList((E[]) elements);
  }

  @NotNull
  public final ImmutableDoubleArray getPriorities() {
    return Immutables.asImmutableDoubleSubArray(priorities, 0, maxEntries);
  }

  public final boolean isFull() {
    return monoSize >= maxEntries;
  }
}
