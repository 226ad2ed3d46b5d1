/*
 * Immutable file span used both as a free-space chunk and as a data block; toBlock returns the
 * same instance, and clone returns a new one with equal fields.
 */
package dave.util.persistence.file;

/**
 * A span of the file: length bytes from address.
 */
public class Block implements Chunk {

  public final int address;
  public final int length;

  public Block(int address, int length) {
    this.address = address;
    this.length = length;
  }

  @Override public int getStartAddress() {
    return address;
  }

  @Override public int getEffectiveSize() {
    return length;
  }

  @Override public Block toBlock() {
    return this;
  }

  @Override public Block clone() {
    return new Block(address, length);
  }

}
