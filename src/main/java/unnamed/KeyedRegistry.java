/*
 * Base class owning a fresh HashMap and an insertion-ordered LinkedHashSet; its reset() is empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;

public abstract class KeyedRegistry {

	public final HashMap map;
	public final LinkedHashSet set;

	public KeyedRegistry() {
		this.map = new HashMap();
		this.set = new LinkedHashSet();
	}

	public void reset() {
	}
}
