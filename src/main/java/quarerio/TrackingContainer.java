/*
 * Holds one open's item slots and runs a callback after each change once load has filled them. It
 * can hand its contents back as a list. It accepts a player only while that player is in the same
 * level, not flagged by method_31481, and passes the distance check against the anchor.
 */
package quarerio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

final class TrackingContainer extends class_1277 {
   private final class_3218 level;
   private final class_2338 anchor;
   private final Runnable onChanged;
   /**
    * False until load finishes, so method_5431 calls made before or during load do not run
    * onChanged.
    */
   private boolean tracking;

   TrackingContainer(int size, class_3218 level, class_2338 anchor, Runnable onChanged) {
      super(size);
      this.level = level;
      this.anchor = anchor;
      this.onChanged = onChanged;
   }

   // Fills the slots without triggering the change callback.
   void load(List<class_1799> items) {
      this.tracking = false;

      for(int i = 0; i < this.method_5439(); ++i) {
         // Slots past the end of items get field_8037, and items beyond the slot count are
         // ignored.
         this.method_5447(i, i < items.size() ? items.get(i).method_7972() : class_1799.field_8037);
      }

      this.tracking = true;
   }

   List<class_1799> snapshot() {
      List<class_1799> items = new ArrayList(this.method_5439());

      for(int i = 0; i < this.method_5439(); ++i) {
         items.add(this.method_5438(i).method_7972());
      }

      return items;
   }

   public void method_5431() {
      super.method_5431();
      if (this.tracking) {
         this.onChanged.run();
      }

   }

   /**
    * Compares the level by reference, and passes anchor and 8.0 to method_19771 on the player's
    * method_24515 position.
    */
   public boolean method_5443(class_1657 player) {
      return player.method_73183() == this.level && !player.method_31481() && player.method_24515().method_19771(this.anchor, 8.0D);
   }
}
