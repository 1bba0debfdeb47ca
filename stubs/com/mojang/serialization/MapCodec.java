// Stand-in for the serialization library's MapCodec: reads and writes named fields of a plain map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
   void encode(A value, Map<String, Object> map);

   A decode(Map<String, Object> map);

   static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
      return new MapCodec<>() {
         public void encode(A value, Map<String, Object> map) {
            encoder.accept(value, map);
         }

         public A decode(Map<String, Object> map) {
            return decoder.apply(map);
         }
      };
   }

   default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
      return new RecordCodecBuilder<>(this, getter);
   }

   default <B> MapCodec<B> xmap(Function<A, B> to, Function<B, A> from) {
      return of((value, map) -> encode(from.apply(value), map), map -> to.apply(decode(map)));
   }

   @SuppressWarnings("unchecked")
   default Codec<A> codec() {
      // Decoding casts the input to a map and throws on anything else, where the library returns
      // an error result.
      return Codec.of(value -> {
         Map<String, Object> map = new LinkedHashMap<>();
         encode(value, map);
         return map;
      }, data -> decode((Map<String, Object>) data));
   }
}
