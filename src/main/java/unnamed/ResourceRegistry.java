/*
 * Tracks KeyedRegistry entries, closes everything they hold in one pass and then empties itself.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;

public final class ResourceRegistry {
  public final HashMap entries = new HashMap();

  /**
   * For each registry, Closeable map values are closed under the map's lock, then non-null set
   * members under the set's lock, and then reset is called. The first IOException is rethrown as a
   * RuntimeException, which ends the pass and leaves entries uncleared.
   */
  public final void closeAll() {
    for (KeyedRegistry registry : (Collection<KeyedRegistry>) entries.values()) {
      synchronized (registry.map) {
        for (Object value : registry.map.values()) {
          if (value instanceof Closeable) {
            try {
              ((Closeable) value).close();
            } catch (IOException e) {
              throw new RuntimeException(e);
            }
          }
        }
      }
      synchronized (registry.set) {
        for (Closeable closeable : (LinkedHashSet<Closeable>) registry.set) {
          if (closeable != null) {
            try {
              closeable.close();
            } catch (IOException e) {
              throw new RuntimeException(e);
            }
          }
        }
      }
      registry.reset();
    }
    entries.clear();
  }
}
