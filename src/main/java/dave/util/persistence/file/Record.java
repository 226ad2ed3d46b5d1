/*
 * Immutable in-memory view of a stored value: its header address, name, data length and data
 * blocks, iterated in chain order.
 */
package dave.util.persistence.file;

import dave.util.Streamable;

import java.util.Iterator;
import java.util.List;

/**
 * A stored value: its header sits at the address, its data in the blocks.
 */
public class Record implements Streamable<Block> {

  private final int mAddress;
  private final Name mName;
  /**
   * Count of data bytes, which can be fewer than the blocks have room for.
   */
  private final int mDataLength;
  private final List<Block> mBlocks;

  public Record(int address, Name name, int dataLength, List<Block> blocks) {
    mAddress = address;
    mName = name;
    mDataLength = dataLength;
    mBlocks = blocks;
  }

  /**
   * Moves a record to a new header address; the new record shares the same block list object.
   */
  public Record(int address, Record r) {
    this(address, r.mName, r.mDataLength, r.mBlocks);
  }

  public int getAddress() {
    return mAddress;
  }

  public Name getName() {
    return mName;
  }

  public int getDataLength() {
    return mDataLength;
  }

  @Override public Iterator<Block> iterator() {
    return mBlocks.iterator();
  }

}
