package aaa.mega.util.ds.kdtree;

import aaa.mega.util.ds.heap.NoGrowMaxHeap;
import aaa.mega.util.ds.kdtree.cluster.Cluster;
import aaa.mega.util.ds.kdtree.cluster.Clusters;
import aaa.mega.util.ds.primitives.ContiguousDoubleArrayList;
import aaa.mega.util.ds.stack.ArrayIntStack;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Bucketed point-region kd-tree. Leaves hold point ids; a leaf past BUCKET_SIZE points splits at
 * the midpoint of the widest dimension of its bounds. Every node keeps the bounding box of the
 * points below it, which searches use for pruning.
 */
public abstract class BucketPRKdTree<T> implements KdTree<double[], T> {
  /**
   * A leaf splits once it holds BUCKET_SIZE + 1 points, so the 17th point triggers the first
   * split.
   */
  private static final int BUCKET_SIZE = 16;

  protected final int dimensions;
  // Point i is the row at i * dimensions; its payload is payloads[i].
  private final ContiguousDoubleArrayList points;
  private Object[] payloads = new Object[64];
  private int size = 0;
  // Node 0 is the root; children are referred to by index.
  private Node[] nodes = new Node[16];
  private int nodeCount = 0;

  /**
   * Scratch state shared by every search: the stack and nearestInBox are reused, so one tree must
   * not run two searches at once.
   */
  private final ArrayIntStack stack = new ArrayIntStack(64);
  private final double[] nearestInBox;

  protected BucketPRKdTree(int dimensions) {
    this.dimensions = dimensions;
    this.points = new ContiguousDoubleArrayList(dimensions * BUCKET_SIZE);
    this.nearestInBox = new double[dimensions];
    // The root exists from the start as an empty leaf, so insert can always begin at nodes[0].
    addNode(new Node(dimensions));
  }

  /**
   * Distance from a to the point at b[bOffset]. Pruning measures to the point of a box nearest to
   * the query coordinate by coordinate, so the distance must grow with each coordinate difference.
   */
  protected abstract double distance(@NotNull double[] a, @NotNull double[] b, int bOffset);

  @Override
  public final int size() {
    return size;
  }

  @Override
  public final void insert(@NotNull double[] location, @NotNull T payload) {
    int pointId = size;
    points.prepareAdd(dimensions);
    for (int d = 0; d < dimensions; d++) {
      points.addNoGrow(location[d]);
    }
    // payloads doubles when full: the 65th insert grows it from 64 to 128 slots.
    if (pointId == payloads.length) {
      payloads = Arrays.copyOf(payloads, pointId << 1);
    }
    payloads[pointId] = payload;
    size++;

    Node node = nodes[0];
    // Bounds grow along the whole path before the point lands, so every ancestor box still covers
    // it for pruning.
    node.extend(location, 0);
    while (node.bucket == null) {
      // A coordinate equal to splitValue goes low, the same tie rule split uses.
      node = nodes[location[node.splitDim] <= node.splitValue ? node.low : node.high];
      node.extend(location, 0);
    }
    node.add(pointId);
    if (node.count > BUCKET_SIZE) {
      split(node);
    }
  }

  private void split(Node node) {
    int dim = 0;
    double spread = 0;
    for (int d = 0; d < dimensions; d++) {
      if (node.max[d] - node.min[d] > spread) {
        spread = node.max[d] - node.min[d];
        dim = d;
      }
    }
    if (!(spread > 0)) {
      // all points coincide, so the bucket just grows
      return;
    }
    double min = node.min[dim];
    double max = node.max[dim];
    // Halving each bound first keeps the sum finite when both are near Double.MAX_VALUE, where
    // (min + max) / 2 would overflow to infinity.
    double mid = 0.5 * min + 0.5 * max;
    if (mid >= max) {
      // min and max are adjacent doubles; splitting at min still separates them
      mid = min;
    }
    Node low = new Node(dimensions);
    Node high = new Node(dimensions);
    double[] array = points.array;
    for (int i = 0; i < node.count; i++) {
      int pointId = node.bucket[i];
      int offset = pointId * dimensions;
      // Children rebuild their bounds from their own points, so a child box can be tighter than
      // the parent's half.
      Node child = array[offset + dim] <= mid ? low : high;
      child.add(pointId);
      child.extend(array, offset);
    }
    node.splitDim = dim;
    node.splitValue = mid;
    node.low = addNode(low);
    node.high = addNode(high);
    // A null bucket marks an inner node; its min and max stay as the bounds of the whole subtree.
    node.bucket = null;
  }

