// Stand-in for the game's block-state property.
package net.minecraft;

public final class Property<T> {
}
