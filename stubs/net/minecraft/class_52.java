// Stand-in for the game's loot table: each roll puts 1 to 8 of a random item of its list in a random empty slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class class_52 {
   private final int rolls;
   private final String[] items;

   public class_52(int rolls, String... items) {
      this.rolls = rolls;
      this.items = items;
   }

   /** Same seed, same items in the same slots. */
   public void method_329(class_1263 container, class_8567 parameters, long seed) {
      Random random = new Random(seed);
      List<Integer> free = new ArrayList<>();
      for (int slot = 0; slot < container.method_5439(); slot++) {
         free.add(slot);
      }
      for (int roll = 0; roll < this.rolls && !free.isEmpty(); roll++) {
         container.method_5447(free.remove(random.nextInt(free.size())), new class_1799(this.items[random.nextInt(this.items.length)], 1 + random.nextInt(8)));
      }
   }
}
