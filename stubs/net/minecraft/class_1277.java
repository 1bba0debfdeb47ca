// Stand-in for the game's simple container of a fixed size; setting a slot calls method_5431.
package net.minecraft;

import java.util.Arrays;

public class class_1277 implements class_1263 {
   private final class_1799[] stacks;

   public class_1277(int size) {
      this.stacks = new class_1799[size];
      Arrays.fill(this.stacks, class_1799.field_8037);
   }

   public int method_5439() {
      return this.stacks.length;
   }

   public class_1799 method_5438(int slot) {
      return this.stacks[slot];
   }

   public void method_5447(int slot, class_1799 stack) {
      this.stacks[slot] = stack;
      this.method_5431();
   }

   public void method_5431() {
   }

   public boolean method_5443(class_1657 player) {
      return true;
   }
}
