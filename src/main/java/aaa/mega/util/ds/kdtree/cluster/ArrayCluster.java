/*
 * Cluster backed by a payload list and a distance array that match by position, so list entry i
 * goes with distances.get(i).
 */
package aaa.mega.util.ds.kdtree.cluster;

import aaa.mega.util.ds.immutable.ImmutableDoubleArray;

import java.util.List;
import java.util.function.ObjDoubleConsumer;

import org.jetbrains.annotations.NotNull;

final class ArrayCluster<Payload> implements Cluster<Payload> {
  private final List<Payload> payloads;
  private final ImmutableDoubleArray distances;

  ArrayCluster(@NotNull List<Payload> payloads,
               @NotNull ImmutableDoubleArray distances) {
    this.payloads = payloads;
    this.distances = distances;
  }

  @NotNull
  @Override
  public final ImmutableDoubleArray getDistances() {
    return distances;
  }

  @Override
  public final void forEach(@NotNull ObjDoubleConsumer<Payload> consumer) {
    // Payloads are walked by iterator and distances by a parallel index, so distances must hold at
    // least as many entries as the list.
    int index = 0;
    for (Payload payload : payloads) {
      consumer.accept(payload, distances.get(index));
      index++;
    }
  }

  @Override
  public final String toString() {
    // Renders as [<payload, distance>, ...], e.g. [<a, 5.0>] for one entry.
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    int i = 0;
    for (Payload payload : payloads) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append("<");
      sb.append(payload);
      sb.append(", ");
      sb.append(distances.get(i));
      sb.append(">");

      i++;
    }
    sb.append("]");
    return sb.toString();
  }
}
