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

      assertEquals(class_1269.PASS, world.click(alice, POS, class_1268.OFF_HAND));
      assertNull(alice.menu);
      assertFalse(world.stored());

      assertEquals(class_1269.field_5812, world.click(alice, POS, MAIN));
      assertEquals(6, World.stacks(alice.menu).stream().filter(stack -> !stack.startsWith("0 ")).count());
      assertEquals(world.stored(alice, POS, 27), World.stacks(alice.menu).toString());
      assertEquals(Map.of("custom:open_chest", 1), alice.stats);
      assertEquals(List.of("piglins angered", "loot generated chests/ruins"), alice.events);
   }
}
