// Stand-in for the game's hand: field_5808 is the main hand.
package net.minecraft;

public enum class_1268 {
   field_5808, OFF_HAND
}
