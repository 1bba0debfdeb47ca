/*
 * Takes over JUnit's call of each test method: the prepared call is skipped, the class of the same
 * name comes from Launch.loader(), and its method runs on a new instance.
 */
package quarerio;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import modloader.Launch;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/** Runs each test on the copy of its class that the mod loader stand-in loads, where the mixin is applied. */
public final class InLoader implements InvocationInterceptor {
   public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context, ExtensionContext extension) throws Throwable {
      // JUnit requires an interceptor to either proceed or skip exactly once.
      invocation.skip();
      Class<?> type = Launch.loader().loadClass(context.getTargetClass().getName());
      Constructor<?> constructor = type.getDeclaredConstructor();
      // Looked up by name with no parameter types, so test methods must take none.
      Method test = type.getDeclaredMethod(context.getExecutable().getName());
      constructor.setAccessible(true);
      test.setAccessible(true);
      try {
         test.invoke(constructor.newInstance());
      } catch (InvocationTargetException exception) {
         // Rethrows the test's own exception, so assertion failures report as usual.
         throw exception.getCause();
      }
   }
}
