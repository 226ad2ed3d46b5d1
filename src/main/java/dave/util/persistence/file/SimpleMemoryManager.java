package dave.util.persistence.file;

import dave.util.Container;
import dave.util.io.IO;

/**
 * First fit over the free blocks, else space at the end of the file. A rest under 8 bytes cannot
 * hold a free block, so the whole block is handed out.
 */
public class SimpleMemoryManager implements MemoryManager {

  private final IO mIO;
  private final Container<Block> mFree;

  public SimpleMemoryManager(IO io, Container<Block> free) {
    mIO = io;
    mFree = free;
  }

  @Override public Chunk allocate(int n) {
    final Block b = mFree.stream().filter(f -> f.length >= n).findFirst().orElse(null);
    if(b == null) {
      // Nothing is written here; the caller's write at this address extends the file.
      return new Block(mIO.size(), n);
    }
    mFree.remove(b);
    // E.g. a 20-byte free block for n = 15 leaves 5, too few, so all 20 bytes are handed out.
    if(b.length - n < 8) {
      return b;
    }
    mFree.insert(new Block(b.address + n, b.length - n));
    return new Block(b.address, n);
  }

  @Override public void free(Block block) {
    mFree.insert(block);
  }

}
