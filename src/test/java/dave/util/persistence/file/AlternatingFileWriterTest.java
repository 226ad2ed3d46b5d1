/*
 * Checks that AlternatingFileWriter takes a fresh file from its supplier for each value and keeps
 * only the two newest files, deleting the older ones.
 */
package dave.util.persistence.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlternatingFileWriterTest {

  @Rule public final TemporaryFolder mFolder = new TemporaryFolder();

  @Test public void keepsCurrentAndPreviousFile() throws IOException {
    final List<File> files = List.of(mFolder.newFile(), mFolder.newFile(), mFolder.newFile());
    final Iterator<File> next = files.iterator();
    // next::next hands out the three temporary files in order, one per accept.
    final AlternatingFileWriter w = new AlternatingFileWriter(next::next);
    for(int i = 1; i <= 3; i++) {
      w.accept(IOStorageTest.value(i));
    }
    // After three writes the first file is gone, while files two and three hold values 2 and 3.
    assertFalse(files.get(0).exists());
    assertEquals("{\"x\":2}", Files.readString(files.get(1).toPath()));
    assertEquals("{\"x\":3}", Files.readString(files.get(2).toPath()));
  }

}
