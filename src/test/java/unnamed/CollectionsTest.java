/*
 * Tests of the immutable sets and lists, the hashed array map and some helpers in VpnApi.
 * ImmutableSet.construct is checked for table sizing, order-keeping deduplication and null
 * rejection; ImmutableList for reversed and sub-list views that share one backing array and add up
 * their offsets; HashArrayMap for its growth and shrink steps, hash-ordered iteration, null keys
 * and hash collisions; and lenientFormat, binarySearch and the comparator helpers for their edge
 * cases.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
    @Test
    public void setConstructionDedupesAndSizesTable() {
        // Tables are powers of two kept well short of full: 5 elements fit in 8, but 6 in 8 is too
        // full, so 6 and 10 both get 16.
        assertEquals(16, ImmutableSet.chooseTableSize(10));
        assertEquals(8, ImmutableSet.chooseTableSize(5));
        assertEquals(16, ImmutableSet.chooseTableSize(6));
        assertSame(RegularImmutableSet.EMPTY, ImmutableSet.construct(0));
        // construct works on the given array: the three unique values end up first in first-seen
        // order and the freed slots are cleared, so in[3] is null afterwards.
        Object[] in = {"a", "b", "a", "c", "b"};
        ImmutableSet s = ImmutableSet.construct(5, in);
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<Object>(s));
        assertNull(in[3]);
        // Equality and hashCode follow the Set contract in both directions against a HashSet, and
        // contains(null) answers false instead of throwing.
        assertEquals(new HashSet<>(Arrays.asList("c", "b", "a")), s);
        assertEquals(s, new HashSet<>(Arrays.asList("c", "b", "a")));
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")).hashCode(), s.hashCode());
        assertTrue(s.contains("c") && !s.contains("d") && !s.contains(null));
        assertEquals(Arrays.asList("a", "b", "c"), s.asList());
        // Three equal inputs collapse into the single-element subclass.
        ImmutableSet one = ImmutableSet.construct(3, "x", "x", "x");
        assertTrue(one instanceof SingletonImmutableSet);
        assertEquals("[x]", one.toString());
        assertEquals(Collections.singleton("x"), one);
        assertEquals(Collections.singletonList("x"), one.asList());
        // 10 inputs with 2 unique ones: rebuilt with the table for 2.
        RegularImmutableSet small = (RegularImmutableSet) ImmutableSet.construct(10, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2);
        // Ten inputs would call for a 16-slot table, but after dedup leaves 2 the set ends up with
        // 4 slots.
        assertEquals(4, small.table.length);
        assertEquals(2, small.size());
        assertTrue(small.contains(1) && small.contains(2) && !small.contains(3));
        // A null input fails at once and names its index in the message.
        try {
            ImmutableSet.construct(3, "a", null, "b");
            fail();
        } catch (NullPointerException e) {
            assertEquals("at index 1", e.getMessage());
        }
    }

    @Test
    public void reversedAndSubListViews() {
        ImmutableList list = ImmutableList.construct(5, new Object[] {"a", "b", "a", "c", "d"});
        ImmutableList rev = list.reverse();
        // The reversed view maps index i to 4 - i, so its subList(1, 3) is c, a and "a" sits at
        // reversed indices 2 and 4; reversing twice hands back the original object.
        assertEquals(Arrays.asList("d", "c", "a", "b", "a"), rev);
        assertSame(list, rev.reverse());
        assertEquals(Arrays.asList("c", "a"), rev.subList(1, 3));
        assertEquals(2, rev.indexOf("a"));
        assertEquals(4, rev.lastIndexOf("a"));
        assertEquals(-1, rev.indexOf("z"));
        // Sub-list offsets add up: subList(1, 5) then subList(1, 3) covers backing indices 1 + 1 =
        // 2 to 1 + 3 = 4, with no copy of the array.
        ImmutableList sub = list.subList(1, 5).subList(1, 3);
        assertEquals(Arrays.asList("a", "c"), sub);
        assertEquals(2, sub.getStartIndex());
        assertEquals(4, sub.getEndIndex());
        assertSame(list.backingArray(), sub.backingArray());
        // A full range returns the list itself and an empty range the shared EMPTY.
        assertSame(list, list.subList(0, 5));
        assertSame(ImmutableList.EMPTY, list.subList(2, 2));
        // Bounds are checked against the view's own size of 2, not the backing array, and a
        // subList reaching past size 5 is refused too.
        try {
            sub.get(2);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        try {
            rev.subList(3, 6);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void arrayMapGrowsShrinksAndKeepsHashOrder() {
        HashArrayMap m = new HashArrayMap();
        // caps records the hash array length after each put.
        int[] caps = new int[13];
        for (int i = 1; i <= 13; i++) {
            m.put(i * 10, "v" + i);
            caps[i - 1] = m.mHashes.length;
        }
        // Growth goes 4 first, then 8, then one and a half times the old length, so 12 and, at the
        // 13th put, 12 + 6 = 18.
        assertArrayEquals(new int[] {4, 4, 4, 4, 8, 8, 8, 8, 12, 12, 12, 12, 18}, caps);
        // Putting an existing key returns its old value and keeps the size.
        assertEquals("v3", m.put(30, "w"));
        assertEquals(13, m.size());
        // Integer keys hash to themselves, so iteration runs in key order and removing through the
        // iterator drops 10 to 80, eight entries.
        Iterator it = m.keySet().iterator();
        while (m.size() > 5) {
            it.next();
            it.remove();
        }
        // At 5 entries the arrays are still 18 long; removing 100 leaves 4 and shrinks them to 8,
        // with the rest still in hash order.
        assertEquals(18, m.mHashes.length);
        m.remove(100);
        assertEquals(8, m.mHashes.length);
        assertEquals(Arrays.asList(90, 110, 120, 130), new ArrayList<Object>(m.keySet()));
        assertEquals(Arrays.asList("v9", "v11", "v12", "v13"), new ArrayList<Object>(m.values()));
        // keySet returns one cached view.
        assertSame(m.keySet(), m.keySet());
        // "Aa" and "BB" share a hash code.
        m.put("BB", 2);
        // Both colliding keys stay retrievable and removing one leaves the other; a null key is
        // stored like any other.
        m.put("Aa", 1);
        m.put(null, 0);
        assertEquals(2, m.get("BB"));
        assertEquals(1, m.remove("Aa"));
        assertEquals(2, m.get("BB"));
        assertEquals(0, m.get(null));
        assertFalse(m.containsKey("Aa"));
        // Equality and hashCode must match a HashMap holding the same six entries.
        Map<Object, Object> expected = new HashMap<>();
        expected.put(90, "v9"); expected.put(110, "v11"); expected.put(120, "v12"); expected.put(130, "v13");
        expected.put("BB", 2); expected.put(null, 0);
        assertEquals(expected, m);
        assertEquals(expected.hashCode(), m.hashCode());
        HashArrayMap p = new HashArrayMap();
        p.put(1, "a");
        // putAll overwrites key 1 with "c", and the three resulting entries fit in 4-slot arrays.
        p.putAll(Map.of(2, "b", 1, "c", 3, "d"));
        assertEquals(4, p.mHashes.length);
        assertEquals(Map.of(1, "c", 2, "b", 3, "d"), p);
    }

    @Test
    public void formatSearchAndComparators() {
        // lenientFormat fills each %s in turn, appends leftover arguments in brackets and writes
        // each argument's text back into the array, so args[0] becomes "1".
        Object[] args = {1, 2};
        assertEquals("a 1 b [2]", VpnApi.lenientFormat("a %s b", args));
        assertEquals("1", args[0]);
        // Missing arguments leave their placeholders as they are, and null prints as "null".
        assertEquals("x and %s", VpnApi.lenientFormat("%s and %s", "x"));
        assertEquals("null", VpnApi.lenientFormat("%s", (Object) null));
        Object bad = new Object() {
            @Override
            public String toString() {
                throw new IllegalStateException();
            }
        };
        // A toString that throws is reported inside the output instead of propagating.
        assertTrue(VpnApi.lenientFormat("%s", bad).endsWith(" threw java.lang.IllegalStateException>"));
        int[] sorted = {1, 3, 5, 7};
        // The second argument limits the search to the first 3 elements {1, 3, 5}: 7 is not found
        // and gets insertion point 3, encoded as ~3, just as 4 gets ~2 and 0 gets ~0.
        assertEquals(2, VpnApi.binarySearch(sorted, 3, 5));
        assertEquals(~0, VpnApi.binarySearch(sorted, 3, 0));
        assertEquals(~2, VpnApi.binarySearch(sorted, 3, 4));
        assertEquals(~3, VpnApi.binarySearch(sorted, 3, 7));
        List<Map.Entry> entries = new ArrayList<>(Map.of(3, "c", 1, "a", 2, "b").entrySet());
        // EntryKeyComparator orders entries by key.
        entries.sort(new EntryKeyComparator());
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(entries.get(0).getKey(), entries.get(1).getKey(), entries.get(2).getKey()));
        // A ComparatorWrapper equals another wrapping an equal comparator, hashes as the wrapped
        // one and delegates compare to it.
        ComparatorWrapper rev = new ComparatorWrapper(Comparator.reverseOrder());
        assertEquals(rev, new ComparatorWrapper(Comparator.reverseOrder()));
        assertEquals(Comparator.reverseOrder().hashCode(), rev.hashCode());
        assertTrue(rev.compare(1, 2) > 0);
        // hasSameComparator checks a sorted set's comparator, with NaturalOrder matching a TreeSet
        // that has none; an ArrayList does not match.
        assertTrue(VpnApi.hasSameComparator(rev, new TreeSet<>(new ComparatorWrapper(Comparator.reverseOrder()))));
        assertTrue(VpnApi.hasSameComparator(NaturalOrder.INSTANCE, new TreeSet<>()));
        assertFalse(VpnApi.hasSameComparator(NaturalOrder.INSTANCE, new TreeSet<>(Comparator.reverseOrder())));
        assertFalse(VpnApi.hasSameComparator(NaturalOrder.INSTANCE, new ArrayList<>()));
    }
}
