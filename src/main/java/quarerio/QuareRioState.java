/*
 * Keeps, for each player UUID, the time that player was last seen and a map from packed block
 * position to a list of item stacks. It converts all of this to and from a list of records for
 * CODEC. Callers go through get and put, which are both synchronized. Each of them first calls
 * touch to create or refresh the player's record, then pruneExpired, which at most once an hour
 * removes players unseen for 30 days. put, a changed lastAccess, and a prune that removed someone
 * each call method_80.
 */
package quarerio;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_10741;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_4844;

public final class QuareRioState extends class_18 {
   /**
    * 30 days is 2,592,000,000 ms; a player whose lastAccess is below now minus this value is
    * removed by pruneExpired.
    */
   private static final long TTL_MILLIS = Duration.ofDays(30L).toMillis();
   /**
    * One hour is 3,600,000 ms, the minimum gap between two prune passes.
    */
   private static final long PRUNE_INTERVAL_MILLIS = Duration.ofHours(1L).toMillis();
   private static final Codec<QuareRioState> CODEC;
   private static final class_10741<QuareRioState> TYPE;
   /**
    * Keyed by player UUID; each PlayerLoot keys its item lists by the long that method_10063 gives
    * for the block position.
    */
   private final Map<UUID, QuareRioState.PlayerLoot> players;
   /**
    * CODEC does not carry this field, so it starts at 0 in every instance, and the first get or
    * put after construction or decoding always prunes.
    */
   private long nextPruneAt;

   public QuareRioState() {
      this.players = new HashMap();
   }

   /**
    * Rebuilds the maps from decoded records. A repeated UUID, or a repeated position within one
    * player, keeps the last one read, since HashMap.put replaces. Each item list is copied at its
    * own length, so nothing is padded or cut here.
    */
   private QuareRioState(List<QuareRioState.PlayerEntry> entries) {
      this.players = new HashMap();
      Iterator<QuareRioState.PlayerEntry> entryIterator = entries.iterator();

      while(true) {
         while(entryIterator.hasNext()) {
            QuareRioState.PlayerEntry entry = entryIterator.next();
            Map<Long, List<class_1799>> containers = new HashMap();
            Iterator<QuareRioState.ContainerEntry> containerIterator = entry.containers().iterator();

            while(containerIterator.hasNext()) {
               QuareRioState.ContainerEntry container = containerIterator.next();
               containers.put(container.pos().method_10063(), copyItems(container.items(), container.items().size()));
            }

            this.players.put(entry.uuid(), new QuareRioState.PlayerLoot(entry.lastAccess(), containers));
         }

         return;
      }
   }

   /**
    * Looks up this level's instance through method_17983().method_17924, using TYPE, which carries
    * the name, the no-arg constructor and CODEC.
    */
   public static QuareRioState get(class_3218 level) {
      return level.method_17983().method_17924(TYPE);
   }

   /**
    * Returns null when this player has nothing stored at pos. Otherwise it returns a new list of
    * exactly size entries: a longer stored list is cut and a shorter one padded with
    * class_1799.field_8037. Even a miss goes through touch, so every read records the player and
    * refreshes lastAccess.
    */
   public synchronized List<class_1799> get(UUID uuid, class_2338 pos, int size, long now) {
      QuareRioState.PlayerLoot playerLoot = this.touch(uuid, now);
      this.pruneExpired(now);
      List<class_1799> items = playerLoot.containers().get(pos.method_10063());
      return items == null ? null : copyItems(items, size);
   }

   /**
    * Replaces the whole entry for pos with a new list built by copyItems, so later adding or
    * removing entries in the caller's list does not change what is stored.
    */
   public synchronized void put(UUID uuid, class_2338 pos, List<class_1799> items, long now) {
      QuareRioState.PlayerLoot playerLoot = this.touch(uuid, now);
      playerLoot.containers().put(pos.method_10063(), copyItems(items, items.size()));
      this.pruneExpired(now);
      this.method_80();
   }

   /**
    * An unseen player gets an empty record stamped with now. That record already equals now, so
    * method_80 runs only when an existing player's time moves, and two calls in the same
    * millisecond call it once.
    */
   private QuareRioState.PlayerLoot touch(UUID uuid, long now) {
      QuareRioState.PlayerLoot playerLoot = this.players.computeIfAbsent(uuid, (ignored) -> {
         return new QuareRioState.PlayerLoot(now, new HashMap());
      });
      if (playerLoot.lastAccess() != now) {
         playerLoot.setLastAccess(now);
         this.method_80();
      }

      return playerLoot;
   }

   // Drops players not seen within the TTL, checked at most once per prune interval.
   private void pruneExpired(long now) {
      // Example: with nextPruneAt at 0, a call at now = 10,000,000,000 runs and sets the next
      // check to 10,003,600,000. The cutoff is 10,000,000,000 - 2,592,000,000 = 7,408,000,000, so
      // lastAccess values below that are removed.
      if (now >= this.nextPruneAt) {
         this.nextPruneAt = now + PRUNE_INTERVAL_MILLIS;
         long cutoff = now - TTL_MILLIS;
         int before = this.players.size();
         this.players.entrySet().removeIf((entry) -> {
            return entry.getValue().lastAccess() < cutoff;
         });
         // method_80 is called only when at least one player was removed.
         if (this.players.size() != before) {
            this.method_80();
         }

      }
   }

