// Stand-in for the game's UUID helpers: field_41525 is the UUID codec.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.UUID;

public final class class_4844 {
   public static final Codec<UUID> field_41525 = Codec.of(UUID::toString, data -> UUID.fromString((String) data));

   private class_4844() {
   }
}
