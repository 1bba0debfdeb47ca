// Stand-in for the game's server player: counts stats and keeps the menu it has open.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public class class_3222 extends class_1657 {
   public final Map<String, Integer> stats = new TreeMap<>();
   public float luck;
   public class_1703 menu;
   public class_2561 menuTitle;
   private int lastMenuId;

   public class_3222(String name, class_3218 level, class_2338 pos) {
      super(name, level, pos);
   }

   public float method_7292() {
      return this.luck;
   }

   public class_3218 method_51469() {
      return this.level;
   }

   public void method_7259(String stat) {
      this.stats.merge(stat, 1, Integer::sum);
   }

   public void method_17355(class_3908 provider) {
      // Ids keep rising here; the game's cycle from 1 to 100, and it closes any open menu first.
      this.menu = provider.createMenu(++this.lastMenuId, new class_1661(this), this);
      this.menuTitle = provider.title();
   }
}
