/*
 * Drives the mod through World's clicks on containers and checks what the menus, the stored state,
 * stats and events show. A main-hand click on a container that still has a loot table is expected
 * to open a menu of loot rolled for that player alone. That loot is stored per player UUID and
 * coordinates, and the block keeps its loot table. Clicks the mod does not take must return PASS
 * and store nothing. The roll runs apart from the click and queues a server task, which the tests
 * run with runTasks.
 */
package quarerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1707;
import net.minecraft.class_1722;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2480;
import net.minecraft.class_2561;
import net.minecraft.class_2621;
import net.minecraft.class_2627;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3708;
import net.minecraft.class_3917;
import net.minecraft.class_4970;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_8567;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InLoader.class)
class VirtualLootTest {
   private static final class_2338 POS = new class_2338(0, 64, 0);
   private static final class_2338 NEAR = new class_2338(0, 64, 2);
   private static final class_1268 MAIN = class_1268.field_5808;

   @Test
   void mainHandClickOpensThePlayersRolledLootAndOffHandFallsThrough() throws Exception {
      World world = new World();
      world.chest(POS, World.RUINS);
      class_3222 alice = world.player("alice", NEAR);

      // The off-hand click passes through: no menu opens and nothing is marked for saving.
      assertEquals(class_1269.PASS, world.click(alice, POS, class_1268.OFF_HAND));
      assertNull(alice.menu);
      assertFalse(world.stored());

      assertEquals(class_1269.field_5812, world.click(alice, POS, MAIN));
      // Empty stacks print with a leading "0 ", so this counts filled slots; 6 matches the first
      // argument World gives the RUINS table.
      assertEquals(6, World.stacks(alice.menu).stream().filter(stack -> !stack.startsWith("0 ")).count());
      // The menu must show exactly the 27-slot list the state holds for alice at POS.
      assertEquals(world.stored(alice, POS, 27), World.stacks(alice.menu).toString());
      assertEquals(Map.of("custom:open_chest", 1), alice.stats);
      assertEquals(List.of("piglins angered", "loot generated chests/ruins"), alice.events);
   }

   @Test
   void eachPlayerRollsTheirOwnLootAndTheSameAgain() throws Exception {
      World world = new World();
      // The chest is kept so the test can check afterwards that rolling for players leaves the
      // block's own loot table in place.
      class_2621 chest = world.chest(POS, World.RUINS);
      world.chest(POS.offset(class_2350.WEST), World.RUINS);
      class_3222 alice = world.player("alice", NEAR);
      class_3222 bob = world.player("bob", NEAR);
      world.click(alice, POS, MAIN);
      List<String> aliceLoot = World.stacks(alice.menu);
      world.click(bob, POS, MAIN);
      // Bob at the same chest, and below alice at the chest one step west, each get a different
      // list, so the roll varies with player and coordinates.
      assertNotEquals(aliceLoot, World.stacks(bob.menu));
      world.click(alice, POS.offset(class_2350.WEST), MAIN);
      assertNotEquals(aliceLoot, World.stacks(alice.menu));
      assertEquals(World.RUINS, chest.method_54869());
      // firstRoll gets the same list in a new world, so the roll repeats for the same player name
      // and coordinates.
      assertEquals(aliceLoot, World.firstRoll(POS));
   }

   @Test
   void barrelShulkerBoxAndFiveSlotContainerOpenTheirOwnMenus() throws Exception {
      World world = new World();
      class_2338 barrel = new class_2338(2, 64, 0);
      class_2338 shulkerBox = new class_2338(4, 64, 0);
      class_2338 hopper = new class_2338(6, 64, 0);
      // Each container is placed by hand: a 27-slot entity on a class_3708 block, a class_2627 on
      // a class_2480 block facing UP, and a 5-slot entity on a class_4970 block.
      world.level.place(barrel, new class_2680(new class_3708(), Map.of()), new class_2621(27, "container.barrel", World.RUINS));
      world.level.place(shulkerBox, new class_2680(new class_2480(), Map.of(class_2480.field_11496, class_2350.UP)), new class_2627(World.RUINS));
      world.level.place(hopper, new class_2680(new class_4970(), Map.of()), new class_2621(5, "container.hopper", World.RUINS));
      class_3222 alice = world.player("alice", NEAR);

      world.click(alice, barrel, MAIN);
      assertEquals(class_3917.field_17326, ((class_1707) alice.menu).type);
      assertEquals("container.barrel", alice.menuTitle.toString());
      world.click(alice, shulkerBox, MAIN);
      assertEquals("container.shulkerBox", alice.menuTitle.toString());
      world.click(alice, hopper, MAIN);
      // The five-slot container opens a class_1722 menu rather than a class_1707.
      assertInstanceOf(class_1722.class, alice.menu);
      assertEquals(5, alice.menu.container.method_5439());
      // Only the barrel and shulker box opens are counted; the five-slot container adds no stat.
      assertEquals(Map.of("custom:open_barrel", 1, "custom:open_shulker_box", 1), alice.stats);
   }

