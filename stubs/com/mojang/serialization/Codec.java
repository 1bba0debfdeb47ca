// Stand-in for the serialization library's Codec: encodes to plain maps, lists and values and back.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
   Codec<Long> LONG = of(value -> value, data -> ((Number) data).longValue());

   Object encode(A value);

   A decode(Object data);

   static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
      return new Codec<>() {
         public Object encode(A value) {
            return encoder.apply(value);
         }

         public A decode(Object data) {
            return decoder.apply(data);
         }
      };
   }

   default Codec<List<A>> listOf() {
      return of(list -> list.stream().map(this::encode).toList(), data -> ((List<?>) data).stream().map(this::decode).toList());
   }

   default MapCodec<A> fieldOf(String name) {
      return MapCodec.of((value, map) -> map.put(name, encode(value)), map -> {
         if (!map.containsKey(name)) {
            // A missing field throws here; the library returns an error result.
            throw new IllegalArgumentException("Missing field " + name);
         }
         return decode(map.get(name));
      });
   }

   default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
      // Also writes a default value, which the library omits.
      return MapCodec.of((value, map) -> map.put(name, encode(value)), map -> map.containsKey(name) ? decode(map.get(name)) : defaultValue);
   }
}
