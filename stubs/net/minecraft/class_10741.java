// Stand-in for the game's saved-data type: its id, how to create it new, and its codec.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

public record class_10741<T extends class_18>(String id, Supplier<T> supplier, Codec<T> codec, class_4284 dataFixType) {
}
