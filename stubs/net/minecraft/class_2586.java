// Stand-in for the game's block entity base.
package net.minecraft;

public class class_2586 {
}
