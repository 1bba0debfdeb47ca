// Stand-in for the game's loot context types: field_1179 is the chest type.
package net.minecraft;

public final class class_173 {
   public static final class_173 field_1179 = new class_173();
}
