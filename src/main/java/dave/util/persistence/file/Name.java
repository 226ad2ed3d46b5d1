/*
 * A record id, with its UTF-8 byte count, its hash and its on-disk form: a 2-byte length followed
 * by the bytes, so "k" takes 3 bytes.
 */
package dave.util.persistence.file;

import dave.util.Utils;
import dave.util.io.IO;

public class Name {

  private final String mName;

  public Name(String name) {
    mName = name;
  }

  public String asString() {
    return mName;
  }

  public int getByteCount() {
    return mName.getBytes(Utils.CHARSET).length;
  }

  public int computeHash() {
    return Utils.HASHER.compute(mName);
  }

  public void write(IO io) {
    final byte[] b = mName.getBytes(Utils.CHARSET);
    io.writeShort(b.length);
    io.write(b, 0, b.length);
  }

}
