// Stand-in for the game's box.
package net.minecraft;

/**
 * Keeps corners as given; the game's box orders each min and max pair.
 */
public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
   public class_238 method_1011(double d) {
      return new class_238(this.minX + d, this.minY + d, this.minZ + d, this.maxX - d, this.maxY - d, this.maxZ - d);
   }
}
