// Stand-in for the game's shulker box block entity, with its lid stage.
package net.minecraft;

public class class_2627 extends class_2621 {
   public class_2628 stage = class_2628.field_12065;

   public class_2627(class_5321<class_52> lootTable) {
      super(27, "container.shulkerBox", lootTable);
   }

   public class_2628 method_11313() {
      return this.stage;
   }

   public enum class_2628 {
      field_12065, OPENED
   }
}
