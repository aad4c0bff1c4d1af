/*
 * Exposes a whole double array through ImmutableDoubleArray, keeping the caller's array reference,
 * so later writes to that array show through.
 */
package aaa.mega.util.ds.immutable;

import java.util.RandomAccess;

final class ImmutableDoubleArrayImpl implements ImmutableDoubleArray, RandomAccess {
  private final double[] a;

  ImmutableDoubleArrayImpl(double[] a) {
    this.a = a;
  }

  @Override
  public final int size() {
    return a.length;
  }

  @Override
  public final double get(int i) {
    return a[i];
  }
}
