// Stand-in for the game's server: its levels, loot tables, a queue of tasks for the server thread, and its save.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class GameServer {
   private final Map<String, Map<String, Object>> save;
   private final List<class_3218> levels = new ArrayList<>();
   private final Map<class_5321<class_52>, class_52> lootTables = new HashMap<>();
   private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

   /** Starts from a save made by save(), or from an empty map for a new world. */
   public GameServer(Map<String, Map<String, Object>> save) {
      this.save = save;
   }

   SavedDataStorage addLevel(class_3218 level, class_5321<class_1937> dimension) {
      this.levels.add(level);
      return new SavedDataStorage(this.save.computeIfAbsent(dimension.id(), id -> new HashMap<>()));
   }

   public void addLootTable(class_5321<class_52> key, class_52 table) {
      this.lootTables.put(key, table);
   }

   public LootTables method_58576() {
      return key -> this.lootTables.getOrDefault(key, new class_52(0));
   }

   public void execute(Runnable task) {
      this.tasks.add(task);
   }

   /** Waits up to waitMillis for a task, then runs every queued one on this thread; returns how many ran. */
   public int runTasks(long waitMillis) throws InterruptedException {
      int ran = 0;
      for (Runnable task = this.tasks.poll(waitMillis, TimeUnit.MILLISECONDS); task != null; task = this.tasks.poll()) {
         task.run();
         ran++;
      }
      return ran;
   }

   public Map<String, Map<String, Object>> save() {
      this.levels.forEach(level -> level.method_17983().save());
      return this.save;
   }

   public interface LootTables {
      class_52 method_58295(class_5321<class_52> key);
   }
}
