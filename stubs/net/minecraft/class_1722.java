// Stand-in for the game's 5-slot menu.
package net.minecraft;

public class class_1722 extends class_1703 {
   public class_1722(int id, class_1661 inventory, class_1263 container) {
      super(container);
   }
}
