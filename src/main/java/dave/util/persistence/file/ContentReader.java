/*
 * Reads a record's data back as JSON. It walks the record's blocks lazily and stops after exactly
 * the record's data length.
 */
package dave.util.persistence.file;

import dave.json.JsonValue;
import dave.util.Utils;
import dave.util.io.IO;
import dave.util.io.Input;
import dave.util.io.SegmentedInput;

import java.util.Iterator;

public class ContentReader {

  private final IO mIO;

  public ContentReader(IO io) {
    mIO = io;
  }

  /**
   * Null for a null record, as IOStorage looks up absent ids.
   */
  public JsonValue read(Record r) {
    if(r == null) {
      return null;
    }
    final Iterator<Block> i = r.iterator();
    final Input in = new SegmentedInput(mIO, () -> {
      final Block b = i.next();
      // Each block opens with its length and the next block's address, 8 bytes in all, so data
      // starts 8 bytes in. A 23-byte block holds 15 data bytes.
      mIO.seek(b.address + 8);
      return b.length - 8;
    });
    final byte[] content = new byte[r.getDataLength()];
    for(int j = 0; j < content.length; j++) {
      content[j] = (byte) in.read();
    }
    return JsonValue.read(new String(content, Utils.CHARSET));
  }

}
