/*
 * Read-only indexed view over doubles, exposing only length and element access.
 */
package aaa.mega.util.ds.immutable;

import java.util.RandomAccess;

public interface ImmutableDoubleArray extends RandomAccess {
  int size();
  double get(int i);
}
