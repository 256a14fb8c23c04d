/*
 * Exposes length bytes of a shared array, starting at offset, as a ByteSequence, shifting every
 * index by offset.
 */
package unnamed;

// A ByteSequence view over a subsection of an existing byte array.
public final class ByteSequenceSlice extends ByteSequence {
  public final int offset;
  public final int length;

  public ByteSequenceSlice(byte[] data, int dataOffset, int dataLength) {
    super(data);
    checkBounds(dataOffset, dataOffset + dataLength, data.length);
    this.offset = dataOffset;
    this.length = dataLength;
  }

  @Override
  public final byte byteAt(int index) {
    // One test covers both bounds, because the OR is negative when index is negative or when
    // length - (index + 1) is. With length 4, index 4 gives -1 | 4 < 0 and is rejected, while
    // index 3 gives 0 | 3 = 3 and passes.
    if ((this.length - (index + 1) | index) < 0) {
      if (index < 0) {
        throw new ArrayIndexOutOfBoundsException(StringConcat.concatWithInt("Index < 0: ", index));
      }
      throw new ArrayIndexOutOfBoundsException("Index > length: " + index + ", " + this.length);
    }
    return this.bytes[this.offset + index];
  }

  @Override
  public final byte internalByteAt(int index) {
    return this.bytes[this.offset + index];
  }

  @Override
  public final int getOffset() {
    return this.offset;
  }

  @Override
  public final int size() {
    return this.length;
  }

  @Override
  public final void copyTo(byte[] dst, int length) {
    // Copies the first length bytes of the slice, read from offset in the backing array, to the
    // start of dst.
    System.arraycopy(this.bytes, this.offset, dst, 0, length);
  }
}
