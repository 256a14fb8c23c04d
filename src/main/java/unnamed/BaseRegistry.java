package unnamed;

// Key/value entries in insertion order, as a linked list from head to tail; MapRegistry adds a hash
// index for find.
public class BaseRegistry {
    public RegistryEntry head;
    public RegistryEntry tail;

    public RegistryEntry find(Object key) {
        RegistryEntry e = head;
        while (e != null && !e.key.equals(key)) e = e.next;
        return e;
    }

    // Unlinks key's entry; returns its value, or null when the key is absent.
    public Object evict(Object key) {
        RegistryEntry e = find(key);
        if (e == null) return null;
        if (e.previous == null) head = e.next; else e.previous.next = e.next;
        if (e.next == null) tail = e.previous; else e.next.previous = e.previous;
        return e.value;
    }
}
