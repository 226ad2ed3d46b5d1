package dave.util.persistence.file;

import dave.json.JsonValue;
import dave.util.Utils;
import dave.util.io.IO;
import dave.util.io.OutputPrinter;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ContentWriter {

  private final IO mIO;
  private final MemoryManager mMemory;

  public ContentWriter(IO io, MemoryManager memory) {
    mIO = io;
    mMemory = memory;
  }

  /**
   * Header and data go into one chunk: the data block takes all of it after the header, so
   * freeing both gives the whole chunk back.
   */
  public Record write(Name name, JsonValue data) {
    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    data.write(new OutputPrinter(buffer::write, Utils.CHARSET));
    final byte[] content = buffer.toByteArray();
    // The 2-byte name length, the name bytes and the 4-byte data length; e.g. name "k" gives 2 + 1
    // + 4 = 7.
    final int header = 2 + name.getByteCount() + 4;
    // Plus 8 bytes for the data block's own length and link.
    final Chunk c = mMemory.allocate(header + 8 + content.length);
    final Block b = new Block(c.getStartAddress() + header, c.getEffectiveSize() - header);
    mIO.seek(c.getStartAddress());
    name.write(mIO);
    mIO.writeInt(content.length);
    // The block length counts the whole rest of the chunk, including its 8 bytes and any extra the
    // allocator gave.
    mIO.writeInt(b.length);
    // Link 0 ends the chain after this one block.
    mIO.writeInt(0);
    mIO.write(content, 0, content.length);
    return new Record(c.getStartAddress(), name, content.length, List.of(b));
  }

}
