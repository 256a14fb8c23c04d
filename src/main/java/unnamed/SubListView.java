/*
 * Read-only window of size elements starting at offset inside a parent ImmutableList, sharing the
 * parent's backing array.
 */
package unnamed;

public final class SubListView extends ImmutableList {
   public final transient int offset;
   public final transient int size;
   public final ImmutableList parent;

   public SubListView(ImmutableList parent, int offset, int size) {
      this.parent = parent;
      this.offset = offset;
      this.size = size;
   }

   @Override
   public final int getEndIndex() {
      // The bounds are absolute positions in the shared array, found by adding this offset to the
      // parent's start.
      return this.parent.getStartIndex() + this.offset + this.size;
   }

   @Override
   public final int getStartIndex() {
      return this.parent.getStartIndex() + this.offset;
   }

   @Override
   public final Object[] backingArray() {
      return this.parent.backingArray();
   }

   @Override
   public final ImmutableList subList(int fromIndex, int toIndex) {
      ObjectUtils.checkRange(fromIndex, toIndex, this.size);
      // Nested views are built from the parent directly; e.g. with offset 2, subList(1, 3) asks
      // the parent for (3, 5).
      return this.parent.subList(fromIndex + this.offset, toIndex + this.offset);
   }

   @Override
   public final Object get(int i) {
      ObjectUtils.checkIndex(i, this.size);
      return this.parent.get(i + this.offset);
   }

   @Override
   public final int size() {
      return this.size;
   }
}
