/*
 * Holds the shared slf4j logger named quarerio; the class cannot be instantiated.
 */
package quarerio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class QuareRio {
   public static final Logger LOGGER = LoggerFactory.getLogger("quarerio");

   private QuareRio() {
   }
}
