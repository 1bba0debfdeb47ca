// Stand-in for the game's use result: field_5812 is success, PASS is what the game's own use returns here.
package net.minecraft;

public enum class_1269 {
   field_5812, PASS
}
