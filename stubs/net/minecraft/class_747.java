// Stand-in for the game's menu provider made of a menu constructor and a title.
package net.minecraft;

public record class_747(Factory factory, class_2561 title) implements class_3908 {
   public class_1703 createMenu(int id, class_1661 inventory, class_1657 player) {
      return this.factory.create(id, inventory, player);
   }

   public interface Factory {
      class_1703 create(int id, class_1661 inventory, class_1657 player);
   }
}
