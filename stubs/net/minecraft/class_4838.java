// Stand-in for the game's piglin brain: records on the player that nearby piglins were angered.
package net.minecraft;

public final class class_4838 {
   private class_4838() {
   }

   public static void method_24733(class_3218 level, class_1657 player, boolean onlyIfSeen) {
      player.events.add("piglins angered");
   }
}
