// Stand-in for the game's block base, and in class_4971 its block-state base.
package net.minecraft;

import java.util.Map;

public class class_4970 {
   public abstract static class class_4971 {
      private final class_4970 block;
      private final Map<Property<?>, Object> values;

      protected class_4971(class_4970 block, Map<Property<?>, Object> values) {
         this.block = block;
         this.values = values;
      }

      protected abstract class_2680 method_26233();

      public class_4970 method_26204() {
         return this.block;
      }

      @SuppressWarnings("unchecked")
      public <T> T method_11654(Property<T> property) {
         return (T) this.values.get(property);
      }

      /** The game's own right-click handling, which here does nothing. */
      public class_1269 use(class_1937 level, class_1657 player, class_1268 hand, class_3965 hitResult) {
         return class_1269.PASS;
      }
   }
}
