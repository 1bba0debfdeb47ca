// Stand-in for the game's direction; the four horizontal ones come first, clockwise.
package net.minecraft;

public enum class_2350 {
   NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0);

   public final int x;
   public final int y;
   public final int z;

   class_2350(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public class_2350 rotateClockwise(int quarterTurns) {
      return values()[(this.ordinal() + quarterTurns) % 4];
   }
}
