/*
 * Read-only reversed view over another ImmutableList. Each index is mirrored as size - 1 - i, and
 * no elements are copied.
 */
package unnamed;

public final class ReversedList extends ImmutableList {
  /**
   * The view reads through to this list on every call.
   */
  public final transient ImmutableList forward;

  public ReversedList(ImmutableList forward) {
    this.forward = forward;
  }

  @Override
  public final boolean contains(Object obj) {
    return this.forward.contains(obj);
  }

  @Override
  public final ImmutableList reverse() {
    return this.forward;
  }

  @Override
  public final ImmutableList subList(int fromIndex, int toIndex) {
    // Mirrors the range. With size 5, the range 1 to 3 becomes forward 2 to 4, and reversing that
    // yields forward elements 3 and 2.
    ObjectUtils.checkRange(fromIndex, toIndex, this.forward.size());
    return this.forward.subList(this.forward.size() - toIndex, this.forward.size() - fromIndex).reverse();
  }

  @Override
  public final Object get(int i) {
    ObjectUtils.checkIndex(i, this.forward.size());
    // With size 5, index 0 maps to forward index 4 and index 4 to forward index 0.
    return this.forward.get((this.forward.size() - 1) - i);
  }

  @Override
  public final int indexOf(Object obj) {
    // The first match in reverse order is the last match going forward. For forward [a,b,a],
    // lastIndexOf(a) is 2, which maps to 0.
    int lastIndexOf = this.forward.lastIndexOf(obj);
    if (lastIndexOf >= 0) {
      return (this.forward.size() - 1) - lastIndexOf;
    }
    return -1;
  }

  @Override
  public final int lastIndexOf(Object obj) {
    // The last match in reverse order is the first match going forward, mirrored the same way.
    int indexOf = this.forward.indexOf(obj);
    if (indexOf >= 0) {
      return (this.forward.size() - 1) - indexOf;
    }
    return -1;
  }

  @Override
  public final int size() {
    return this.forward.size();
  }
}
