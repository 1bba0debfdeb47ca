// Stand-in for the game's vector.
package net.minecraft;

public record class_243(double x, double y, double z) {
   public static class_243 method_24953(class_2338 pos) {
      return new class_243(pos.x() + 0.5D, pos.y() + 0.5D, pos.z() + 0.5D);
   }
}
