// Stand-in for the game's lootable container block entity.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_2621 extends class_2586 {
   public final Set<UUID> lockedFor = new HashSet<>();
   public class_5321<class_52> lootTable;
   public long lootTableSeed;
   public class_2561 customName;
   private final int size;
   private final class_2561 title;

   public class_2621(int size, String titleKey, class_5321<class_52> lootTable) {
      this.size = size;
      this.title = class_2561.method_43471(titleKey);
      this.lootTable = lootTable;
   }

   public class_5321<class_52> method_54869() {
      return this.lootTable;
   }

   public long method_54870() {
      return this.lootTableSeed;
   }

   public int method_5439() {
      return this.size;
   }

   public class_2561 method_5476() {
      return this.customName != null ? this.customName : this.title;
   }

   public class_2561 method_5797() {
      return this.customName;
   }

   public boolean method_17489(class_1657 player) {
      // Checks a set of UUIDs; the game checks the held item against a lock key and tells the
      // player it is locked.
      return !this.lockedFor.contains(player.method_5667());
   }
}
