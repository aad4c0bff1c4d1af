/*
 * Per-opponent state for this gun: a kd-tree of logged scans, the position log those scans index
 * into, and the last logged tick with its log offset.
 */
package aaa.next.gun.pif;

import aaa.mega.util.ds.kdtree.KdTree;

// ============================================================
// Per-enemy data (one per opponent)
// ============================================================
public final class PifGunData {

    final KdTree<double[], PifScan> tree;
    final PifLog log = new PifLog();
    long lastGlobalTime = -1;
    int lastListIndex = 0;

    PifGunData(KdTree<double[], PifScan> tree) {
        this.tree = tree;
    }
}
