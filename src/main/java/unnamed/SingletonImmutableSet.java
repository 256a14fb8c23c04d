/*
 * ImmutableSet holding exactly one element, with size, hashing, membership and string form all
 * taken from that element.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonImmutableSet extends ImmutableSet {

  public final transient Object element;

  public SingletonImmutableSet(Object element) {
    this.element = element;
  }

  @Override
  public final int copyIntoArray(Object[] dst) {
    // Writes only slot 0 and returns the count 1, so dst must have room for at least one element.
    dst[0] = element;
    return 1;
  }

  @Override
  public final boolean contains(Object target) {
    // Membership and hashCode call methods on element, so a null element fails here. asList
    // rejects a null element with a NullPointerException naming index 0.
    return element.equals(target);
  }

  @Override
  public final UnmodifiableIterator createIterator() {
    return new SingletonIterator(element);
  }

  @Override
  public final ImmutableList asList() {
    Object[] elements = new Object[]{element};
    for (int i = 0; i < 1; i++) {
      if (elements[i] == null) {
        throw new NullPointerException(StringConcat.concatWithInt("at index ", i));
      }
    }
    return ImmutableList.construct(1, elements);
  }

  @Override
  public final int hashCode() {
    return element.hashCode();
  }

  @Override
  public final Iterator iterator() {
    return new SingletonIterator(element);
  }

  @Override
  public final int size() {
    return 1;
  }

  @Override
  public final String toString() {
    return StringConcat.concatThree("[", element.toString(), "]");
  }
}
