// Stand-in for the game's criteria: field_24479 fires when a player has container loot generated.
package net.minecraft;

public final class class_174 {
   public static final class_174 field_24479 = new class_174();

   public void method_27993(class_3222 player, class_5321<class_52> lootTable) {
      player.events.add("loot generated " + lootTable.id());
   }
}
