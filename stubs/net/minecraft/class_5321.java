// Stand-in for the game's registry key; its hash is the same from run to run.
package net.minecraft;

public record class_5321<T>(String registry, String id) {
   public int hashCode() {
      return 31 * this.registry.hashCode() + this.id.hashCode();
   }
}
