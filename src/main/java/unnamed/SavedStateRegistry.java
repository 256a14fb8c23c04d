/*
 * Maps keys to LifecycleSaveProvider instances. Registration is synchronized and refuses a key
 * already present, so each key keeps its first provider.
 */
package unnamed;

import java.util.HashMap;

/**
 * Saved-state registry of an activity: one provider per key.
 */
public final class SavedStateRegistry {
    public final HashMap<String, LifecycleSaveProvider> providers = new HashMap<>();

    public synchronized void registerSavedStateProvider(String key, LifecycleSaveProvider provider) {
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        providers.put(key, provider);
    }
}
