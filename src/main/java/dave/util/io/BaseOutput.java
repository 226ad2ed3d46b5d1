/*
 * Byte sink whose default methods write each number in one bulk write, most significant byte
 * first.
 */
package dave.util.io;

import java.nio.ByteBuffer;

/**
 * Numbers are written big-endian, as Input reads them.
 */
public interface BaseOutput {

  public void write(byte[] b, int off, int len);

  public default void write(int b) {
    write(new byte[] { (byte) b }, 0, 1);
  }

  public default void writeShort(int v) {
    // ByteBuffer is big-endian by default, so writeShort(0x1234) emits 0x12 then 0x34, and only
    // the low 16 bits count.
    write(ByteBuffer.allocate(2).putShort((short) v).array(), 0, 2);
  }

  public default void writeInt(int v) {
    write(ByteBuffer.allocate(4).putInt(v).array(), 0, 4);
  }

  public default void writeLong(long v) {
    write(ByteBuffer.allocate(8).putLong(v).array(), 0, 8);
  }

}
