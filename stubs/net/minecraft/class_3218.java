// Stand-in for the game's server level: blocks, block entities and saved data of one dimension.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds blocks and block entities in maps by position, reading unset ones as AIR; construction
 * registers the level with its server, which supplies its saved-data storage.
 */
public class class_3218 extends class_1937 {
   public static final class_2680 AIR = new class_2680(new class_4970(), Map.of());
   private final GameServer server;
   private final class_5321<class_1937> dimension;
   private final SavedDataStorage storage;
   private final Map<class_2338, class_2680> states = new HashMap<>();
   private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

   public class_3218(GameServer server, class_5321<class_1937> dimension) {
      this.server = server;
      this.dimension = dimension;
      this.storage = server.addLevel(this, dimension);
   }

   public void place(class_2338 pos, class_2680 state, class_2586 blockEntity) {
      this.states.put(pos, state);
      this.blockEntities.put(pos, blockEntity);
   }

   public class_2680 method_8320(class_2338 pos) {
      return this.states.getOrDefault(pos, AIR);
   }

   public class_2586 method_8321(class_2338 pos) {
      return this.blockEntities.get(pos);
   }

   public GameServer method_8503() {
      return this.server;
   }

   public class_5321<class_1937> method_27983() {
      return this.dimension;
   }

   public SavedDataStorage method_17983() {
      return this.storage;
   }

   /** True when no block, each a full cube here, meets the box. */
   public boolean method_18026(class_238 box) {
      for (int x = (int) Math.floor(box.minX()); x <= (int) Math.floor(box.maxX()); x++) {
         for (int y = (int) Math.floor(box.minY()); y <= (int) Math.floor(box.maxY()); y++) {
            for (int z = (int) Math.floor(box.minZ()); z <= (int) Math.floor(box.maxZ()); z++) {
               if (this.method_8320(new class_2338(x, y, z)) != AIR) {
                  return false;
               }
            }
         }
      }
      return true;
   }
}
