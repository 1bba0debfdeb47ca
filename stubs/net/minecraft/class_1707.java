// Stand-in for the game's chest-like menu of 1 to 6 rows.
package net.minecraft;

public class class_1707 extends class_1703 {
   public final class_3917<class_1707> type;
   public final int rows;

   public class_1707(class_3917<class_1707> type, int id, class_1661 inventory, class_1263 container, int rows) {
      super(container);
      this.type = type;
      this.rows = rows;
   }
}
