// Stand-in for the game's shulker box block.
package net.minecraft;

public class class_2480 extends class_4970 {
   public static final Property<class_2350> field_11496 = new Property<>();
}
