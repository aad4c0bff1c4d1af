/*
 * Static factories that wrap arrays in the read-only views that heap results and clusters return.
 */
package aaa.mega.util.ds.immutable;

import java.util.List;

public final class Immutables {
  public static <E> List<E> asList(E[] array) {
    return new ImmutableArrayList<>(array);
  }

  /**
   * One shared zero-length instance serves every emptyDoubleArray call.
   */
  private static final ImmutableDoubleArrayImpl EMPTY_DOUBLE_ARRAY =
      new ImmutableDoubleArrayImpl(new double[0]);

  public static ImmutableDoubleArray emptyDoubleArray() {
    return EMPTY_DOUBLE_ARRAY;
  }

  public static ImmutableDoubleArray asImmutableDoubleArray(double[] a) {
    // Keeps the passed array itself, so size is its full length.
    return new ImmutableDoubleArrayImpl(a);
  }

  public static ImmutableDoubleArray asImmutableDoubleSubArray(double[] a,
                                                               int offset, int len) {
    return new ImmutableDoubleSubArray(a, offset, len);
  }
}
