// Stand-in for the game's block hit result.
package net.minecraft;

public record class_3965(class_2338 pos) {
   public class_2338 method_17777() {
      return this.pos;
   }
}
