/*
 * Opens a per-player menu for a container block that has a loot table key, taking its slots from
 * QuareRioState. tryOpen checks the block, splits the target into one or two Segments, and reads
 * each one from the state. It then either opens the menu at once or hands the missing segments to
 * generateAndOpen, which rolls them with a seed tied to player, position, level and table.
 * openMenu joins the segments into one TrackingContainer whose callback, persist, splits the slots
 * back out and stores every segment.
 */
package quarerio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1606;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1722;
import net.minecraft.class_173;
import net.minecraft.class_174;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2480;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2627;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_3708;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_4838;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_747;
import net.minecraft.class_8567;

/**
 * Gives each player their own copy of a loot container's contents, kept in QuareRioState. The
 * block entity's item slots are never read or written here.
 */
public final class VirtualLootEngine {
   /**
    * Used only to number the roll threads' names.
    */
   private static final AtomicInteger THREAD_IDS = new AtomicInteger();

   private VirtualLootEngine() {
   }

   /**
    * On every false return, nothing has been stored or touched in QuareRioState. True means a
    * menu was opened or loot generation was started.
    */
   public static boolean tryOpen(class_2680 blockState, class_1937 level, class_2338 pos, class_1657 player) {
      // Checks run in order and stop at the first failure: level and player types, a class_2621
      // block entity, method_17489, a loot table key, canPhysicallyOpen, and then at least one
      // segment whose total slot count canRenderMenu accepts.
      if (level instanceof class_3218) {
         class_3218 serverLevel = (class_3218)level;
         if (player instanceof class_3222) {
            class_3222 serverPlayer = (class_3222)player;
            class_2586 blockEntity = serverLevel.method_8321(pos);
            if (!(blockEntity instanceof class_2621)) {
               return false;
            } else {
               class_2621 container = (class_2621)blockEntity;
               if (!container.method_17489(serverPlayer)) {
                  return false;
               } else {
                  class_5321<class_52> lootTableKey = resolveLootTable(container);
                  if (lootTableKey == null) {
                     return false;
                  } else if (!canPhysicallyOpen(serverLevel, blockState, pos, blockEntity)) {
                     return false;
                  } else {
                     List<VirtualLootEngine.Segment> segments = collectSegments(serverLevel, blockState, pos, container, serverPlayer);
                     // Example: a double chest made of two 27-slot halves totals 54, which passes;
                     // a total of 10 would fail the whole open.
                     if (!segments.isEmpty() && canRenderMenu(totalSize(segments))) {
                        QuareRioState lootState = QuareRioState.get(serverLevel);
                        UUID playerId = serverPlayer.method_5667();
                        long now = System.currentTimeMillis();
                        // Holds one entry per segment in the same order, with null marking a
                        // segment that has no stored loot yet, so indexes line up with segments in
                        // generateAndOpen.
                        List<List<class_1799>> loadedItems = new ArrayList(segments.size());
                        List<VirtualLootEngine.Segment> missingSegments = new ArrayList();
                        Iterator<VirtualLootEngine.Segment> segmentIterator = segments.iterator();

                        while(segmentIterator.hasNext()) {
                           VirtualLootEngine.Segment segment = segmentIterator.next();
                           // Each read refreshes the player's lastAccess in the state, even when
                           // nothing is stored for that segment.
                           List<class_1799> stored = lootState.get(playerId, segment.pos(), segment.size(), now);
                           if (stored == null) {
                              loadedItems.add(null);
                              missingSegments.add(segment);
                           } else {
                              loadedItems.add(stored);
                           }
                        }

                        class_2561 title = menuTitle(segments);
                        // When everything is stored, the menu opens within this call. Otherwise it
                        // opens later, after the roll, and not at all if the player is gone or in
                        // another level by then.
                        if (missingSegments.isEmpty()) {
                           openMenu(serverLevel, serverPlayer, playerId, segments, loadedItems, title);
                        } else {
                           generateAndOpen(serverLevel, serverPlayer, playerId, segments, loadedItems, missingSegments, title);
                        }

                        // Runs on both paths straight away, before a menu that waits on the roll
                        // appears, and also when that menu never opens.
                        awardOpenSideEffects(serverLevel, serverPlayer, blockState);
                        return true;
                     } else {
                        return false;
                     }
                  }
               }
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   private static class_5321<class_52> resolveLootTable(class_2621 container) {
      return container.method_54869();
   }

   private static List<VirtualLootEngine.Segment> collectSegments(class_3218 level, class_2680 blockState, class_2338 pos, class_2621 container, class_3222 player) {
      // Only class_2281 blocks whose field_10770 value is not field_12569 look for a partner at
      // method_72581.
      if (blockState.method_26204() instanceof class_2281 && blockState.method_11654(class_2281.field_10770) != class_2745.field_12569) {
         class_2338 otherPos = class_2281.method_72581(pos, blockState);
         class_2586 otherEntity = level.method_8321(otherPos);
         if (otherEntity instanceof class_2621) {
            class_2621 otherContainer = (class_2621)otherEntity;
            // The partner must pass the same loot table, method_17489 and canPhysicallyOpen checks
            // as the clicked block. If any check fails, or either createSegment returns null, only
            // the clicked block opens, as a single segment.
            if (resolveLootTable(otherContainer) != null && otherContainer.method_17489(player) && canPhysicallyOpen(level, level.method_8320(otherPos), otherPos, otherEntity)) {
               VirtualLootEngine.Segment primary = createSegment(level, pos, container);
               VirtualLootEngine.Segment secondary = createSegment(level, otherPos, otherContainer);
               if (primary != null && secondary != null) {
                  // field_12571 on the clicked block puts it first; any other value puts the
                  // partner first. This order decides which slots of the combined menu belong to
                  // which position.
                  return blockState.method_11654(class_2281.field_10770) == class_2745.field_12571 ? List.of(primary, secondary) : List.of(secondary, primary);
               }
            }
         }
      }

      VirtualLootEngine.Segment segment = createSegment(level, pos, container);
      return segment == null ? List.of() : List.of(segment);
   }

   private static VirtualLootEngine.Segment createSegment(class_3218 level, class_2338 pos, class_2621 container) {
      class_5321<class_52> lootTableKey = resolveLootTable(container);
      if (lootTableKey == null) {
         return null;
      } else {
         class_52 lootTable = level.method_8503().method_58576().method_58295(lootTableKey);
         // Captures at this moment the method_10062 position, the slot count, the resolved loot
         // table, method_54870's value as seed input, and both titles.
         return new VirtualLootEngine.Segment(pos.method_10062(), container.method_5439(), lootTableKey, lootTable, container.method_54870(), container.method_5476(), container.method_5797());
      }
   }

   // Rolls the missing loot on a virtual thread, then stores it and opens the menu on the server thread.
   private static void generateAndOpen(class_3218 level, class_3222 player, UUID playerId, List<VirtualLootEngine.Segment> segments, List<List<class_1799>> loadedItems, List<VirtualLootEngine.Segment> missingSegments, class_2561 title) {
      // Luck is read on the calling thread before the roll thread starts.
      float luck = player.method_7292();
      // Only the roll runs on the new thread; storing and opening the menu are posted back through
      // method_8503().execute.
      Thread.ofVirtual().name("QuareRio-Roll-" + THREAD_IDS.incrementAndGet()).start(() -> {
         try {
            List<VirtualLootEngine.GeneratedSegment> generated = new ArrayList(missingSegments.size());
            Iterator<VirtualLootEngine.Segment> missingIterator = missingSegments.iterator();

            while(missingIterator.hasNext()) {
               VirtualLootEngine.Segment segment = missingIterator.next();
               generated.add(new VirtualLootEngine.GeneratedSegment(segment, generateLoot(level, player, playerId, segment, luck)));
            }

            level.method_8503().execute(() -> {
               // If the player is flagged by method_31481 or is now in another level, the rolled
               // items are dropped without being stored. The next open then rolls again with the
               // same seed.
               if (!player.method_31481() && player.method_51469() == level) {
                  QuareRioState lootState = QuareRioState.get(level);
                  long now = System.currentTimeMillis();
                  Iterator<VirtualLootEngine.GeneratedSegment> generatedIterator = generated.iterator();

                  while(generatedIterator.hasNext()) {
                     VirtualLootEngine.GeneratedSegment generatedSegment = generatedIterator.next();
                     // A segment that an earlier open's roll has stored meanwhile keeps what is
                     // stored, so items taken since are not put back.
                     if (lootState.get(playerId, generatedSegment.segment().pos(), generatedSegment.segment().size(), now) == null) {
                        lootState.put(playerId, generatedSegment.segment().pos(), generatedSegment.items(), now);
                        // Triggered once per newly stored segment; segments that were already
                        // stored do not trigger it.
                        class_174.field_24479.method_27993(player, generatedSegment.segment().lootTableKey());
                     }
                  }

                  // Works on a copy, leaving loadedItems untouched. Every list is read back from the
                  // state, which may have changed since this open, and which also gives each list
                  // exactly the segment size.
                  List<List<class_1799>> resolved = new ArrayList(loadedItems);

                  for(int i = 0; i < segments.size(); ++i) {
                     resolved.set(i, lootState.get(playerId, segments.get(i).pos(), segments.get(i).size(), now));
                  }

                  openMenu(level, player, playerId, segments, resolved, title);
               }
            });
         } catch (Exception exception) {
            QuareRio.LOGGER.error("Failed to generate virtual loot", exception);
         }
      });
   }

   private static List<class_1799> generateLoot(class_3218 level, class_3222 player, UUID playerId, VirtualLootEngine.Segment segment, float luck) {
      // The roll fills a new class_1277 of the segment's size, so the snapshot it returns always
      // has exactly size entries, as flatten and persist expect.
      class_1277 virtualContainer = new class_1277(segment.size());
      class_8567 params = (new class_8567.class_8568(level)).method_51874(class_181.field_24424, class_243.method_24953(segment.pos())).method_51874(class_181.field_1226, player).method_51871(luck).method_51875(class_173.field_1179);
      segment.lootTable().method_329(virtualContainer, params, playerBoundSeed(playerId, level, segment));
      return snapshot(virtualContainer);
   }

   private static void openMenu(class_3218 level, class_3222 player, UUID playerId, List<VirtualLootEngine.Segment> segments, List<List<class_1799>> segmentItems, class_2561 title) {
      int totalSize = totalSize(segments);
      // A one-element array lets the callback reach the container built in the same statement; it
      // holds null until the next assignment, which is why persist checks for null.
      TrackingContainer[] holder = new TrackingContainer[1];
      TrackingContainer container = new TrackingContainer(totalSize, level, segments.getFirst().pos(), () -> {
         persist(level, playerId, segments, holder[0]);
      });
      holder[0] = container;
      // Filled after holder is set and through load, so the first fill does not call persist. The
      // anchor given to TrackingContainer is the first segment's position, so method_5443 measures
      // distance from that block.
      container.load(flatten(segmentItems));
      class_3908 provider = new class_747((containerId, inventory, ignored) -> {
         return createMenu(containerId, inventory, container);
      }, title);
      player.method_17355(provider);
   }

   // Splits the combined inventory back into its per-block segments and stores each one.
   private static void persist(class_3218 level, UUID playerId, List<VirtualLootEngine.Segment> segments, TrackingContainer container) {
      // Every change stores every segment again, not only the one that changed. Example: with two
      // 27-slot segments, the first takes snapshot slots 0 to 26 and the second takes 27 to 53.
      if (container != null) {
         List<class_1799> snapshot = container.snapshot();
         QuareRioState lootState = QuareRioState.get(level);
         long now = System.currentTimeMillis();
         int offset = 0;

         for(VirtualLootEngine.Segment segment : segments) {
            // subList is a view of the snapshot, but put builds a new list through copyItems, so
            // the view itself is not kept.
            lootState.put(playerId, segment.pos(), snapshot.subList(offset, offset + segment.size()), now);
            offset += segment.size();
         }

      }
   }

   private static class_1703 createMenu(int containerId, class_1661 inventory, TrackingContainer container) {
      // Size 5 gets class_1722. Every other size that canRenderMenu accepts is a multiple of 9, so
      // rows is 1 to 6; for example, 27 slots give 3 rows and field_17326.
      if (container.method_5439() == 5) {
         return new class_1722(containerId, inventory, container);
      } else {
         int rows = container.method_5439() / 9;
         return new class_1707(menuTypeForRows(rows), containerId, inventory, container, rows);
      }
   }

   private static class_3917<class_1707> menuTypeForRows(int rows) {
      switch(rows) {
      case 1:
         return class_3917.field_18664;
      case 2:
         return class_3917.field_18665;
      case 3:
         return class_3917.field_17326;
      case 4:
         return class_3917.field_18666;
      case 5:
         return class_3917.field_18667;
      case 6:
         return class_3917.field_17327;
      default:
         // Not reached from tryOpen, since canRenderMenu lets through only 5 or multiples of 9 up
         // to 54.
         throw new IllegalArgumentException("Invalid rows: " + rows);
      }
   }

   private static boolean canRenderMenu(int size) {
      // Reads as size == 5, or a positive multiple of 9 no greater than 54: 5, 9, 18, 27, 36, 45
      // and 54 pass, while 0, 10 or 63 fail.
      return size == 5 || size > 0 && size <= 54 && size % 9 == 0;
   }

   private static class_2561 menuTitle(List<VirtualLootEngine.Segment> segments) {
      // For a pair, the first segment's custom title wins, then the second's, then the
      // translatable key container.chestDouble. A single segment uses the title captured in
      // createSegment.
      if (segments.size() == 2) {
         class_2561 firstCustom = segments.getFirst().customTitle();
         class_2561 secondCustom = segments.get(1).customTitle();
         if (firstCustom != null) {
            return firstCustom;
         } else {
            return secondCustom != null ? secondCustom : class_2561.method_43471("container.chestDouble");
         }
      } else {
         return segments.getFirst().title();
      }
   }

   private static int totalSize(List<VirtualLootEngine.Segment> segments) {
      int total = 0;

      VirtualLootEngine.Segment segment;
      // Each segment's size is added in the loop's update clause, after next() has set segment.
      for(Iterator<VirtualLootEngine.Segment> segmentIterator = segments.iterator(); segmentIterator.hasNext(); total += segment.size()) {
         segment = segmentIterator.next();
      }

      return total;
   }

   /**
    * Joins the lists in segment order, and persist splits them by the same sizes. The sizes match
    * because every list passed in comes from QuareRioState.get at its segment's size. openMenu
    * gets no null entries: either nothing was missing, or every entry was read again after
    * storing.
    */
   private static List<class_1799> flatten(List<List<class_1799>> segmentItems) {
      List<class_1799> flattened = new ArrayList();
      Iterator<List<class_1799>> itemsIterator = segmentItems.iterator();

      while(itemsIterator.hasNext()) {
         List<class_1799> items = itemsIterator.next();
         flattened.addAll(items);
      }

      return flattened;
   }

   /**
    * Same slot-by-slot walk as TrackingContainer.snapshot, here over the freshly rolled
    * class_1277.
    */
   private static List<class_1799> snapshot(class_1263 container) {
      List<class_1799> items = new ArrayList(container.method_5439());

      for(int i = 0; i < container.method_5439(); ++i) {
         items.add(container.method_5438(i).method_7972());
      }

      return items;
   }

   private static void awardOpenSideEffects(class_3218 level, class_3222 player, class_2680 blockState) {
      // Each of the three block types passes its own class_3468 value to method_7259, then calls
      // class_4838.method_24733 with true; any other block gets neither call.
      if (blockState.method_26204() instanceof class_2281) {
         player.method_7259(class_3468.field_15419.method_14956(class_3468.field_15395));
         class_4838.method_24733(level, player, true);
      } else if (blockState.method_26204() instanceof class_3708) {
         player.method_7259(class_3468.field_15419.method_14956(class_3468.field_17271));
         class_4838.method_24733(level, player, true);
      } else if (blockState.method_26204() instanceof class_2480) {
         player.method_7259(class_3468.field_15419.method_14956(class_3468.field_15418));
         class_4838.method_24733(level, player, true);
      }

   }

   private static boolean canPhysicallyOpen(class_3218 level, class_2680 blockState, class_2338 pos, class_2586 blockEntity) {
      // A class_2281 block may open unless class_2281.method_9756 is true at pos.
      if (blockState.method_26204() instanceof class_2281) {
         return !class_2281.method_9756(level, pos);
      } else if (blockState.method_26204() instanceof class_2480 && blockEntity instanceof class_2627) {
         class_2627 shulkerBox = (class_2627)blockEntity;
         // Any method_11313 value other than field_12065 allows opening. At field_12065, the box
         // built from the field_11496 direction and passed through method_1011(1.0E-6D) decides,
         // through level.method_18026.
         if (shulkerBox.method_11313() != class_2627.class_2628.field_12065) {
            return true;
         } else {
            class_238 lidOpenBoundingBox = class_1606.method_33347(1.0F, blockState.method_11654(class_2480.field_11496), 0.0F, 0.5F, pos.method_61082()).method_1011(1.0E-6D);
            return level.method_18026(lidOpenBoundingBox);
         }
      } else {
         return true;
      }
   }

   // Derives a loot seed unique to this player, position, dimension and loot table.
   private static long playerBoundSeed(UUID playerId, class_3218 level, VirtualLootEngine.Segment segment) {
      // A zero seed from method_54870 is replaced by a fixed nonzero constant. Each later step
      // xors in one input and remixes, so the same player, position, level key and table key
      // always give the same seed, and changing any one of them changes the input to every later
      // step.
      long seed = segment.lootTableSeed() == 0L ? 5700357407869327927L : segment.lootTableSeed();
      seed = mix64(seed ^ playerId.getMostSignificantBits());
      seed = mix64(seed ^ playerId.getLeastSignificantBits());
      // Uses the packed position long, the same key QuareRioState stores loot under.
      seed = mix64(seed ^ segment.pos().method_10063());
      seed = mix64(seed ^ level.method_27983().hashCode());
      seed = mix64(seed ^ segment.lootTableKey().hashCode());
      return seed;
   }

   /**
    * Each step is an xor with a right shift followed by a multiply by an odd constant. Both are
    * invertible on 64-bit values, so two different inputs never give the same output.
    */
   private static long mix64(long value) {
      value = (value ^ value >>> 30) * -4658895280553007687L;
      value = (value ^ value >>> 27) * -7723592293110705685L;
      return value ^ value >>> 31;
   }

   /**
    * Pairs a missing segment with its rolled items, so the server-thread task stores each list
    * under the right position and triggers with the right table key.
    */
   private record GeneratedSegment(VirtualLootEngine.Segment segment, List<class_1799> items) {
   }

   /**
    * pos, size and lootTableKey decide where loot is stored and how it is seeded; title and
    * customTitle feed menuTitle, which treats a null customTitle as absent.
    */
   private record Segment(class_2338 pos, int size, class_5321<class_52> lootTableKey, class_52 lootTable, long lootTableSeed, class_2561 title, class_2561 customTitle) {
   }
}
