// Stand-in for the game's loot parameters, built with class_8568.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public record class_8567(Map<class_181<?>, Object> values, float luck, class_173 type) {
   public static final class class_8568 {
      private final Map<class_181<?>, Object> values = new HashMap<>();
      private float luck;

      public class_8568(class_3218 level) {
      }

      public <T> class_8568 method_51874(class_181<T> parameter, T value) {
         this.values.put(parameter, value);
         return this;
      }

      public class_8568 method_51871(float luck) {
         this.luck = luck;
         return this;
      }

      /**
       * Checks no required parameters, unlike the game, which throws when the type needs one that
       * is missing.
       */
      public class_8567 method_51875(class_173 type) {
         return new class_8567(this.values, this.luck, type);
      }
   }
}