   /**
    * Inverse of the private constructor: it unpacks each position key with class_2338.method_10092
    * and copies each item list at its own length. It walks HashMaps, so the output order is not
    * fixed.
    */
   private List<QuareRioState.PlayerEntry> toPlayerEntries() {
      List<QuareRioState.PlayerEntry> entries = new ArrayList(this.players.size());
      Iterator<Map.Entry<UUID, QuareRioState.PlayerLoot>> playerIterator = this.players.entrySet().iterator();

      while(playerIterator.hasNext()) {
         Map.Entry<UUID, QuareRioState.PlayerLoot> playerEntry = playerIterator.next();
         List<QuareRioState.ContainerEntry> containers = new ArrayList(playerEntry.getValue().containers().size());
         Iterator<Map.Entry<Long, List<class_1799>>> containerIterator = playerEntry.getValue().containers().entrySet().iterator();

         while(containerIterator.hasNext()) {
            Map.Entry<Long, List<class_1799>> containerEntry = containerIterator.next();
            containers.add(new QuareRioState.ContainerEntry(class_2338.method_10092(containerEntry.getKey()), copyItems(containerEntry.getValue(), containerEntry.getValue().size())));
         }

         entries.add(new QuareRioState.PlayerEntry(playerEntry.getKey(), playerEntry.getValue().lastAccess(), containers));
      }

      return entries;
   }

   /**
    * Builds a list of exactly size entries. Example: with 3 items and size 5, it holds the three
    * method_7972 results and then two field_8037. Size 2 keeps only the first two, size 0 gives an
    * empty list, and a negative size makes the ArrayList constructor throw.
    */
   private static List<class_1799> copyItems(List<class_1799> items, int size) {
      List<class_1799> copy = new ArrayList(size);

      for(int i = 0; i < size; ++i) {
         copy.add(i < items.size() ? items.get(i).method_7972() : class_1799.field_8037);
      }

      return copy;
   }

   static {
      // A missing players field decodes as an empty list and so as an empty state; encoding goes
      // through toPlayerEntries.
      CODEC = QuareRioState.PlayerEntry.CODEC.listOf().optionalFieldOf("players", List.of()).xmap(QuareRioState::new, QuareRioState::toPlayerEntries).codec();
      TYPE = new class_10741("quarerio_phantom_loot", QuareRioState::new, CODEC, class_4284.field_45077);
   }

   private record PlayerEntry(UUID uuid, long lastAccess, List<QuareRioState.ContainerEntry> containers) {
      private static final Codec<QuareRioState.PlayerEntry> CODEC = RecordCodecBuilder.create((instance) -> {
         // uuid is required. A missing last_access decodes as 0, which lies below any cutoff
         // computed from System.currentTimeMillis, so such a player is removed at the first prune.
         // Missing containers decode as an empty list.
         return instance.group(class_4844.field_41525.fieldOf("uuid").forGetter(QuareRioState.PlayerEntry::uuid), Codec.LONG.optionalFieldOf("last_access", 0L).forGetter(QuareRioState.PlayerEntry::lastAccess), QuareRioState.ContainerEntry.CODEC.listOf().optionalFieldOf("containers", List.of()).forGetter(QuareRioState.PlayerEntry::containers)).apply(instance, QuareRioState.PlayerEntry::new);
      });
   }

   /**
    * Mutable in-memory form of one player's record: lastAccess changes in place, and containers is
    * the live map that get and put read and write.
    */
   private static final class PlayerLoot {
      private long lastAccess;
      private final Map<Long, List<class_1799>> containers;

      private PlayerLoot(long lastAccess, Map<Long, List<class_1799>> containers) {
         this.lastAccess = lastAccess;
         this.containers = containers;
      }

      private long lastAccess() {
         return this.lastAccess;
      }

      private void setLastAccess(long lastAccess) {
         this.lastAccess = lastAccess;
      }

      private Map<Long, List<class_1799>> containers() {
         return this.containers;
      }
   }

   private record ContainerEntry(class_2338 pos, List<class_1799> items) {
      private static final Codec<QuareRioState.ContainerEntry> CODEC = RecordCodecBuilder.create((instance) -> {
         // A missing items field decodes as an empty list, which get then pads to the requested
         // size with field_8037.
         return instance.group(class_2338.field_25064.fieldOf("pos").forGetter(QuareRioState.ContainerEntry::pos), class_1799.field_49266.listOf().optionalFieldOf("items", List.of()).forGetter(QuareRioState.ContainerEntry::items)).apply(instance, QuareRioState.ContainerEntry::new);
      });
   }
}
