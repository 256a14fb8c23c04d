/*
 * Registry that indexes entries by key in a HashMap and removes the key from that map whenever the
 * base registry evicts it.
 */
package unnamed;

import java.util.HashMap;

public final class MapRegistry extends BaseRegistry {
   public final HashMap mapping = new HashMap();

   @Override
   public final RegistryEntry find(Object key) {
      // Returns null for a key that is absent or has been evicted.
      return (RegistryEntry)this.mapping.get(key);
   }

   @Override
   public final Object evict(Object key) {
      Object value = super.evict(key);
      this.mapping.remove(key);
      return value;
   }
}
