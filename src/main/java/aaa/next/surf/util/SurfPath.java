/*
 * Stores a predicted route as a reusable list of points, with the tick the route starts at and its
 * destination. The predictors call clear, set the start time and destination, and add points one
 * per tick. clear only resets the logical size, so the allocated points are kept and overwritten
 * by later addPos calls. Iteration and getStartPos then read the stored points in the order they
 * were added.
 */
package aaa.next.surf.util;

import aaa.mega.util.math.MutablePoint;
import aaa.mega.util.math.Point;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class SurfPath implements Iterable<Point> {
   private final MutablePoint dest = new MutablePoint();
   private long startTime;
   private final ArrayList<MutablePoint> points = new ArrayList<>();
   /**
    * Count of valid entries in points; entries beyond it are stale and kept only for reuse.
    */
   private int size;

   public SurfPath() {
      this.size = 0;
   }

   public final void clear() {
      this.size = 0;
   }

   final void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   final void setDest(Point dest) {
      this.dest.setLocation(dest);
   }

   public final Point getDest() {
      return this.dest;
   }

   // Reuses previously allocated points where possible.
   final void addPos(@NotNull Point pos) {
      // Grow only when every allocated point is in use; the position is copied because callers
      // pass a simulated body's live point.
      if (this.size >= this.points.size()) {
         this.points.add(new MutablePoint(pos));
         ++this.size;
      } else {
         this.points.get(this.size).setLocation(pos);
         ++this.size;
      }

   }

   @NotNull
   public final Iterator<Point> iterator() {
      return new Iterator<Point>() {
         private int i = 0;

         @Override
         public final boolean hasNext() {
            // Bounded by size rather than the list length, so stale reused entries are never
            // visited.
            return this.i < SurfPath.this.size;
         }

         @Override
         public final Point next() {
            return SurfPath.this.points.get(this.i++);
         }
      };
   }

   public final Point getStartPos() {
      // In both SurfUtil predictors, index 0 holds the body's position at the start time.
      return this.points.get(0);
   }
}
