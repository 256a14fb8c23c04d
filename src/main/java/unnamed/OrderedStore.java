/*
 * Adds nothing to KeyedRegistry; it declares only a public no-argument constructor.
 */
package unnamed;

public final class OrderedStore extends KeyedRegistry {
    public OrderedStore() {
    }
}
