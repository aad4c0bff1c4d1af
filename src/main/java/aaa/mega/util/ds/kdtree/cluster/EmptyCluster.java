/*
 * Cluster with no entries: its distances are the shared zero-length array and forEach never calls
 * the consumer.
 */
package aaa.mega.util.ds.kdtree.cluster;

import aaa.mega.util.ds.immutable.ImmutableDoubleArray;
import aaa.mega.util.ds.immutable.Immutables;

import java.util.function.ObjDoubleConsumer;

import org.jetbrains.annotations.NotNull;

final class EmptyCluster<Payload> implements Cluster<Payload> {
  @NotNull
  @Override
  public final ImmutableDoubleArray getDistances() {
    return Immutables.emptyDoubleArray();
  }

  @Override
  public final void forEach(@NotNull ObjDoubleConsumer<Payload> consumer) {
    //do nothing
  }
}
