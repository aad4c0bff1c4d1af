package aaa.mega.util.ds.immutable;

import org.jetbrains.annotations.NotNull;

/**
 * Read-only view of a[offset] to a[offset + len - 1], without copying; later writes to a show
 * through.
 */
final class ImmutableDoubleSubArray implements ImmutableDoubleArray {
  private final double[] a;
  private final int offset;
  private final int len;

  /**
   * offset and len are stored as given; get maps i to a[offset + i], so with offset 5, i = 2 reads
   * a[7].
   */
  ImmutableDoubleSubArray(@NotNull double[] a, int offset, int len) {
    this.a = a;
    this.offset = offset;
    this.len = len;
  }

  @Override
  public final int size() {
    return len;
  }

  @Override
  public final double get(int i) {
    return a[offset + i];
  }
}
