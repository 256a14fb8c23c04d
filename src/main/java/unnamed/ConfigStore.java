/*
 * Declares a single constant, NONE, equal to 0.
 */
package unnamed;

import java.util.HashMap;

public abstract class ConfigStore {
   public static final int NONE;

   static {
      NONE = 0;
      new HashMap();
      new HashMap();
   }
}
