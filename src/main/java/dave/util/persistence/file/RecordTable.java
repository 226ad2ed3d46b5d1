/*
 * In-memory copy of one table of record slots, kept in step with the file through read and write.
 * add and remove mark the table dirty, so a caller can write it back and then clean it. On disk
 * the table starts with a 4-byte link, followed by 8 bytes per entry.
 */
package dave.util.persistence.file;

import dave.util.DirtyObject;
import dave.util.Streamable;
import dave.util.io.IO;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A fixed number of entries of (hash, file address); file 0 marks an empty entry.
 */
public class RecordTable extends DirtyObject implements Streamable<RecordTable.Entry> {

  public static class Entry {

    public int hash;
    public int file;

  }

  private final int mAddress;
  private final List<Entry> mEntries;

  public RecordTable(int address, int n) {
    mAddress = address;
    mEntries = Stream.generate(Entry::new).limit(n).collect(Collectors.toList());
  }

  public int getAddress() {
    return mAddress;
  }

  public boolean isFull() {
    return stream().allMatch(e -> e.file != 0);
  }

  public void add(Record r) {
    // Takes the first empty entry, so freed slots are reused; on a full table get throws
    // NoSuchElementException, so isFull must be checked first.
    final Entry e = stream().filter(o -> o.file == 0).findFirst().get();
    e.hash = r.getName().computeHash();
    e.file = r.getAddress();
    use();
  }

  public void remove(Record r) {
    // Clears every entry with this address, and marks the table dirty even if none matched.
    stream().filter(e -> e.file == r.getAddress()).forEach(e -> {
      e.hash = 0;
      e.file = 0;
    });
    use();
  }

  /**
   * Reads the entries from the current position, just past the table's link.
   */
  public void read(IO io) {
    mEntries.forEach(e -> {
      e.hash = io.readInt();
      e.file = io.readInt();
    });
  }

  public void write(IO io) {
    io.seek(mAddress + 4);
    mEntries.forEach(e -> {
      io.writeInt(e.hash);
      io.writeInt(e.file);
    });
  }

  @Override public Iterator<Entry> iterator() {
    return mEntries.iterator();
  }

}
