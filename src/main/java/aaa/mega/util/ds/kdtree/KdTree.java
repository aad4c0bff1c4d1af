/*
 * Interface for a spatial index: insert adds a payload at a location, searchKNearest returns a
 * Cluster for a query location and count, and size reports the stored total.
 */
package aaa.mega.util.ds.kdtree;

import aaa.mega.util.ds.kdtree.cluster.Cluster;

import org.jetbrains.annotations.NotNull;

public interface KdTree<Location, Payload> {

  void insert(@NotNull Location location, @NotNull Payload payload);

  @NotNull
  Cluster<Payload> searchKNearest(@NotNull Location location, int count);

  int size();
}
