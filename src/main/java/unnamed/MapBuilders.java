package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapBuilders {
    // Map of the pairs in their order (a later pair wins for a repeated key); none gives EmptyMap.INSTANCE.
    public static Map toMap(Collection pairs) {
        if (pairs.isEmpty()) return EmptyMap.INSTANCE;
        LinkedHashMap map = new LinkedHashMap(CollectionSizes.initialCapacity(pairs.size()));
        for (Object o : pairs) map.put(((ValuePair) o).first, ((ValuePair) o).second);
        return map;
    }
}
