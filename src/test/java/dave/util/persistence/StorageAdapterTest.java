/*
 * Checks that StorageAdapter stores each id in the backend as "prefix.id" and lists only its own
 * ids.
 */
package dave.util.persistence;

import static dave.util.persistence.file.IOStorageTest.ids;
import static dave.util.persistence.file.IOStorageTest.open;
import static dave.util.persistence.file.IOStorageTest.value;
import static dave.util.persistence.file.IOStorageTest.x;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dave.util.persistence.file.IOStorage;

import java.io.File;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StorageAdapterTest {

  @Rule public final TemporaryFolder mFolder = new TemporaryFolder();

  @Test public void prefixesEveryId() {
    // The backend is a real file storage in the temporary folder, opened with IOStorageTest.open.
    final IOStorage backend = open(new File(mFolder.getRoot(), "s.db"));
    final StorageAdapter s = new StorageAdapter(backend, "cfg");
    s.store("a", value(1));
    assertTrue(backend.has("cfg.a"));
    assertTrue(s.has("a"));
    assertEquals(1, x(s, "a"));
    // An unprefixed "a" and an "a" under another prefix must not appear among this adapter's ids.
    backend.store("a", value(2));
    new StorageAdapter(backend, "other").store("a", value(3));
    assertEquals(Set.of("a"), ids(s));
    // Removing through the adapter deletes the prefixed entry in the backend.
    s.remove("a");
    assertFalse(backend.has("cfg.a"));
  }

}
