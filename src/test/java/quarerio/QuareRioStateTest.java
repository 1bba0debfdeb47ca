/*
 * Tests QuareRioState, the per-level store that QuareRioState.get(level) returns. put keeps a list
 * of stacks under a player UUID and class_2338 with a time, and get(uuid, pos, size, now) reads
 * one back or gives null. The first test saves the server and reads the data in a World built from
 * that save. The second expects players unseen for thirty days to be dropped, but only on a pass
 * that runs at most hourly.
 */
package quarerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1799;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InLoader.class)
class QuareRioStateTest {
   /**
    * A fixed time keeps the expiry arithmetic off the clock; times are milliseconds, as
    * World.stored passes System.currentTimeMillis() in the same place.
    */
   private static final long NOW = 1_800_000_000_000L;
   private static final long HOUR = 3_600_000L;
   /**
    * 720 hours of 3,600,000 ms each is 2,592,000,000 ms, thirty days.
    */
   private static final long THIRTY_DAYS = 720L * HOUR;

   @Test
   void savedLootIsReadBackAfterRestart() {
      World world = new World();
      UUID alice = new UUID(1L, 1L);
      UUID bob = new UUID(2L, 2L);
      class_2338 first = new class_2338(0, 64, 0);
      class_2338 second = new class_2338(-70, -60, 1200);
      QuareRioState state = QuareRioState.get(world.level);
      // The empty middle stack must come back as "0 air" at index 1, so empty slots keep their
      // place.
      state.put(alice, first, List.of(new class_1799("diamond", 3), class_1799.field_8037, new class_1799("apple", 1)), NOW);
      state.put(alice, second, List.of(new class_1799("bone", 2)), NOW);
      state.put(bob, first, List.of(new class_1799("arrow", 8)), NOW);

      // A World built from the saved map has a new server and level, so get must build a new state
      // from the saved data; assertNotSame checks it did.
      QuareRioState restarted = QuareRioState.get(new World(world.server.save()).level);

      assertNotSame(state, restarted);
      assertEquals("[3 diamond, 0 air, 1 apple]", String.valueOf(restarted.get(alice, first, 3, NOW)));
      assertEquals("[2 bone]", String.valueOf(restarted.get(alice, second, 1, NOW)));
      assertEquals("[8 arrow]", String.valueOf(restarted.get(bob, first, 1, NOW)));
      // Bob stored nothing at second, so the lookup is expected to give null.
      assertNull(restarted.get(bob, second, 1, NOW));
   }

   @Test
   void playersUnseenForThirtyDaysAreDroppedOnTheHourlyPass() {
      World world = new World();
      UUID old = new UUID(0L, 1L);
      UUID edge = new UUID(0L, 2L);
      UUID active = new UUID(0L, 3L);
      class_2338 pos = new class_2338(0, 64, 0);
      QuareRioState state = QuareRioState.get(world.level);
      state.put(old, pos, List.of(new class_1799("diamond", 1)), NOW);
      state.put(edge, pos, List.of(new class_1799("diamond", 1)), NOW + 1L);

      // At NOW + 1 + 30 days, old was last seen 30 days and 1 ms ago and is dropped. Edge is
      // exactly 30 days old and kept, so the cutoff needs more than thirty days. Active stored
      // nothing, yet its get alone puts it among the saved players.
      long pass = NOW + 1L + THIRTY_DAYS;
      state.get(active, pos, 1, pass);
      assertEquals(Set.of(edge, active), savedPlayers(world));
      // edge is now past 30 days, but the next pass is not due for an hour.
      state.get(active, pos, 1, pass + HOUR - 1L);
      assertEquals(Set.of(edge, active), savedPlayers(world));
      // One full HOUR after the first pass the next pass runs, and edge, now 30 days and an hour
      // old, is dropped.
      state.get(active, pos, 1, pass + HOUR);
      assertEquals(Set.of(active), savedPlayers(world));
   }

   @SuppressWarnings("unchecked")
   private static Set<UUID> savedPlayers(World world) {
      // The saved form is read under overworld, then quarerio_phantom_loot, then a players list of
      // maps whose uuid entries are strings.
      Map<String, Object> saved = (Map<String, Object>) world.server.save().get("overworld").get("quarerio_phantom_loot");
      return ((List<Map<String, Object>>) saved.get("players")).stream().map(player -> UUID.fromString((String) player.get("uuid"))).collect(Collectors.toSet());
   }
}
