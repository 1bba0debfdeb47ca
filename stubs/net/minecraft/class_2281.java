// Stand-in for the game's chest block: its halves lie side by side, across the way it faces.
package net.minecraft;

public class class_2281 extends class_4970 {
   public static final Property<class_2745> field_10770 = new Property<>();
   public static final Property<class_2350> FACING = new Property<>();

   public static class_2338 method_72581(class_2338 pos, class_2680 state) {
      return pos.offset(state.method_11654(FACING).rotateClockwise(state.method_11654(field_10770) == class_2745.field_12571 ? 1 : 3));
   }

   /** Any block above stops a chest from opening. */
   public static boolean method_9756(class_3218 level, class_2338 pos) {
      return level.method_8320(pos.offset(class_2350.UP)) != class_3218.AIR;
   }
}