   @Test
   void editsAreSavedForThatPlayerOnly() throws Exception {
      World world = new World();
      world.chest(POS, World.RUINS);
      class_3222 alice = world.player("alice", NEAR);
      class_3222 bob = world.player("bob", NEAR);
      world.click(bob, POS, MAIN);
      String bobLoot = World.stacks(bob.menu).toString();
      world.click(alice, POS, MAIN);
      world.click(alice, POS, MAIN);
      // Two clicks but one roll: the second open reads the stored loot.
      assertEquals(1, alice.events.stream().filter(event -> event.startsWith("loot generated")).count());

      // The edit goes straight into the open container; without any close, the reopened menu and
      // the stored list both show it.
      alice.menu.container.method_5447(26, new class_1799("string", 7));
      world.click(alice, POS, MAIN);
      assertEquals("7 string", World.stacks(alice.menu).get(26));
      assertEquals(world.stored(alice, POS, 27), World.stacks(alice.menu).toString());
      // Bob's stored loot, read before alice edited hers, is unchanged.
      assertEquals(bobLoot, world.stored(bob, POS, 27));
   }

   @Test
   void eitherHalfOfADoubleChestOpensOneMenuFirstHalfFirst() throws Exception {
      World world = new World();
      class_2338 first = POS;
      class_2338 second = POS.offset(class_2350.EAST);
      // The halves use different tables, so each keeps its own roll inside the joined menu.
      class_2621 firstChest = world.chest(first, class_2745.field_12571, World.TOWER);
      class_2621 secondChest = world.chest(second, class_2745.OTHER_HALF, World.RUINS);
      class_3222 alice = world.player("alice", NEAR);

      world.click(alice, second, MAIN);
      List<String> fromSecond = World.stacks(alice.menu);
      assertEquals(class_3917.field_17327, ((class_1707) alice.menu).type);
      assertEquals(6, ((class_1707) alice.menu).rows);
      // Slots 0 to 26 hold the first half's stored loot and 27 to 53 the second's, although the
      // second half was clicked.
      assertEquals(world.stored(alice, first, 27), fromSecond.subList(0, 27).toString());
      assertEquals(world.stored(alice, second, 27), fromSecond.subList(27, 54).toString());
      assertEquals("container.chestDouble", alice.menuTitle.toString());
      world.click(alice, first, MAIN);
      // Clicking the first half gives the same 54 stacks, so no new roll or reordering happens.
      assertEquals(fromSecond, World.stacks(alice.menu));

      secondChest.customName = new class_2561("Second");
      world.click(alice, first, MAIN);
      assertEquals("Second", alice.menuTitle.toString());
      firstChest.customName = new class_2561("First");
      world.click(alice, second, MAIN);
      // With only the second half named, that name is the title; once the first half is named too,
      // its name wins even when the second half is clicked.
      assertEquals("First", alice.menuTitle.toString());

      // A half that this player may not open is left out.
      class_3222 bob = world.player("bob", NEAR);
      secondChest.lockedFor.add(bob.method_5667());
      world.click(bob, first, MAIN);
      assertEquals(27, bob.menu.container.method_5439());
   }

   @Test
   void clicksThatFallThroughToTheGameStoreNothing() throws Exception {
      World world = new World();
      class_3222 alice = world.player("alice", NEAR);
      class_2680 stone = new class_2680(new class_4970(), Map.of());
      class_2338 looted = new class_2338(0, 64, 0);
      class_2338 locked = new class_2338(2, 64, 0);
      class_2338 covered = new class_2338(4, 64, 0);
      class_2338 shulkerBox = new class_2338(6, 64, 0);
      class_2338 tenSlots = new class_2338(8, 64, 0);
      // Six cases must fall through: a chest with no loot table, one locked for alice, one with a
      // block above it, that block itself, a shulker box with a block over its UP face, and a
      // ten-slot container.
      world.chest(looted, null);
      world.chest(locked, World.RUINS).lockedFor.add(alice.method_5667());
      world.chest(covered, World.RUINS);
      world.level.place(covered.offset(class_2350.UP), stone, null);
      world.level.place(shulkerBox, new class_2680(new class_2480(), Map.of(class_2480.field_11496, class_2350.UP)), new class_2627(World.RUINS));
      world.level.place(shulkerBox.offset(class_2350.UP), stone, null);
      world.level.place(tenSlots, stone, new class_2621(10, "container.odd", World.RUINS));

      for (class_2338 pos : List.of(looted, locked, covered, covered.offset(class_2350.UP), shulkerBox, tenSlots)) {
         // The position string names the failing case in the assertion message.
         assertEquals(class_1269.PASS, world.click(alice, pos, MAIN), pos.toString());
      }
      assertNull(alice.menu);
      assertFalse(world.stored());
   }

