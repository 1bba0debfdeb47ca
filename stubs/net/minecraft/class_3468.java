// Stand-in for the game's stats: field_15419 is the custom stat type.
package net.minecraft;

public final class class_3468 {
   public static final class_3468 field_15419 = new class_3468();
   public static final String field_15395 = "open_chest";
   public static final String field_17271 = "open_barrel";
   public static final String field_15418 = "open_shulker_box";

   public String method_14956(String id) {
      return "custom:" + id;
   }
}
