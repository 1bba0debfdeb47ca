// Stand-in for the game's menu base, holding the container it shows.
package net.minecraft;

public abstract class class_1703 {
   public final class_1263 container;

   protected class_1703(class_1263 container) {
      this.container = container;
   }
}
