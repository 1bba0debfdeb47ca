package quarerio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.GameServer;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1703;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_52;
import net.minecraft.class_5321;

/** The game's part, for the example and the tests: a server with one level and two loot tables. */
final class World {
   static final class_5321<class_52> RUINS = new class_5321<>("loot_table", "chests/ruins");
   static final class_5321<class_52> TOWER = new class_5321<>("loot_table", "chests/tower");
   static final class_2281 CHEST = new class_2281();
   final GameServer server;
   final class_3218 level;

   World() {
      this(new HashMap<>());
   }

   World(Map<String, Map<String, Object>> save) {
      this.server = new GameServer(save);
      this.server.addLootTable(RUINS, new class_52(6, "diamond", "apple", "bone", "iron_ingot", "arrow"));
      this.server.addLootTable(TOWER, new class_52(5, "emerald", "book", "gold_ingot", "bread"));
      this.level = new class_3218(this.server, new class_5321<>("dimension", "overworld"));
   }

   class_2621 chest(class_2338 pos, class_2745 type, class_5321<class_52> lootTable) {
      class_2621 chest = new class_2621(27, "container.chest", lootTable);
      this.level.place(pos, new class_2680(CHEST, Map.of(class_2281.field_10770, type, class_2281.FACING, class_2350.NORTH)), chest);
      return chest;
   }

   class_2621 chest(class_2338 pos, class_5321<class_52> lootTable) {
      return this.chest(pos, class_2745.field_12569, lootTable);
   }

   /** What alice rolls from a single chest that a new world holds at pos. */
   static List<String> firstRoll(class_2338 pos) throws InterruptedException {
      World world = new World();
      world.chest(pos, RUINS);
      class_3222 alice = world.player("alice", pos);
      world.click(alice, pos, class_1268.field_5808);
      return stacks(alice.menu);
   }

   class_3222 player(String name, class_2338 pos) {
      return new class_3222(name, this.level, pos);
   }

   /** A right-click as the game makes it. */
   class_1269 use(class_3222 player, class_2338 pos, class_1268 hand) {
      return this.level.method_8320(pos).use(this.level, player, hand, new class_3965(pos));
   }

   /** A right-click, then, when it started a roll, the server's tasks once the roll has queued them. */
   class_1269 click(class_3222 player, class_2338 pos, class_1268 hand) throws InterruptedException {
      class_1703 before = player.menu;
      class_1269 result = this.use(player, pos, hand);
      if (result == class_1269.field_5812 && player.menu == before) {
         this.server.runTasks(5000L);
      }
      return result;
   }

   /** True when the mod's saved data was ever marked to be saved in this level. */
   boolean stored() {
      return this.server.save().get("overworld").containsKey("quarerio_phantom_loot");
   }

   /** What the mod has stored for this player at pos, or "null". */
   String stored(class_3222 player, class_2338 pos, int size) {
      return String.valueOf(QuareRioState.get(this.level).get(player.method_5667(), pos, size, System.currentTimeMillis()));
   }

   static List<String> stacks(class_1703 menu) {
      List<String> stacks = new ArrayList<>();
      for (int slot = 0; slot < menu.container.method_5439(); slot++) {
         stacks.add(menu.container.method_5438(slot).toString());
      }
      return stacks;
   }
}