   @Test
   void menuIsUsableOnlyNearbyInTheSameLevelWhileNotRemoved() throws Exception {
      World world = new World();
      world.chest(POS, World.RUINS);
      class_3222 alice = world.player("alice", NEAR);
      world.click(alice, POS, MAIN);
      class_1263 container = alice.menu.container;

      alice.pos = new class_2338(0, 64, 7);
      // Seven blocks from the chest along z passes and eight fails, so the reach limit lies
      // between them.
      assertTrue(container.method_5443(alice));
      alice.pos = new class_2338(0, 64, 8);
      assertFalse(container.method_5443(alice));
      alice.pos = NEAR;
      // A separate class_3218 with another dimension key puts alice in a different level from the
      // chest's.
      alice.level = new class_3218(world.server, new class_5321<>("dimension", "the_nether"));
      assertFalse(container.method_5443(alice));
      alice.level = world.level;
      alice.removed = true;
      // Being back in range and level is not enough once alice is removed.
      assertFalse(container.method_5443(alice));
   }

   @Test
   void rollIsDiscardedWhenThePlayerLeavesBeforeItsTask() throws Exception {
      World world = new World();
      world.chest(POS, World.RUINS);
      class_3222 alice = world.player("alice", NEAR);

      // use starts the roll without running tasks, so alice can be removed before its single task
      // runs.
      world.use(alice, POS, MAIN);
      alice.removed = true;
      // The task still runs, counted as 1, but must neither open a menu nor store loot; the same
      // is expected below after a level change.
      assertEquals(1, world.server.runTasks(5000L));
      alice.removed = false;
      world.use(alice, POS, MAIN);
      alice.level = new class_3218(world.server, new class_5321<>("dimension", "the_nether"));
      assertEquals(1, world.server.runTasks(5000L));
      assertNull(alice.menu);
      assertEquals("null", world.stored(alice, POS, 27));

      alice.level = world.level;
      world.click(alice, POS, MAIN);
      // A normal click now matches firstRoll, so the discarded rolls left no trace.
      assertEquals(World.firstRoll(POS), World.stacks(alice.menu));
   }

   @Test
   void secondClickBeforeTheRollIsStoredKeepsWhatWasTakenMeanwhile() throws Exception {
      World world = new World();
      // No permits at first, so each slow roll waits until the test releases one.
      Semaphore rolls = new Semaphore(0);
      class_5321<class_52> slow = new class_5321<>("loot_table", "chests/slow");
      world.server.addLootTable(slow, new class_52(6, "diamond", "apple") {
         public void method_329(class_1263 container, class_8567 parameters, long seed) {
            rolls.acquireUninterruptibly();
            super.method_329(container, parameters, seed);
         }
      });
      world.chest(POS, class_2745.field_12571, World.RUINS);
      class_2621 secondChest = world.chest(POS.offset(class_2350.EAST), class_2745.OTHER_HALF, slow);
      class_3222 alice = world.player("alice", NEAR);
      // Locked out of the slow half, alice's first click rolls and stores the first half alone;
      // after unlocking, the next clicks must roll the second half.
      secondChest.lockedFor.add(alice.method_5667());
      world.click(alice, POS, MAIN);
      secondChest.lockedFor.clear();

      // Both uses come before any task runs, so two rolls of the same second half are under way.
      world.use(alice, POS, MAIN);
      world.use(alice, POS, MAIN);
      rolls.release();
      // The first roll's task opens the 54-slot menu, which the loop then empties as if alice took
      // everything.
      assertEquals(1, world.server.runTasks(5000L));
      for (int slot = 0; slot < 54; slot++) {
         alice.menu.container.method_5447(slot, class_1799.field_8037);
      }
      rolls.release();
      assertEquals(1, world.server.runTasks(5000L));
      // After the second roll's task every slot is still empty, so the late roll must not refill
      // what the first roll stored and alice took.
      assertTrue(World.stacks(alice.menu).stream().allMatch(stack -> stack.startsWith("0 ")));
   }

   @Test
   void failedRollIsLoggedAndOpensNothing() throws Exception {
      World world = new World();
      class_5321<class_52> broken = new class_5321<>("loot_table", "chests/broken");
      world.server.addLootTable(broken, new class_52(1) {
         public void method_329(class_1263 container, class_8567 parameters, long seed) {
            throw new IllegalStateException("broken table");
         }
      });
      world.chest(POS, broken);
      class_3222 alice = world.player("alice", NEAR);
      LinkedBlockingQueue<LogRecord> records = new LinkedBlockingQueue<>();
      // add on this unbounded queue returns true, so the filter keeps each record and returns
      // false, and the record is not printed. The name is the one QuareRio.LOGGER uses.
      Logger.getLogger("quarerio").setFilter(record -> !records.add(record));
      world.use(alice, POS, MAIN);
      // The roll runs apart from the click, so the record is awaited for up to five seconds; the
      // filter is cleared right after.
      LogRecord record = records.poll(5L, TimeUnit.SECONDS);
      Logger.getLogger("quarerio").setFilter(null);
      assertEquals("Failed to generate virtual loot", record.getMessage());
      assertEquals("broken table", record.getThrown().getMessage());
      // runTasks finds no task after the failed roll, so no menu opens and nothing is stored.
      assertEquals(0, world.server.runTasks(100L));
      assertNull(alice.menu);
      assertEquals("null", world.stored(alice, POS, 27));
   }
}
