// Stand-in for the game's block position.
package net.minecraft;

import com.mojang.serialization.Codec;

public record class_2338(int x, int y, int z) {
   /**
    * Encodes as the packed long, unlike the game's block-position codec, which writes three ints.
    */
   public static final Codec<class_2338> field_25064 = Codec.of(pos -> pos.method_10063(), data -> method_10092(Codec.LONG.decode(data)));

   /** Packs x and z in 26 bits each and y in 12. */
   public long method_10063() {
      return ((long) this.x & 0x3FFFFFFL) << 38 | ((long) this.z & 0x3FFFFFFL) << 12 | (long) this.y & 0xFFFL;
   }

   public static class_2338 method_10092(long packed) {
      return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
   }

   public class_2338 method_10062() {
      return this;
   }

   public class_243 method_61082() {
      return new class_243(this.x + 0.5D, this.y, this.z + 0.5D);
   }

   public boolean method_19771(class_2338 other, double distance) {
      double dx = this.x - other.x, dy = this.y - other.y, dz = this.z - other.z;
      return dx * dx + dy * dy + dz * dz < distance * distance;
   }

   public class_2338 offset(class_2350 direction) {
      return new class_2338(this.x + direction.x, this.y + direction.y, this.z + direction.z);
   }
}
