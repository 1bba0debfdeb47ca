// Stand-in for the game's chest type: single, the half listed first, and the other half.
package net.minecraft;

public enum class_2745 {
   field_12569, field_12571, OTHER_HALF
}
