/*
 * Runs a printed session: build places one lone chest with RUINS and two chest halves with TOWER.
 * Alice and bob each open the lone chest and the second half, and each player's stats and events
 * are printed after their pair of opens. Alice then empties the first filled slot of the lone
 * chest and reopens it. Finally the server's save map seeds a new World, and a new alice opens the
 * lone chest there.
 */
package quarerio;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2745;
import net.minecraft.class_3222;

/** Two players open a single and a double loot chest; one takes a stack; the server restarts. Run through modloader.Launch. */
public final class Example {
   static final class_2338 SINGLE = new class_2338(0, 64, 0);
   /**
    * The two halves sit side by side and get the two half types in build, as in the double-chest
    * test.
    */
   static final class_2338 FIRST_HALF = new class_2338(4, 64, 0);
   static final class_2338 SECOND_HALF = new class_2338(5, 64, 0);

   public static void main(String[] args) throws InterruptedException {
      World world = build(new World());
      class_3222 alice = world.player("alice", new class_2338(1, 64, 2));
      class_3222 bob = world.player("bob", new class_2338(3, 64, 2));
      for (class_3222 player : List.of(alice, bob)) {
         open(world, player, SINGLE);
         open(world, player, SECOND_HALF);
         System.out.println(player.name + " stats " + player.stats + ", events " + player.events);
      }
      open(world, alice, SINGLE);
      int slot = 0;
      // Scans up from slot 0 to the first stack whose count is nonzero; that is the stack alice
      // takes.
      while (alice.menu.container.method_5438(slot).count == 0) {
         slot++;
      }
      System.out.println("alice takes " + alice.menu.container.method_5438(slot) + " from slot " + slot);
      // The take is made by setting the slot to the empty stack through the open container, and
      // the next open shows the slot's new state.
      alice.menu.container.method_5447(slot, class_1799.field_8037);
      open(world, alice, SINGLE);
      System.out.println("the server saves and restarts");
      // The World made from the saved map goes through build again, so the same chests stand at
      // the same coordinates before the new alice clicks.
      World restarted = build(new World(world.server.save()));
      open(restarted, restarted.player("alice", new class_2338(1, 64, 2)), SINGLE);
   }

   private static World build(World world) {
      world.chest(SINGLE, World.RUINS);
      world.chest(FIRST_HALF, class_2745.field_12571, World.TOWER);
      world.chest(SECOND_HALF, class_2745.OTHER_HALF, World.TOWER);
      return world;
   }

   private static void open(World world, class_3222 player, class_2338 pos) throws InterruptedException {
      System.out.println(player.name + " right-clicks " + pos + ": " + world.click(player, pos, class_1268.field_5808));
      // Only a class_1707 menu carries a row count; any other menu is printed as one row.
      int rows = player.menu instanceof class_1707 chestMenu ? chestMenu.rows : 1;
      System.out.println("  menu \"" + player.menuTitle + "\", " + player.menu.container.method_5439() + " slots in " + rows + " rows");
      List<String> stacks = World.stacks(player.menu);
      for (int slot = 0; slot < stacks.size(); slot++) {
         // Slots that print like the empty stack are left out, so only filled slots are listed.
         if (!stacks.get(slot).equals(class_1799.field_8037.toString())) {
            System.out.println("  slot " + slot + ": " + stacks.get(slot));
         }
      }
   }
}
