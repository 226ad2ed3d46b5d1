package dave.util.persistence.file;

import dave.util.Utils;
import dave.util.io.IO;

import java.util.ArrayList;
import java.util.List;

public class RecordReader {

  private final IO mIO;

  public RecordReader(IO io) {
    mIO = io;
  }

  /**
   * Reads the header at the address, then follows the chain of data blocks that starts right
   * after it.
   */
  public Record read(int address) {
    mIO.seek(address);
    final byte[] name = new byte[mIO.readShort()];
    for(int i = 0; i < name.length; i++) {
      name[i] = (byte) mIO.read();
    }
    final int length = mIO.readInt();
    final List<Block> blocks = new ArrayList<>();
    // The first data block sits right after the header, so its address is the current position.
    int a = mIO.seek();
    // A link of 0 ends the chain.
    while(a != 0) {
      mIO.seek(a);
      // This length includes the block's own 8 bytes of length and link.
      blocks.add(new Block(a, mIO.readInt()));
      a = mIO.readInt();
    }
    return new Record(address, new Name(new String(name, Utils.CHARSET)), length, blocks);
  }

}
