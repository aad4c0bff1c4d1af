/*
 * Immutable snapshot, taken when a wave is created, of where the shooter and target stood and how
 * the shooter lay relative to the target's heading. PifLog replays the target's path from
 * listIndex using these values.
 */
package aaa.next.gun.pif;

public final class PifScan {

    /**
     * Offset into PifLog's flat array, always a multiple of three.
     */
    final int listIndex;
    final long updateGlobalTime, updateRoundTime;
    final double sourceX, sourceY;
    final double targetX, targetY;
    final double effectiveHeading, observeRelBearing;
    final double distance;
    final double latDirToNearest;
    final double absBearing;

    PifScan(int li, long gt, long rt, double srcX, double srcY, double tx, double ty, double heading, double obsBearOff, double curDist, double latDir, double absBearing) {
        this.listIndex = li;
        this.updateGlobalTime = gt;
        this.updateRoundTime = rt;
        this.sourceX = srcX;
        this.sourceY = srcY;
        this.targetX = tx;
        this.targetY = ty;
        this.effectiveHeading = heading;
        this.observeRelBearing = obsBearOff;
        this.distance = curDist;
        this.latDirToNearest = latDir;
        this.absBearing = absBearing;
    }
}
