/*
 * Compares the k-nearest searches of BucketPRKdTree.SqrEuclidean with a sorted brute-force list of
 * squared distances. The data is 3000 eight-dimensional points with many repeats. Separate tests
 * cover empty results and check that a part-filled heap and a sub-array view expose only their own
 * entries. Results are sorted before comparing, so only the set of distances has to match.
 */
package aaa.mega.util.ds.kdtree;

import aaa.mega.util.ds.heap.NoGrowMaxHeap;
import aaa.mega.util.ds.immutable.ImmutableDoubleArray;
import aaa.mega.util.ds.immutable.Immutables;
import aaa.mega.util.ds.kdtree.cluster.Clusters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class BucketPRKdTreeTest {
    private static final int DIMENSIONS = 8;

    @Test
    void findsTrueNearest() {
        // A fixed seed makes every run build the same tree and ask the same queries.
        Random random = new Random(42);
        BucketPRKdTree<Integer> tree = new BucketPRKdTree.SqrEuclidean<>(DIMENSIONS);
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i < 3000; i++) {
            double[] point = new double[DIMENSIONS];
            // one in ten repeats the first point, whose bucket then cannot split
            if (i % 10 == 9) {
                point = points.get(0).clone();
            } else {
                // spreads from 1 to 4^7, so a few dimensions dominate and pruning decides often
                for (int d = 0; d < DIMENSIONS; d++) point[d] = random.nextDouble() * (1 << 2 * d);
            }
            points.add(point);
            tree.insert(point, i);
        }
        for (int query = 0; query < 60; query++) {
            // stored points, the first among them, points between, and points outside
            double[] location = points.get(query == 0 ? 0 : random.nextInt(points.size())).clone();
            // query % 3 scales the offset: 0 keeps a stored point exactly, while 1 and 2 move it
            // by up to half or a whole spread in each dimension.
            for (int d = 0; d < DIMENSIONS; d++) location[d] += (random.nextDouble() - 0.5) * (query % 3) * (1 << 2 * d);
            // The squared distance to every stored point, in ascending order; its first k entries
            // are the expected answer.
            double[] all = points.stream().mapToDouble(p -> sqrDistance(location, p)).sorted().toArray();
            // k 3000 asks for every point and 5000 for more than exist, where the result must stop
            // at 3000.
            for (int k : new int[]{1, 7, 100, 3000, 5000}) {
                assertArrayEquals(Arrays.copyOf(all, Math.min(k, all.length)), sorted(tree.searchKNearest(location, k).getDistances()), 1e-12, "k " + k);
            }
        }
    }

    @Test
    void emptyResultForNoCountOrNoPoints() {
        BucketPRKdTree<Integer> tree = new BucketPRKdTree.SqrEuclidean<>(DIMENSIONS);
        // With no points, a positive count still gives an empty result.
        assertEquals(0, tree.searchKNearest(new double[DIMENSIONS], 5).getDistances().size());
        tree.insert(new double[DIMENSIONS], 0);
        // With a point stored, count 0 also gives an empty result.
        assertEquals(0, tree.searchKNearest(new double[DIMENSIONS], 0).getDistances().size());
    }

    @Test
    void partHeapAndSubArrayHoldOnlyTheirEntries() {
        NoGrowMaxHeap<Integer> heap = new NoGrowMaxHeap<>(3);
        heap.add(1, 2.0);
        heap.add(2, 1.0);
        // A heap of capacity 3 that holds two entries must yield two distances, not three.
        assertArrayEquals(new double[]{1.0, 2.0}, sorted(Clusters.fromMaxHeap(heap).getDistances()));
        // Offset 1 and length 2 over {1, 2, 3, 4} must give {2, 3}.
        assertArrayEquals(new double[]{2.0, 3.0}, sorted(Immutables.asImmutableDoubleSubArray(new double[]{1.0, 2.0, 3.0, 4.0}, 1, 2)));
    }

    private static double sqrDistance(double[] a, double[] b) {
        double sum = 0;
        for (int d = 0; d < DIMENSIONS; d++) sum += (a[d] - b[d]) * (a[d] - b[d]);
        return sum;
    }

    /**
     * Copies the view out and sorts it, so results in any order can be compared with the ascending
     * expected arrays.
     */
    private static double[] sorted(ImmutableDoubleArray distances) {
        double[] array = new double[distances.size()];
        for (int i = 0; i < array.length; i++) array[i] = distances.get(i);
        Arrays.sort(array);
        return array;
    }
}
