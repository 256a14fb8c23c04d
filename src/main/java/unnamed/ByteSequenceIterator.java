/*
 * Walks a ByteSequence from index 0 up to the size read at construction, returning each byte boxed
 * as an Object.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterates over the bytes of a ByteSequence in index order.
public final class ByteSequenceIterator implements Iterator {
  public final ByteSequence bytes;
  public int position;
  public final int size;

  public ByteSequenceIterator(ByteSequence bytes) {
    this.bytes = bytes;
    this.position = 0;
    this.size = bytes.size();
  }

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public final Object next() {
    // The bound is checked here against the captured size, so the unchecked internalByteAt is only
    // reached for 0 <= i < size.
    int i = position;
    if (i >= size) {
      throw new NoSuchElementException();
    }
    position = i + 1;
    return bytes.internalByteAt(i);
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
