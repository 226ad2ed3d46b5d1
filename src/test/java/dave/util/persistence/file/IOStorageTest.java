/*
 * Exercises IOStorage against real files. It covers store, retrieve, remove and has, reopening to
 * see what persisted, ids with equal hashes, reuse of freed space, many records, damaged headers
 * and copying. Its static helpers are also used by the other persistence tests.
 */
package dave.util.persistence.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dave.json.JsonObject;
import dave.util.io.FileIO;
import dave.util.persistence.Storage;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOStorageTest {

  @Rule public final TemporaryFolder mFolder = new TemporaryFolder();

  private File file(String name) {
    return new File(mFolder.getRoot(), name);
  }

  /**
   * Each open builds a new storage over a new FileIO on the same path, so a reopened storage sees
   * only what reached the file.
   */
  public static IOStorage open(File file) {
    return new IOStorage(() -> new FileIO(file));
  }

  public static JsonObject value(int x) {
    final JsonObject o = new JsonObject();
    o.putInt("x", x);
    return o;
  }

  /**
   * Assumes the stored value is a JsonObject with key "x".
   */
  public static int x(Storage s, String id) {
    return ((JsonObject) s.retrieve(id)).getInt("x");
  }

  public static Set<String> ids(Storage s) {
    final Set<String> ids = new HashSet<>();
    s.forEach(ids::add);
    return ids;
  }

  private IOStorage fill(File file, int n) {
    final IOStorage s = open(file);
    for(int i = 0; i < n; i++) {
      // Ids id0, id1 and so on carry the values 0, 1 and so on, so x(s, "idN") should equal N.
      s.store("id" + i, value(i));
    }
    return s;
  }

  @Test public void storesRetrievesAndRemoves() {
    final IOStorage s = open(file("s.db"));
    s.store("a", value(1));
    s.store("b", value(2));
    assertEquals(1, x(s, "a"));
    assertTrue(s.has("b"));
    s.remove("b");
    assertFalse(s.has("b"));
    assertNull(s.retrieve("b"));
    assertEquals(Set.of("a"), ids(s));
    // A second storage on the same file must see the removal as well.
    final IOStorage again = open(file("s.db"));
    assertEquals(Set.of("a"), ids(again));
    assertEquals(1, x(again, "a"));
    assertNull(again.retrieve("b"));
  }

  // "Aa" and "BB" share a hash; "" hashes to 0, as empty entries do.
  @Test public void keepsIdsThatShareAHash() {
    final IOStorage s = open(file("s.db"));
    s.store("Aa", value(1));
    s.store("BB", value(2));
    // Before it is stored, the empty id must read as absent.
    assertFalse(s.has(""));
    s.store("", value(3));
    assertEquals(Set.of("Aa", "BB", ""), ids(s));
    assertEquals(1, x(s, "Aa"));
    assertEquals(2, x(s, "BB"));
    // Read through a fresh storage, to show that "" persisted.
    assertEquals(3, x(open(file("s.db")), ""));
  }

  // "k" has a 7-byte header, too short to be a free block of its own.
  @Test public void replacingReusesFreedSpace() {
    final File f = file("s.db");
    final IOStorage s = open(f);
    // "k" needs 7 + 8 + 15 = 30 bytes: its header, the 8-byte block header and {"x":123456789}.
    s.store("k", value(123456789));
    s.store("other", value(2));
    final long size = f.length();
    // {"x":1} needs 7 + 8 + 7 = 22 bytes, and the file must not grow.
    s.store("k", value(1));
    assertEquals(size, f.length());
    // Done through a fresh storage, the 13-byte {"x":1234567} (28 bytes in all) must also fit
    // without growing the file.
    open(f).store("k", value(1234567));
    assertEquals(size, f.length());
    final IOStorage again = open(f);
    assertEquals(1234567, x(again, "k"));
    assertEquals(2, x(again, "other"));
  }

  @Test public void keepsMoreThanOneTable() {
    fill(file("s.db"), 70);
    final IOStorage again = open(file("s.db"));
    // All 70 ids are expected back after reopening, including the last one stored.
    assertEquals(70, ids(again).size());
    assertEquals(69, x(again, "id69"));
  }

  @Test public void rejectsDamagedFiles() throws IOException {
    final File f = file("s.db");
    open(f).store("a", value(1));
    final byte[] good = Files.readAllBytes(f.toPath());
    // Copies of a valid file, each with one field at byte offset 0, 2 or 4 overwritten.
    final ByteBuffer[] bad = {
      ByteBuffer.wrap(good.clone()).putShort(0, (short) 1),
      ByteBuffer.wrap(good.clone()).putShort(2, (short) 2),
      ByteBuffer.wrap(good.clone()).putInt(4, 2050855344) };
    final String[] why = { "signature", "version", "IN_USE" };
    for(int i = 0; i < bad.length; i++) {
      Files.write(f.toPath(), bad[i].array());
      // Opening must fail with a message naming the broken check, and must leave the file's bytes
      // unchanged.
      assertTrue(assertThrows(IllegalStateException.class, () -> open(f)).getMessage().contains(why[i]));
      assertArrayEquals(bad[i].array(), Files.readAllBytes(f.toPath()));
    }
  }

  @Test public void copiesIntoEmptyFile() {
    final IOStorage s = fill(file("s.db"), 70);
    // Leaves a gap in the storage before copying; the copy must hold the same 69 ids with equal
    // values.
    s.remove("id3");
    final FileIO io = new FileIO(file("copy.db"));
    s.copy(io);
    // Closed before the copy is reopened through its own FileIO.
    io.close();
    final IOStorage copy = open(file("copy.db"));
    assertEquals(69, ids(copy).size());
    assertEquals(ids(s), ids(copy));
    ids(s).forEach(id -> assertEquals(x(s, id), x(copy, id)));
    final FileIO full = new FileIO(file("copy.db"));
    // Copying into a file that already holds data is expected to throw.
    assertThrows(IllegalArgumentException.class, () -> s.copy(full));
    full.close();
  }

}
