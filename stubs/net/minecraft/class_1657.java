// Stand-in for the game's player; events records the side effects that the game would show.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1657 {
   public final String name;
   public final List<String> events = new ArrayList<>();
   public class_3218 level;
   public class_2338 pos;
   public boolean removed;
   private final UUID uuid;

   protected class_1657(String name, class_3218 level, class_2338 pos) {
      this.name = name;
      // The UUID comes from the bare name here, unlike the game, where it comes from the player's
      // profile.
      this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
      this.level = level;
      this.pos = pos;
   }

   public class_1937 method_73183() {
      return this.level;
   }

   public boolean method_31481() {
      return this.removed;
   }

   public class_2338 method_24515() {
      return this.pos;
   }

   public UUID method_5667() {
      return this.uuid;
   }
}
