// Stand-in for the game's menu types: chest-like menus of 1 to 6 rows.
package net.minecraft;

/**
 * Holds no menu constructor, unlike the game's menu type, which builds its menu.
 */
public final class class_3917<T extends class_1703> {
   public static final class_3917<class_1707> field_18664 = new class_3917<>();
   public static final class_3917<class_1707> field_18665 = new class_3917<>();
   public static final class_3917<class_1707> field_17326 = new class_3917<>();
   public static final class_3917<class_1707> field_18666 = new class_3917<>();
   public static final class_3917<class_1707> field_18667 = new class_3917<>();
   public static final class_3917<class_1707> field_17327 = new class_3917<>();
}
