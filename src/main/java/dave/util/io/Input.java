package dave.util.io;

/**
 * Numbers are read big-endian, shorts unsigned.
 */
public interface Input {

  public int read();

  public default int readShort() {
    // Each read is taken as one byte 0..255; e.g. 0x01 then 0x02 gives 258.
    return (read() << 8) | read();
  }

  public default int readInt() {
    return (readShort() << 16) | readShort();
  }

}