  private int addNode(Node node) {
    if (nodeCount == nodes.length) {
      nodes = Arrays.copyOf(nodes, nodeCount << 1);
    }
    nodes[nodeCount] = node;
    return nodeCount++;
  }

  @NotNull
  @Override
  public final Cluster<T> searchKNearest(@NotNull double[] location, int count) {
    // A count of zero or less, or an empty tree, returns at once before any heap is built.
    if (count <= 0 || size == 0) {
      return Clusters.empty();
    }
    NoGrowMaxHeap<T> heap = new NoGrowMaxHeap<>(Math.min(count, size));
    // Read once per search; this relies on no insert running while the search is in progress.
    double[] array = points.array;
    stack.push(0);
    while (!stack.isEmpty()) {
      Node node = nodes[stack.top()];
      stack.pop();
      // A box no closer than the worst kept distance cannot improve the result; equal distances
      // are skipped as well.
      if (distanceToBox(location, node) >= heap.peakPriority()) {
        continue;
      }
      if (node.bucket != null) {
        for (int i = 0; i < node.count; i++) {
          int pointId = node.bucket[i];
          // Rows are flat: point 3 in two dimensions starts at offset 6.
          double distance = distance(location, array, pointId * dimensions);
          if (distance < heap.peakPriority()) {
            heap.add((T) payloads[pointId], distance);
          }
        }
      } else if (location[node.splitDim] <= node.splitValue) {
        // the nearer child is pushed last so it is visited first
        stack.push(node.high);
        stack.push(node.low);
      } else {
        stack.push(node.low);
        stack.push(node.high);
      }
    }
    return Clusters.fromMaxHeap(heap);
  }

  /**
   * Clamps the query into the box coordinate by coordinate; a query inside the box gets distance
   * 0, and with x in [2, 5] a query at x = 7 is measured to 5.
   */
  private double distanceToBox(double[] location, Node node) {
    for (int d = 0; d < dimensions; d++) {
      nearestInBox[d] = Math.max(node.min[d], Math.min(location[d], node.max[d]));
    }
    return distance(location, nearestInBox, 0);
  }

  private static final class Node {
    // bounds of the points below this node
    final double[] min;
    final double[] max;
    // point ids of a leaf; null once the node has split
    int[] bucket = new int[BUCKET_SIZE + 1];
    int count = 0;
    int splitDim;
    double splitValue;
    int low;
    int high;

    Node(int dimensions) {
      min = new double[dimensions];
      max = new double[dimensions];
      // Infinite starting bounds make the first extend set both min and max to that point.
      Arrays.fill(min, Double.POSITIVE_INFINITY);
      Arrays.fill(max, Double.NEGATIVE_INFINITY);
    }

    final void add(int pointId) {
      if (count == bucket.length) {
        // Only a leaf that split left whole because its points coincide grows here, e.g. 17 slots
        // become 34.
        bucket = Arrays.copyOf(bucket, count << 1);
      }
      bucket[count++] = pointId;
    }

    final void extend(double[] a, int offset) {
      for (int d = 0; d < min.length; d++) {
        double v = a[offset + d];
        if (v < min[d]) {
          min[d] = v;
        }
        if (v > max[d]) {
          max[d] = v;
        }
      }
    }
  }

  public static final class SqrEuclidean<T> extends BucketPRKdTree<T> {
    public SqrEuclidean(int dimensions) {
      super(dimensions);
    }

    @Override
    protected final double distance(@NotNull double[] a, @NotNull double[] b, int bOffset) {
      // Squared distance needs no square root and still grows with every coordinate difference, as
      // pruning requires; heap priorities are squared too.
      double sum = 0;
      for (int d = 0; d < dimensions; d++) {
        double diff = a[d] - b[bOffset + d];
        sum += diff * diff;
      }
      return sum;
    }
  }
}
