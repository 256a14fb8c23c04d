package unnamed;

/**
 * Reverse-order view of forward with no copy; reverse() returns forward itself.
 */
public final class ReversedList extends ImmutableList {
  public final transient ImmutableList forward;

  public ReversedList(ImmutableList immutableList2) {
    this.forward = immutableList2;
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
  public final ImmutableList subList(int i, int i2) {
    ImmutableList immutableList2 = this.forward;
    ObjectUtils.checkRange(i, i2, immutableList2.size());
    // Example: with size 5, subList(1,3) takes forward[2..4) and reverses it, giving forward[3],
    // forward[2].
    return immutableList2.subList(immutableList2.size() - i2, immutableList2.size() - i).reverse();
  }

  @Override
  public final Object get(int i) {
    ImmutableList immutableList2 = this.forward;
    ObjectUtils.checkIndex(i, immutableList2.size());
    // Index i maps to size-1-i; with size 5, get(0) is forward[4].
    return immutableList2.get((immutableList2.size() - 1) - i);
  }

  @Override
  public final int indexOf(Object obj) {
    // The first match here is the last match in forward, so indexOf and lastIndexOf swap.
    int lastIndexOf = this.forward.lastIndexOf(obj);
    if (lastIndexOf >= 0) {
      return (this.forward.size() - 1) - lastIndexOf;
    }
    return -1;
  }

  @Override
  public final int lastIndexOf(Object obj) {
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
