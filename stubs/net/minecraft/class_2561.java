// Stand-in for the game's text: a translation key or a literal name.
package net.minecraft;

public record class_2561(String string) {
   public static class_2561 method_43471(String key) {
      return new class_2561(key);
   }

   public String toString() {
      return this.string;
   }
}
