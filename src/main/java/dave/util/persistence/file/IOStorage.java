/*
 * Keeps JSON values in one random-access file laid out as a 16-byte header (signature, version,
 * state mark, head of the free-block list, head of a chain of record tables), followed by tables
 * of 64 hash/address entries and by record and free blocks. The constructor loads the free list
 * and tables into memory once. Store, retrieve, remove, iteration and copy each open a fresh IO
 * inside an Impl, whose close writes back what changed, including the done mark. The IO is wrapped
 * so that the in-use mark is stamped before the first call routed through the callback, which lets
 * load reject a file left in use.
 */
package dave.util.persistence.file;

import dave.json.JsonValue;
import dave.util.BoundedDictionary;
import dave.util.Container;
import dave.util.Dictionary;
import dave.util.DirtyObject;
import dave.util.ListContainer;
import dave.util.Producer;
import dave.util.Proxify;
import dave.util.Utils;
import dave.util.io.BaseOutput;
import dave.util.io.IO;
import dave.util.io.Input;
import dave.util.io.SegmentedInput;
import dave.util.log.Logger;
import dave.util.persistence.Storage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class IOStorage implements Storage {

  // Marks the file as in use before the first access through the proxy.
  private static class IOIndicator extends DirtyObject implements Proxify.Callback<IO> {

    /**
     * Only on the first call, saves the position, writes MAGIC_IN_USE at offset 4 and seeks back,
     * so the caller's own read or write lands where intended; use() makes later calls go straight
     * through, and close sees dirty() and writes MAGIC_DONE back.
     */
    @Override public Object call(IO target, Method method, Object[] args) throws Exception {
      if(!dirty()) {
        final int pos = target.seek();
        target.seek(Addresses.IN_USE);
        target.writeInt(MAGIC_IN_USE);
        target.seek(pos);
        use();
      }
      return method.invoke(target, args);
    }

  }

  private final Producer<IO> mProducer;
  private final Container<Block> mFreeMemory;
  private final Container<RecordTable> mRecords;
  private final Dictionary<String, Record> mCache;

  public IOStorage(Producer<IO> producer) {
    mProducer = producer;
    mFreeMemory = new LinkedBlockContainer();
    mRecords = new ListContainer<>(new ArrayList<>());
    mCache = new BoundedDictionary<>(100);
    // Creates or validates the header, then loads free blocks and tables; later calls work from
    // these in-memory copies and never reread them.
    try(Impl impl = new Impl()) {
      impl.load();
    }
  }

  public void copy(IO io) {
    try(Impl impl = new Impl()) {
      impl.copy(io);
    }
  }

  @Override public void store(String id, JsonValue data) {
    try(Impl impl = new Impl()) {
      impl.store(new Name(id), data);
    }
  }

  @Override public JsonValue retrieve(String id) {
    try(Impl impl = new Impl()) {
      return impl.retrieve(new Name(id));
    }
  }

  @Override public void remove(String id) {
    try(Impl impl = new Impl()) {
      impl.remove(new Name(id));
    }
  }

  @Override public Iterator<String> iterator() {
    try(Impl impl = new Impl()) {
      return impl.keySet().iterator();
    }
  }

  @Override public boolean has(String id) {
    // Answers from in-memory entries by hash alone, without opening the IO or reading stored
    // names.
    return has(Utils.HASHER.compute(id));
  }

  private boolean has(int hash) {
    return getAddressOf(hash).findAny().isPresent();
  }

  private Stream<RecordTable> findTableContaining(int hash) {
    return mRecords.stream().filter(t -> t.stream().anyMatch(e -> e.hash == hash));
  }

  /**
   * A file address of 0 marks an empty slot; each occupied entry with this hash, in any table,
   * yields its address, so colliding names give several.
   */
  private IntStream getAddressOf(int hash) {
    return mRecords.stream()
        .flatMap(t -> t.stream()
            .filter(e -> e.hash == hash && e.file != 0))
        .mapToInt(e -> e.file);
  }

  private class Impl implements AutoCloseable {

    private final IO mmIO;
    private final MemoryManager mmMemory;
    private final IOIndicator mmIndicator;

    {
      // Instance initialisers run in source order, so the indicator exists before the next block
      // hands it to Proxify.wrap.
      mmIndicator = new IOIndicator();
    }

    {
      mmIO = Proxify.wrap(IO.class, mProducer.produce(), mmIndicator, BaseOutput.class);
      mmMemory = new SimpleMemoryManager(mmIO, mFreeMemory);
    }

    public void load() {
      int t;
      // A zero-length IO gets a fresh header; otherwise signature, version and mark are checked in
      // that order, and MAGIC_IN_USE means a session that stamped the file never finished its
      // close. These reads leave the position at offset 8, the free-list head that doLoad reads
      // first.
      if (mmIO.size() == 0) {
        writeLeadIn();
      } else if ((t = mmIO.readShort()) != SIGNATURE) {
        throw new IllegalStateException(String.format("Corrupted signature $%04x", t));
      } else if ((t = mmIO.readShort()) != VERSION) {
        throw new IllegalStateException(String.format("Incompatible version %d!", t));
      } else if ((t = mmIO.readInt()) == MAGIC_IN_USE) {
        throw new IllegalStateException("Corrupted save (marked IN_USE)");
      } else if (t != MAGIC_DONE) {
        throw new IllegalStateException(String.format("Corrupted save (unknown mark $%08x)", t));
      } else {
        doLoad();
      }
    }

    // Header: signature, version, state mark, free memory list head, first record table
    private void writeLeadIn() {
      mmIO.writeShort(SIGNATURE);
      mmIO.writeShort(VERSION);
      mmIO.writeInt(MAGIC_DONE);
      mmIO.writeInt(0);
      mmIO.writeInt(0);
    }

    private void doLoad() {
      // Free list: each block holds its length at its address and the next block's address 4 bytes
      // later; 0 ends the chain.
      int a = mmIO.readInt();
      while (a != 0) {
        mmIO.seek(a);
        mFreeMemory.insert(new Block(a, mmIO.readInt()));
        a = mmIO.readInt();
      }
      mmIO.seek(Addresses.FIRST_TABLE);
      // Table chain: offset 12 holds the first table's address, and each table's first int is the
      // next table's address, read before t.read takes the rest; 0 ends the chain.
      a = mmIO.readInt();
      while (a != 0) {
        final RecordTable t = new RecordTable(a, NO_OF_RECORDS);
        mmIO.seek(a);
        a = mmIO.readInt();
        t.read(mmIO);
        mRecords.insert(t);
      }
    }

    @Override public void close() {
      // Order is free list, dirty tables, table chain, then the done mark last, so MAGIC_DONE
      // returns only after the rest is written. The free list is written in doLoad's layout: each
      // address goes into the previous link, then the block's length goes at the block itself.
      if(mFreeMemory.dirty()) {
        mmIO.seek(Addresses.FREE_MEM);
        mFreeMemory.stream().forEach(b -> {
          mmIO.writeInt(b.address);
          mmIO.seek(b.address);
          mmIO.writeInt(b.length);
        });
        mmIO.writeInt(0);
        mFreeMemory.clean();
      }
      mRecords.stream().filter(t -> t.dirty()).forEach(t -> {
        t.write(mmIO);
        t.clean();
      });
      if(mRecords.dirty()) {
        mmIO.seek(Addresses.FIRST_TABLE);
        mRecords.stream().forEach(t -> {
          mmIO.writeInt(t.getAddress());
          mmIO.seek(t.getAddress());
        });
        mmIO.writeInt(0);
        mRecords.clean();
      }

      if(mmIndicator.dirty()) {
        mmIO.seek(Addresses.IN_USE);
        mmIO.writeInt(MAGIC_DONE);
        mmIndicator.clean();
      }

      mmIO.close();
    }

    public void copy(IO io) {
      if(io.size() != 0 || io.seek() != 0) {
        throw new IllegalArgumentException();
      }
      LOG.log("Copying db to new file [...]");
      io.writeShort(SIGNATURE);
      io.writeShort(VERSION);
      // The copy stays marked in use until its final MAGIC_DONE, so an interrupted copy fails to
      // load; its free-list head stays 0 because records are packed end to end.
      io.writeInt(MAGIC_IN_USE);
      io.writeInt(0);
      io.writeInt(0);

      final int rc = (int) mRecords.stream().mapToLong(t -> t.stream().filter(e -> e.file != 0).count()).sum();
      // Ceiling division: 130 occupied entries need (130 + 63) / 64 = 3 tables; none need 0.
      int tc = (rc + NO_OF_RECORDS - 1) / NO_OF_RECORDS;
      final List<RecordTable> ts = new ArrayList<>();
      LOG.log("Found %d records stored in %d tables.", rc, tc);
      io.seek(Addresses.FIRST_TABLE);
      while (tc-- > 0) {
        // Each table is appended at the end, the first at 16 right after the header, and spans 4 +
        // 64 * 8 = 516 bytes; the previous link gets its address, and seeking back to its start
        // makes the next link land in its next-pointer.
        final RecordTable t = new RecordTable(io.size(), NO_OF_RECORDS);
        ts.add(t);
        io.writeInt(t.getAddress());
        io.seek(t.getAddress());
        io.writeInt(0);
        t.stream().forEach(e -> io.writeLong(0L));
        io.seek(t.getAddress());
      }
      io.writeInt(0);
      if(!ts.isEmpty()) {
        LOG.log("Writing files [...]");
        final Consumer<Record> cb = new Consumer<Record>() {

          private final Iterator<RecordTable> ri;
          private RecordTable current;

          {
            ri = ts.iterator();
            current = ri.next();
          }

          @Override public void accept(Record r) {
            if(current.isFull()) {
              LOG.log("Filled table @$%08x", current.getAddress());
              current = ri.next();
            }
            current.add(r);
          }

        };
        mRecords.stream()
            .flatMap(t -> t.stream()
                .filter(e -> e.file != 0))
            .forEach(e -> {
              final Record r = new RecordReader(mmIO).read(e.file);
              final int a = io.size();
              final int l = r.getDataLength();
              final Iterator<Block> i = r.iterator();
              // Each source block starts with 8 bytes of its own, so reading begins at address + 8
              // and takes length - 8 bytes per block.
              final Input in = new SegmentedInput(mmIO, () -> {
                final Block b = i.next();
                mmIO.seek(b.address + 8);
                return b.length - 8;
              });
              io.seek(a);
              // Each copied record is one contiguous run: name, data length l, the ints l + 8 and
              // 0, then the l bytes, so a 100-byte value takes 108 bytes after the name and
              // length.
              r.getName().write(io);
              io.writeInt(l);
              io.writeInt(l + 8);
              io.writeInt(0);
              for(int j = 0; j < l; j++) {
                io.write(in.read());
              }
              cb.accept(new Record(a, r));
            });
        io.seek(Addresses.FIRST_TABLE);
        ts.stream().forEach(t -> {
          io.writeInt(t.getAddress());
          io.seek(t.getAddress() + 4);
          t.stream().forEach(e -> {
            io.writeInt(e.hash);
            io.writeInt(e.file);
          });
          io.seek(t.getAddress());
        });
      }

      io.seek(Addresses.IN_USE);
      io.writeInt(MAGIC_DONE);
      LOG.log("Copy [DONE]!");
    }

    public Set<String> keySet() {
      return mRecords.stream()
          .flatMap(t -> t.stream()
              .filter(e -> e.file != 0)
              .map(e -> new RecordReader(mmIO).read(e.file).getName().asString()))
          .collect(Collectors.toSet());
    }

    public void store(Name id, JsonValue data) {
      // Removing first frees the old record's blocks and slot, so storing an existing id replaces
      // it.
      remove(id);
      putRecord(new ContentWriter(mmIO, mmMemory).write(id, data));
    }

    public JsonValue retrieve(Name id) {
      return new ContentReader(mmIO).read(getRecord(id));
    }

    public void remove(Name id) {
      final int hash = id.computeHash();
      final Record r = getRecord(id);
      // Unknown ids change nothing; otherwise the header block of 2 + name bytes + 4 (11 bytes for
      // a 5-byte name), each data block, the table slot and the cache entry are released.
      findTableContaining(hash)
          .filter(t -> r != null && t.stream().anyMatch(e -> e.file == r.getAddress()))
          .findFirst()
          .ifPresent(t -> {
            mmMemory.free(new Block(r.getAddress(), 2 + id.getByteCount() + 4));
            r.stream().forEach(b -> mmMemory.free(b));
            t.remove(r);
            mCache.remove(id.asString());
          });
    }

    private void putRecord(Record r) {
      mCache.put(r.getName().asString(), r);
      findAnyTable().add(r);
    }

    private Record getRecord(Name name) {
      final String id = name.asString();
      final int hash = name.computeHash();
      // Cache first; on a miss each record with a matching hash is read, and only one whose stored
      // name equals the id is taken, so collisions resolve by name. A miss is not cached.
      Record r = mCache.get(id);
      if (r == null) {
        r = getAddressOf(hash)
            .mapToObj(a -> new RecordReader(mmIO).read(a))
            .filter(o -> o.getName().asString().equals(id))
            .findFirst()
            .orElse(null);
        if(r != null) {
          mCache.put(id, r);
        }
      }
      return r;
    }

    private RecordTable createTable() {
      final RecordTable t = new RecordTable(mmIO.size(), NO_OF_RECORDS);
      mmIO.seek(mmIO.size());
      mmIO.writeInt(0);
      mRecords.insert(t);
      return t;
    }

    private RecordTable findAnyTable() {
      return mRecords.stream()
          .filter(t -> !t.isFull())
          .findAny()
          .orElseGet(this::createTable);
    }

  }

  private static class Addresses {

    public static final int IN_USE = 4;
    public static final int FREE_MEM = 8;
    public static final int FIRST_TABLE = 12;

  }

  private static final int SIGNATURE = 0x7eda;
  private static final int MAGIC_IN_USE = 0x7a3d91b0;
  private static final int MAGIC_DONE = 0x538f30c9;
  private static final int NO_OF_RECORDS = 64;
  private static final int VERSION = 1;
  private static final Logger LOG = Logger.get("io-storage");

}
