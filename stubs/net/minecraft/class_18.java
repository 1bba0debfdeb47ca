// Stand-in for the game's saved-data base: the storage saves it only once method_80 has marked it dirty.
package net.minecraft;

public abstract class class_18 {
   boolean dirty;

   public void method_80() {
      this.dirty = true;
   }
}
