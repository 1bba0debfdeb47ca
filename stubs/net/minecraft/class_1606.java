// Stand-in for the game's shulker entity: only the box that a shulker box lid sweeps into.
package net.minecraft;

public final class class_1606 {
   private class_1606() {
   }

   /** The slab from `from` to `to` block lengths beyond the face toward facing, of a block of size scale standing on bottomCentre. */
   public static class_238 method_33347(float scale, class_2350 facing, float from, float to, class_243 bottomCentre) {
      double half = scale / 2.0D;
      double[] centre = {bottomCentre.x(), bottomCentre.y() + half, bottomCentre.z()};
      double[] min = new double[3];
      double[] max = new double[3];
      int[] step = {facing.x, facing.y, facing.z};
      for (int axis = 0; axis < 3; axis++) {
         double near = centre[axis] + step[axis] * (half + from * scale);
         double far = centre[axis] + step[axis] * (half + to * scale);
         min[axis] = step[axis] == 0 ? centre[axis] - half : Math.min(near, far);
         max[axis] = step[axis] == 0 ? centre[axis] + half : Math.max(near, far);
      }
      return new class_238(min[0], min[1], min[2], max[0], max[1], max[2]);
   }
}
