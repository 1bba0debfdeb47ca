// Stand-in for the game's item stack: an item id and a count; a count of 0 is the empty stack.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_1799 {
   public static final class_1799 field_8037 = new class_1799("air", 0);
   public static final Codec<class_1799> field_49266 = Codec.of(class_1799::toString, data -> {
      String[] parts = ((String) data).split(" ", 2);
      return Integer.parseInt(parts[0]) == 0 ? field_8037 : new class_1799(parts[1], Integer.parseInt(parts[0]));
   });
   public final String item;
   public final int count;

   public class_1799(String item, int count) {
      this.item = item;
      this.count = count;
   }

   public class_1799 method_7972() {
      return new class_1799(this.item, this.count);
   }

   public String toString() {
      return this.count + " " + this.item;
   }
}
