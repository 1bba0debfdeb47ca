// Stand-in for the game's level base.
package net.minecraft;

public abstract class class_1937 {
}
