/*
 * Result of a nearest-neighbour search: the distances of the found payloads, and a walk that hands
 * each payload with its distance to a consumer.
 */
package aaa.mega.util.ds.kdtree.cluster;

import aaa.mega.util.ds.immutable.ImmutableDoubleArray;

import java.util.function.ObjDoubleConsumer;

import org.jetbrains.annotations.NotNull;

public interface Cluster<Payload> {
  @NotNull
  ImmutableDoubleArray getDistances();

  void forEach(@NotNull ObjDoubleConsumer<Payload> consumer);
}
