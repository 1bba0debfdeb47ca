// Stand-in for the game's saved-data storage of one level: decodes what was saved, saves what is dirty.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps encoded values in a shared map instead of writing files as the game's storage does.
 */
public final class SavedDataStorage {
   private final Map<String, Object> saved;
   private final Map<String, class_18> loaded = new HashMap<>();
   private final Map<String, Codec<class_18>> codecs = new HashMap<>();

   SavedDataStorage(Map<String, Object> saved) {
      this.saved = saved;
   }

   @SuppressWarnings("unchecked")
   public <T extends class_18> T method_17924(class_10741<T> type) {
      return (T) this.loaded.computeIfAbsent(type.id(), id -> {
         this.codecs.put(id, (Codec<class_18>) type.codec());
         // Decodes without using the type's data-fix type, which the game uses to update old saves
         // on load.
         return this.saved.containsKey(id) ? type.codec().decode(this.saved.get(id)) : type.supplier().get();
      });
   }

   void save() {
      this.loaded.forEach((id, state) -> {
         if (state.dirty) {
            this.saved.put(id, this.codecs.get(id).encode(state));
            state.dirty = false;
         }
      });
   }
}
