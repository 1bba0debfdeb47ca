// Stand-in for the game's loot context parameters: field_24424 is the origin, field_1226 this entity.
package net.minecraft;

public final class class_181<T> {
   public static final class_181<class_243> field_24424 = new class_181<>();
   public static final class_181<Object> field_1226 = new class_181<>();
}
