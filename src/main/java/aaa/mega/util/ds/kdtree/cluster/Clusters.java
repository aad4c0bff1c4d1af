/*
 * Builds Cluster results, either from a NoGrowMaxHeap's slots or as one shared empty cluster.
 */
package aaa.mega.util.ds.kdtree.cluster;

import aaa.mega.util.ds.heap.NoGrowMaxHeap;
import aaa.mega.util.ds.immutable.ImmutableDoubleArray;
import aaa.mega.util.ds.immutable.Immutables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Clusters {
  public static <Payload> Cluster<Payload> fromMaxHeap(NoGrowMaxHeap<Payload> maxHeap) {
    // A full heap has no placeholder slots, so its elements and priorities are used as they stand,
    // in heap order.
    if (maxHeap.isFull()) {
      return new ArrayCluster<>(maxHeap.getElements(), maxHeap.getPriorities());
    } else {
      List<Payload> heapPayloads = maxHeap.getElements();
      ImmutableDoubleArray heapDistances = maxHeap.getPriorities();
      ArrayList<Payload> payloads = new ArrayList<>();
      // Sized for every heap slot; only the first ind entries, one per kept payload, are wrapped.
      double[] distances = new double[heapDistances.size()];
      int heapInd = 0;
      int ind = 0;
      for (Payload payload : heapPayloads) {
        // Unfilled heap slots keep a null element beside their +inf priority, since add swaps both
        // together, so skipping nulls drops just those. E.g. maxEntries 3 after adding a at 5
        // gives elements [null, a, null] and the cluster [<a, 5.0>].
        if (payload != null) {
          double distance = heapDistances.get(heapInd);
          payloads.add(payload);
          distances[ind++] = distance;
        }
        heapInd++;
      }
      List<Payload> unmodifiablePayloads = Collections.unmodifiableList(payloads);
      ImmutableDoubleArray immutableDistances = Immutables.asImmutableDoubleSubArray(distances, 0, ind);
      return new ArrayCluster<>(unmodifiablePayloads, immutableDistances);
    }
  }

  /**
   * EmptyCluster holds no payloads, so one raw instance can be cast to any Payload type.
   */
  private static final Cluster EMPTY_CLUSTER = new EmptyCluster<>();

  public static <Payload> Cluster<Payload> empty() {
    return (Cluster<Payload>) EMPTY_CLUSTER;
  }
}
