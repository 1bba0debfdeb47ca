// Stand-in for the game's mod loader: loads the game and mod classes child-first through the real Mixin's
// transformer, with the mixin configs that fabric.mod.json lists, and runs a main class among them.
package modloader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

public final class Launch extends MixinServiceAbstract implements IGlobalPropertyService, IClassProvider, IClassBytecodeProvider {
   private static final Map<String, Object> PROPERTIES = new ConcurrentHashMap<>();
   private static final ClassLoader PARENT = Launch.class.getClassLoader();
   private static ClassLoader loader;

   /** Runs the main method of args[0] inside the mod loader. */
   public static void main(String[] args) throws Throwable {
      try {
         loader().loadClass(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
      } catch (InvocationTargetException exception) {
         throw exception.getCause();
      }
   }

   public static synchronized ClassLoader loader() throws IOException {
      if (loader == null) {
         MixinBootstrap.init();
         for (URL url : Collections.list(PARENT.getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
               JsonElement mixins = new JsonParser().parse(reader).getAsJsonObject().get("mixins");
               // Entries are read with getAsString, so an entry written as an object with a config
               // and environment, which fabric.mod.json allows, throws here.
               for (JsonElement config : mixins == null ? List.<JsonElement>of() : mixins.getAsJsonArray()) {
                  Mixins.addConfiguration(config.getAsString());
               }
            }
         }
         IMixinTransformer transformer = ((Launch) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
         loader = new ClassLoader("mods", PARENT) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
               // Only these two packages are defined here and run through the transformer; every
               // other class comes untransformed from the parent, so mixins can target nothing
               // else.
               if (!name.startsWith("net.minecraft.") && !name.startsWith("quarerio.")) {
                  return super.loadClass(name, resolve);
               }
               synchronized (this.getClassLoadingLock(name)) {
                  Class<?> loaded = this.findLoadedClass(name);
                  if (loaded == null) {
                     byte[] bytes = transformer.transformClassBytes(name, name, readClass(name));
                     loaded = this.defineClass(name, bytes, 0, bytes.length);
                  }
                  return loaded;
               }
            }
         };
      }
      return loader;
   }

   private static byte[] readClass(String name) throws ClassNotFoundException {
      try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
         if (in == null) {
            throw new ClassNotFoundException(name);
         }
         return in.readAllBytes();
      } catch (IOException exception) {
         throw new ClassNotFoundException(name, exception);
      }
   }

   public String getName() {
      return "stand-in mod loader";
   }

   public boolean isValid() {
      return true;
   }

   public MixinEnvironment.Phase getInitialPhase() {
      return MixinEnvironment.Phase.DEFAULT;
   }

   public IClassProvider getClassProvider() {
      return this;
   }

   public IClassBytecodeProvider getBytecodeProvider() {
      return this;
   }

   public ITransformerProvider getTransformerProvider() {
      return null;
   }

   public IClassTracker getClassTracker() {
      return null;
   }

   public IMixinAuditTrail getAuditTrail() {
      return null;
   }

   public Collection<String> getPlatformAgents() {
      return List.of();
   }

   public IContainerHandle getPrimaryContainer() {
      return new ContainerHandleVirtual(this.getName());
   }

   public InputStream getResourceAsStream(String name) {
      return PARENT.getResourceAsStream(name);
   }

   public URL[] getClassPath() {
      return new URL[0];
   }

   public Class<?> findClass(String name) throws ClassNotFoundException {
      return this.findClass(name, true);
   }

   public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
      return Class.forName(name, initialize, loader);
   }

   public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
      return Class.forName(name, initialize, PARENT);
   }

   public ClassNode getClassNode(String name) throws ClassNotFoundException {
      return this.getClassNode(name, true, 0);
   }

   public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
      return this.getClassNode(name, runTransformers, 0);
   }

   public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
      ClassNode node = new ClassNode();
      new ClassReader(readClass(name.replace('/', '.'))).accept(node, readerFlags);
      return node;
   }

   public IPropertyKey resolveKey(String name) {
      return new Key(name);
   }

   @SuppressWarnings("unchecked")
   public <T> T getProperty(IPropertyKey key) {
      return (T) PROPERTIES.get(((Key) key).name());
   }

   public void setProperty(IPropertyKey key, Object value) {
      PROPERTIES.put(((Key) key).name(), value);
   }

   @SuppressWarnings("unchecked")
   public <T> T getProperty(IPropertyKey key, T defaultValue) {
      return (T) PROPERTIES.getOrDefault(((Key) key).name(), defaultValue);
   }

   public String getPropertyString(IPropertyKey key, String defaultValue) {
      Object value = PROPERTIES.get(((Key) key).name());
      return value == null ? defaultValue : value.toString();
   }

   private record Key(String name) implements IPropertyKey {
   }
}
