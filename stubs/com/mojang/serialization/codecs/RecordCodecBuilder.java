// Stand-in for the serialization library's RecordCodecBuilder: a record codec from two or three fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
   private final MapCodec<F> codec;
   private final Function<O, F> getter;

   public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
      this.codec = codec;
      this.getter = getter;
   }

   public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
      return builder.apply(new Instance<>()).codec();
   }

   private F read(Map<String, Object> map) {
      return codec.decode(map);
   }

   private static <O> MapCodec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Map<String, Object>, O> decoder) {
      return MapCodec.of((value, map) -> fields.forEach(field -> field.write(value, map)), decoder);
   }

   private void write(O value, Map<String, Object> map) {
      codec.encode(getter.apply(value), map);
   }

   public interface Function3<A, B, C, R> {
      R apply(A a, B b, C c);
   }

   public static final class Instance<O> {
      /**
       * Only groups of two or three fields exist here; the library's group takes up to sixteen.
       */
      public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
         return new P2<>(a, b);
      }

      public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
         return new P3<>(a, b, c);
      }
   }

   public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
      public MapCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
         // A failing field throws at once rather than giving an error result as in the library.
         return build(List.of(a, b), map -> constructor.apply(a.read(map), b.read(map)));
      }
   }

   public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
      public MapCodec<O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
         return build(List.of(a, b, c), map -> constructor.apply(a.read(map), b.read(map), c.read(map)));
      }
   }
}
