// Stand-in for the game's block state: a block and its property values.
package net.minecraft;

import java.util.Map;

public final class class_2680 extends class_4970.class_4971 {
   public class_2680(class_4970 block, Map<Property<?>, Object> values) {
      super(block, values);
   }

   protected class_2680 method_26233() {
      return this;
   }
}
